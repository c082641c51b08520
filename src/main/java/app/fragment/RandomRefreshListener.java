package app.fragment;

import android.annotation.SuppressLint;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull to refresh on Random: clears the rows, the picks and the paging state, then
 * RandomFetchThread makes new picks and shows them from the first row.
 */
public class RandomRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final RandomFragment fragment;

    public RandomRefreshListener(RandomFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onRefresh() {
        // Rows still in flight belong to the old picks, so their requests are dropped.
        fragment.requestQueue.cancelAll("RandomFragment");
        fragment.items.clear();
        fragment.adapter.notifyDataSetChanged();
        fragment.imageUrls.clear();
        fragment.nextIndex = 0;
        fragment.pendingDownloads.clear();
        fragment.isDownloading = false;
        fragment.downloadsLeft = 3;
        new RandomFetchThread(fragment).start();
        fragment.swipeRefresh.setRefreshing(false);
    }
}
