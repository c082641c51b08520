/*
 * Runs one UI update for FavoritesFragment, chosen by the action code. 0 reports an insert at the
 * last row, 1 hides the progress bar, 2 reports that the last row changed, and 3 or any other code
 * redraws the whole list. The last position is read from rows.size() when the task runs, so the
 * task must be queued after rows is changed.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.view.View;

public final class FavoritesUiTask implements Runnable {
    public final int action;
    public final FavoritesFragment FavoritesFragment;

    public FavoritesUiTask(FavoritesFragment fragment, int i) {
        this.action = i;
        this.FavoritesFragment = fragment;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                // Reports the null placeholder that startDownloads appends before each row after
                // the first.
                this.FavoritesFragment.adapter.notifyItemInserted(this.FavoritesFragment.rows.size() - 1);
                return;
            case 1:
                this.FavoritesFragment.progressBar.setVisibility(View.INVISIBLE);
                return;
            case 2:
                this.FavoritesFragment.adapter.notifyItemChanged(this.FavoritesFragment.rows.size() - 1);
                return;
            case 3:
                FavoritesFragment localFragment = this.FavoritesFragment;
                localFragment.adapter.notifyDataSetChanged();
                return;
            default:
                this.FavoritesFragment.adapter.notifyDataSetChanged();
        }
    }
}
