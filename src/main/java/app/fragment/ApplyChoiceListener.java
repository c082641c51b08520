/*
 * Handles a pick in the wallpaper target dialog. It takes the bitmap given at construction and the
 * activity's current position, resets the activity's loading flag to a new false value, and starts
 * a WallpaperSetThread with the picked row as its target.
 */
package app.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.cyvorio.hd_4k_pubg_wallpapers.FullSizeImageView;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ApplyChoiceListener implements DialogInterface.OnClickListener {

    public final Bitmap bitmap;
    public final FullSizeImageView activity;

    public ApplyChoiceListener(FullSizeImageView activity, Bitmap bitmap){
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public final void onClick(DialogInterface dialog,  int which) {
        Bitmap bitmap = this.bitmap;
        FullSizeImageView activity = this.activity;
        int pos = activity.position;
        activity.isLoading = new AtomicBoolean(false);
        // which is the index of the tapped row, so the order of the markers built in
        // ApplyMenuListener decides the target: home 0, lock 1, both 2.
        new WallpaperSetThread(activity, which, bitmap, pos).start();
    }
}
