/*
 * Runs one downloadSingleFile call off the main thread, reading the activity's position when the
 * thread runs rather than when it was built.
 */
package app.fragment;

import com.cyvorio.hd_4k_pubg_wallpapers.FullSizeImageView;

public class ImageLoadThread extends Thread {
    public final FullSizeImageView activity;
    public final String url;
    public ImageLoadThread(FullSizeImageView activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        activity.downloadSingleFile(url,activity.position);
    }
}
