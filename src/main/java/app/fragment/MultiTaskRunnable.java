/*
 * Shows or hides a connection snackbar from the shared MainActivity.connected flag and writes a
 * value into a one-element array the caller holds. Kind 0 is the only kind.
 */
package app.fragment;

import android.util.Log;

import com.cyvorio.hd_4k_pubg_wallpapers.MainActivity;
import com.google.android.material.snackbar.Snackbar;


public final class MultiTaskRunnable implements Runnable {
    // 0 = connection snackbar check
    public final int kind;
    public final Object target;
    public final Object payload;

    /**
     * w must hold at least one element and is stored as given, so writes reach the caller.
     */
    public MultiTaskRunnable(Snackbar snackbar, long[] w) {
        this.target = snackbar;
        this.payload = w;
        this.kind = 0;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                Snackbar snackbar = (Snackbar) target;
                long[] callback = (long[]) payload;
                // Only a change of state acts: 100 is written when the snackbar is shown and 2500
                // when it is dismissed. If the state already matches, the array is left as it was.
                if (!MainActivity.connected) {
                    if (!snackbar.isShown()) {
                        callback[0] = 100;
                        snackbar.show();
                        Log.i("Internet", "!Ok");
                    }
                } else if (snackbar.isShown()) {
                    callback[0] = 2500;
                    snackbar.dismiss();
                    Log.i("Internet", "Ok");
                }
            }
            break;
        }
    }
}
