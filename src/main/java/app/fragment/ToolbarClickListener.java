/*
 * Handles the full-size viewer's toolbar buttons. Mode 0 toggles the current image's url in the
 * activity's favorites list: it swaps the heart icon, shows a toast and saves the list under
 * favoriteWallpapers. Any other mode acts as back.
 */
package app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyvorio.hd_4k_pubg_wallpapers.FullSizeImageView;
import com.cyvorio.hd_4k_pubg_wallpapers.R;

public final class ToolbarClickListener implements View.OnClickListener {
    public final int mode;
    public final FullSizeImageView activity;

    public ToolbarClickListener(FullSizeImageView activity, int mode) {
        this.mode = mode;
        this.activity=activity;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                view.startAnimation(activity.fadeAnimation);
                String u;
                // The clicked view must be an ImageView, or this cast throws ClassCastException.
                ImageView li = (ImageView) view;
                // activity.position must be a valid index into imageUrls.
                u = activity.imageUrls.get(activity.position);
                if (activity.favorites.contains(u)) {
                    li.setImageResource(R.drawable.ic_baseline_favorite_border_24);
                    activity.favorites.remove(u);
                    Toast.makeText(activity.context,
                            "Removed from favorites", Toast.LENGTH_SHORT).show();
                } else {
                    li.setImageResource(R.drawable.ic_baseline_favorite_24);
                    activity.favorites.add(u);
                    Toast.makeText(activity.context, "Added to favorites", Toast.LENGTH_SHORT).show();
                }
                // Runs after both branches, so removals and additions are both persisted.
                PopularFragment.saveUrlList(activity.favorites, "favoriteWallpapers");
                break;
            default:
                // Any mode but 0 goes back.
                activity.onBackPressed();
        }
    }
}
