/*
 * Logs the counter value that was written once the update task succeeds; the result object is
 * ignored.
 */
package app.fragment;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

public final class RemoveAdsSuccessListener implements OnSuccessListener {
    public final int count;
    public RemoveAdsSuccessListener(int count) {
        this.count=count;
    }
    @Override
    public final void onSuccess(Object obj) {
        Log.i("MainActivity", "onSuccess/Updated remove ads: " + count);
    }
}
