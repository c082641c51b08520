package app.adapter;

import android.graphics.Bitmap;

/**
 * One row of the wallpaper lists: up to three thumbnails, filled slot by slot as they arrive.
 */
public class ImageRow {
    public final Bitmap[] bitmaps = new Bitmap[3];

    public void setBitmap(Bitmap bitmap, int slot) {
        bitmaps[slot] = bitmap;
    }
}
