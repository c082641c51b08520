package app.fragment;

import android.graphics.Bitmap;
import android.util.Log;

import com.cyvorio.hd_4k_pubg_wallpapers.FullSizeImageView;

import java.io.IOException;

public class SaveWallpaperThread extends Thread {
    public final FullSizeImageView activity;
    public final int position;

    public SaveWallpaperThread(FullSizeImageView activity, int pos) {
        this.activity = activity;
        position = pos;
    }

    @Override
    public void run() {
        // pendingUrls holds saved positions as strings. A position is saved once, and new saves
        // stop once ten positions are recorded.
        if (!activity.pendingUrls.contains("" + position)
                && activity.pendingUrls.size() <= 9) {
            try {
                Bitmap bitmap = activity.bitmaps.get(position);

                // A page not loaded yet returns with no toast and is not recorded, so a later tap
                // can try again.
                if (bitmap == null) return;
                if (activity.saveBitmapToGallery(bitmap) == null) throw new IOException("Wallpaper not saved");

                Log.i(activity.tag, "run: Wallpaper saved");

                activity.runOnUiThread(new SavedToastRunnable(this, 1));
                // A position is recorded only after the save call returns. An exception skips both
                // the saved toast and the record, and tells the user that nothing was saved.
                activity.pendingUrls.add("" + position);
            } catch (Exception e) {
                e.printStackTrace();
                activity.runOnUiThread(new SavedToastRunnable(this, 2));
            }
        } else {
            activity.runOnUiThread(new SavedToastRunnable(this, 0));
        }
    }
}
