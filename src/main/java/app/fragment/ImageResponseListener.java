/*
 * Receives a downloaded bitmap for the full-size viewer. It frees the url in the downloading list,
 * logs the time elapsed since startTime, hands the bitmap to the activity for its position, then
 * saves it in the image cache.
 */
package app.fragment;

import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.Response;
import com.cyvorio.hd_4k_pubg_wallpapers.FullSizeImageView;

public final class ImageResponseListener implements Response.Listener {
    public final FullSizeImageView activity;
    public final String url;
    public final int position;
    public final long startTime;

    public ImageResponseListener(FullSizeImageView activity, String url, int position, long startTime) {
        this.activity = activity;
        this.url = url;
        this.position = position;
        this.startTime = startTime;
    }

    @Override
    public final void onResponse(Object object) {
        // The listener is raw, so the response arrives as Object; anything but a Bitmap throws
        // ClassCastException.
        Bitmap bitmap = (Bitmap) object;
        // The neighbour threads check and mark this list while holding the activity.
        synchronized (activity) {
            activity.downloading.remove(url);
        }
        // Example: a request started at 1000 ms and answered at 1450 ms logs 450 ms.
        Log.i(activity.tag, "onResponse: " + position + ":" + (System.currentTimeMillis() - startTime) + " ms");
        activity.storeBitmap(bitmap, position);
        activity.imageCache.saveBitmap(url, bitmap, false);
    }
}
