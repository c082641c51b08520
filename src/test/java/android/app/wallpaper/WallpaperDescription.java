// Missing from the Android 15 framework that Robolectric runs here, though Robolectric's wallpaper
// shadow names it: without it WallpaperManager can't load under the host.
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public class WallpaperDescription {
    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
