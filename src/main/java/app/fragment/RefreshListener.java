package app.fragment;

import android.annotation.SuppressLint;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull to refresh on Popular: clears the rows and the paging state, then UrlLoaderThread gets the
 * list again and shows it from the first row.
 */
public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final PopularFragment fragment;

    public RefreshListener(PopularFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onRefresh() {
        // Rows still in flight belong to the old list, so their requests are dropped.
        fragment.requestQueue.cancelAll("PopularFragment");
        fragment.items.clear();
        fragment.adapter.notifyDataSetChanged();
        fragment.nextIndex = 0;
        fragment.pendingDownloads.clear();
        fragment.downloading = false;
        fragment.maxDownloads = 3;
        new UrlLoaderThread(fragment).start();
        fragment.swipeRefresh.setRefreshing(false);
    }
}
