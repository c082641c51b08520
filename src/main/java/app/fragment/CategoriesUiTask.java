/*
 * Runs one UI update for RandomFragment, chosen by the action code. 0 reports an item inserted at
 * the last position of items, 1 hides the progress bar, 2 reports that the last item changed, and
 * 3 or any other code redraws the whole list.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.view.View;

public final class CategoriesUiTask implements Runnable {
    public final int action;
    public final RandomFragment RandomFragment;

    public CategoriesUiTask(RandomFragment fragment, int i){
        this.action = i;
        this.RandomFragment = fragment;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                // The position is read from items.size() when the task runs, so the task must be
                // queued after the item is added.
                this.RandomFragment.adapter.notifyItemInserted(this.RandomFragment.items.size() - 1);
                return;
            case 1:
                this.RandomFragment.progressBar.setVisibility(View.INVISIBLE);
                return;
            case 2:
                this.RandomFragment.adapter.notifyItemChanged(this.RandomFragment.items.size() - 1);
                return;
            case 3:
            default:
                this.RandomFragment.adapter.notifyDataSetChanged();
        }
    }
}
