/*
 * Runnable that applies one adapter update to a CategoriesFragment, chosen by kind: insert or
 * change at the last row, hiding the progress bar, or a full refresh.
 */
package app.fragment;

import android.view.View;

public final class AdapterNotifier implements Runnable {
    public final int kind;
    public final CategoriesFragment owner;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                owner.adapter.notifyItemInserted(owner.rows.size() - 1);
                return;
            case 1:
                owner.progressBar.setVisibility(View.INVISIBLE);
                return;
            case 2:
                owner.adapter.notifyItemChanged(owner.rows.size() - 1);
                return;
            // Any kind other than 0, 1 or 2 redraws the whole list.
            default:
                owner.adapter.notifyDataSetChanged();
        }
    }

    public AdapterNotifier(CategoriesFragment fragment,int kind) {
        this.kind=kind;
        this.owner = fragment;
    }
}
