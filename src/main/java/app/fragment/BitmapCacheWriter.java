/*
 * Saves one bitmap into PopularFragment's image cache under its key on a separate thread, so the
 * save runs off the caller's thread. The final true flag is passed to saveBitmap unchanged.
 */
package app.fragment;

import android.graphics.Bitmap;

public class BitmapCacheWriter extends Thread {
    public final Bitmap bitmap;
    public final String key;
    public final PopularFragment parentFragment;

    public BitmapCacheWriter(PopularFragment parentFragment, String key, Bitmap bitmap) {
        this.parentFragment = parentFragment;
        this.key = key;
        this.bitmap = bitmap;
    }
    @Override
    public void run() {
        parentFragment.imageCache.saveBitmap(key, bitmap, true);
    }
}
