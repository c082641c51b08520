/*
 * Runs main-thread steps for the full-size viewer and the wallpaper thread, chosen by kind. Kinds
 * 0 and 1 form a chain. Kind 0 adds null placeholders for the pages before position, then posts
 * kind 1. Kind 1 adds placeholders after position and starts loading the image at index. Kind 2
 * refreshes one page, and kind 3 removes the applying overlay and reports the result.
 */
package app.fragment;

import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.cyvorio.hd_4k_pubg_wallpapers.FullSizeImageView;

public final class UiUpdateRunnable implements Runnable {
    // 0, 1, 2 -> FullSizeImageView, 3 -> WallpaperSetThread
    public final int kind;
    public final Object target;
    public final int index;
    public UiUpdateRunnable(FullSizeImageView activity, int index, int kind) {
       this.kind=kind;
       this.target = activity;
       this.index = index;
    }

    public UiUpdateRunnable(WallpaperSetThread thread, int index) {
        kind=3;
        this.target=thread;
        this.index=index;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:{
                FullSizeImageView activity = (FullSizeImageView) target;
                int index = this.index;
                // The reported count is size minus one, which equals position only if bitmaps held
                // one entry before. Example: position 3 with one entry gives size 4 and three
                // inserts at 0.
                for (int i = 0; i < activity.position; i++) {
                    activity.bitmaps.add(null);
                }
                activity.adapter.notifyItemRangeInserted(0, activity.bitmaps.size() - 1);
                // Posted to the pager, so kind 1 runs in a later main-thread pass after this
                // insert is handled.
                activity.viewPager.post(new UiUpdateRunnable(activity, index, 1));
            } break;
            case 1:{
                FullSizeImageView activity = (FullSizeImageView) target;
                int index = this.index;
                int size = activity.bitmaps.size();
                // The count is the size difference from before the loop. Example: 10 urls,
                // position 3 and size 4 add 6 entries, reported from 4.
                for (int i = activity.position + 1; i < activity.imageUrls.size(); i++) {
                    activity.bitmaps.add(null);
                }
                activity.adapter.notifyItemRangeInserted(activity.position + 1,
                        activity.bitmaps.size() - size);
                // The url comes from PopularFragment.mainUrls at index, not from
                // activity.imageUrls.
                String url = PopularFragment.mainUrls.get(index);
                new ImageLoadThread(activity, url).start();
            } break;
            case 2:{
                FullSizeImageView activity = (FullSizeImageView) target;
                int index = this.index;
                activity.adapter.notifyItemChanged(index);
            } break;
            default:{
                WallpaperSetThread thread = (WallpaperSetThread)target;
                int index=this.index;
                // hide the applying progress and make the screen touchable again
                Log.i("applyingProgress", "Hiding");
                // Undoes the overlay: full opacity, loading view hidden, touches accepted again.
                thread.activity.mainLayout.setAlpha(1.0F);
                thread.activity.loadingLayout.setVisibility(View.INVISIBLE);
                thread.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                thread.activity.updateUrlPriority(thread.activity.imageUrls.get(index));
                // isLoading is true only if the wallpaper thread finished its setBitmap calls
                // without an exception.
                if (thread.activity.isLoading.get())
                    Toast.makeText(thread.activity, "Wallpaper applied", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(thread.activity, "Something is wrong!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
