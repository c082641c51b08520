/*
 * Handles a failed full-size image download: it logs the error, frees the url in the activity's
 * downloading list while holding the activity lock, then starts the same download again.
 */
package app.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvorio.hd_4k_pubg_wallpapers.FullSizeImageView;

public final class ImageErrorListener implements Response.ErrorListener {
    public final FullSizeImageView activity;
    public final int position;
    public final String url;

    public ImageErrorListener(FullSizeImageView activity, int position, String url) {
        this.activity = activity;
        this.position = position;
        this.url = url;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.i(activity.tag, "onErrorResponse: error occurred in downloading and image: " + position);
        error.printStackTrace();
        // Locks on the activity, the same monitor other download code holds while checking and
        // marking this list.
        synchronized (activity) {
            activity.downloading.remove(url);
        }
        // Called outside the lock; each failure starts another attempt for the same url and
        // position.
        activity.downloadSingleFile(url, position);
    }
}
