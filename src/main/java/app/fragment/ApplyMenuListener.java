/*
 * Routes a choice from the apply menu of the full-size image screen. Item 0 takes the bitmap
 * stored for the current position and does nothing if there is none. With legacy storage set, it
 * starts WallpaperSetThread at once with target -1. Otherwise it builds a three-row icon list
 * dialog whose picks go to ApplyChoiceListener, and shows that dialog on the UI thread. Any other
 * item opens the image in another app.
 */
package app.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;

import com.cyvorio.hd_4k_pubg_wallpapers.FullSizeImageView;
import com.cyvorio.hd_4k_pubg_wallpapers.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.review.Marker;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ApplyMenuListener implements DialogInterface.OnClickListener {
    public final FullSizeImageView FullSizeImageView;

    public ApplyMenuListener(FullSizeImageView fullSizeImageView) {
        this.FullSizeImageView = fullSizeImageView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Log.i(FullSizeImageView.tag, "onClickApplyButton: " + which);
        if (which == 0) {
            Bitmap bitmap = FullSizeImageView.bitmaps.get(FullSizeImageView.position);
            // A null bitmap means the image at this position is not loaded yet, so the tap does
            // nothing.
            if (bitmap != null) {
                // The order here matters, because ApplyChoiceListener forwards the tapped row's
                // index as the target.
                Marker[] markers = new Marker[]{new Marker("  Set as Home screen", R.drawable.ic_baseline_phone_android_24), new Marker("  Set as Lock screen", R.drawable.ic_baseline_lock_24), new Marker("  Set Both", R.drawable.ic_baseline_phonelink_lock_24)};

                if (FullSizeImageView.legacyStorage) {
                    int pos = FullSizeImageView.position;
                    FullSizeImageView.isLoading = new AtomicBoolean(false);
                    // -1 matches none of the row indices 0 to 2 that the dialog path forwards.
                    new WallpaperSetThread(FullSizeImageView, -1, bitmap, pos).start();
                } else {
                    IconArrayAdapter adapter = new IconArrayAdapter(FullSizeImageView, FullSizeImageView, android.R.layout.select_dialog_item, android.R.id.text1, markers, markers);
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(FullSizeImageView);
                    builder.setAdapter(adapter, new ApplyChoiceListener(FullSizeImageView, bitmap));
                    // Showing the dialog is handed to the UI thread through DialogShowRunnable.
                    FullSizeImageView.runOnUiThread(new DialogShowRunnable(builder, 1));
                }
            }
        } else {
            FullSizeImageView.openWithOtherApp();
        }
    }
}
