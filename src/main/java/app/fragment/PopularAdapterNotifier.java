package app.fragment;

import android.annotation.SuppressLint;
import android.view.View;

/**
 * PopularFragment's adapter updates: kind 0 inserts the last row, 2 hides the progress bar, 3
 * redraws the last row, and 4 or anything else refreshes all rows.
 */
public final class PopularAdapterNotifier implements Runnable {
    public final int kind;
    public final PopularFragment owner;

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                owner.adapter.notifyItemInserted(owner.items.size() - 1);
                return;
            case 2:
                owner.progressBar.setVisibility(View.INVISIBLE);
                return;
            case 3:
                owner.adapter.notifyItemChanged(owner.items.size() - 1);
                return;
            default:
                owner.adapter.notifyDataSetChanged();
        }
    }

    public PopularAdapterNotifier(PopularFragment fragment, int kind) {
        this.kind = kind;
        this.owner = fragment;
    }
}
