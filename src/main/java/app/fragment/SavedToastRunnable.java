/*
 * Shows one short toast on the thread's activity reporting the outcome of a wallpaper save;
 * SaveWallpaperThread posts it to the UI thread. Kind 0 means already saved and 2 means not saved.
 * Any other value, such as 1, reports saved.
 */
package app.fragment;

import android.widget.Toast;

/*
0 -> Already downloaded
1 -> Successfully downloaded
2 -> Not saved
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
        switch (kind) {
            case 0:{
                Toast.makeText(thread.activity, "Wallpaper already saved", Toast.LENGTH_SHORT).show();
            } break;
            case 2:{
                Toast.makeText(thread.activity, "Wallpaper not saved", Toast.LENGTH_SHORT).show();
            } break;
            default:{
                Toast.makeText(thread.activity, "Wallpaper saved", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
