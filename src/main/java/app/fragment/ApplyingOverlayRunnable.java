package app.fragment;

import android.view.View;
import android.view.WindowManager;

/**
 * Shows the applying overlay while WallpaperSetThread sets the wallpaper: the layout dimmed, the
 * progress shown and the screen untouchable. UiUpdateRunnable's WallpaperSetThread kind undoes it.
 */
public final class ApplyingOverlayRunnable implements Runnable {
    public final WallpaperSetThread thread;

    public ApplyingOverlayRunnable(WallpaperSetThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.activity.mainLayout.setAlpha(0.5F);
        thread.activity.loadingLayout.setVisibility(View.VISIBLE);
        thread.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}
