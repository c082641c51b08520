/*
 * Asked by RowsAdapter for more rows once its list can scroll no further down.
 */
package app.adapter;

public interface LoadMoreListener {
    void loadMore();
}
