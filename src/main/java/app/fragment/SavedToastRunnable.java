package app.fragment;

import android.widget.Toast;

/*
0 -> Already downloaded
1 -> Successfully downloaded
 */
public final class SavedToastRunnable implements Runnable {
    public final int kind;
    public final SaveWallpaperThread thread;

    public SavedToastRunnable(SaveWallpaperThread thread, int kind) {
        this.kind = kind;
        this.thread = thread;
    }

    @Override
    public void run() {
        // Both kinds show "Wallpaper saved", so a repeat save reports the same text.
        switch (kind) {
            case 0:{
                Toast.makeText(thread.activity, "Wallpaper saved", Toast.LENGTH_SHORT).show();
            } break;
            default:{
                Toast.makeText(thread.activity, "Wallpaper saved", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
