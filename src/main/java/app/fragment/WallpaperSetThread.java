/*
 * Applies a bitmap as wallpaper off the main thread. It first shows an applying overlay through
 * the UI thread and picks targets by mode. It marks success in the activity's isLoading flag, then
 * always posts UiUpdateRunnable to end the overlay and report.
 */
package app.fragment;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Build;

import com.cyvorio.hd_4k_pubg_wallpapers.FullSizeImageView;

public class WallpaperSetThread extends Thread {
    public final int mode;
    public final Bitmap bitmap;
    public final FullSizeImageView activity;
    public final int position;

    public WallpaperSetThread(FullSizeImageView activity, int mode, Bitmap bitmap, int pos) {
        this.activity = activity;
        this.mode = mode;
        this.bitmap = bitmap;
        position = pos;
    }

    @Override
    public void run() {
        try {
            activity.runOnUiThread(new ApplyingOverlayRunnable(this));

            WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
            // Mode -1 uses the plain setBitmap. Mode 0 sets the home screen, 1 the lock screen,
            // and any other mode both. The flag calls need Android N (API 24); below it these
            // modes change nothing, yet isLoading is still set.
            if (mode == -1) {
                wallpaperManager.setBitmap(bitmap);
            } else if (mode == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    wallpaperManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_SYSTEM);
            } else if (mode == 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    wallpaperManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_LOCK);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    wallpaperManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_SYSTEM);
                    wallpaperManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_LOCK);
                }
            }
            // Reached only when no setBitmap call threw.
            activity.isLoading.set(true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Outside the try, so the overlay is removed after failures too.
        activity.runOnUiThread(new UiUpdateRunnable(this, position));
    }
}
