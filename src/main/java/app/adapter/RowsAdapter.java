/*
 * Binds a list of ImageRow entries to a RecyclerView, with one view holding three thumbnails for
 * each row and a loading view for each null entry. A scroll listener added in the constructor
 * calls loadMoreListener when the list can scroll no further down. It sets loading first, so the
 * call is made once per stretch of loading. Taps are turned into a flat picture index and passed
 * to itemClickListener.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvorio.hd_4k_pubg_wallpapers.R;

import java.util.ArrayList;

/**
 * Shows rows of three thumbnails; a null row is the loading row. Reaching the end of the list asks
 * loadMoreListener for more once, and loading stays set until the fragment's chain of rows stops.
 */
public class RowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final ArrayList<ImageRow> rows;
    public final String tag;
    public LoadMoreListener loadMoreListener;
    public ItemClickListener itemClickListener;
    /**
     * This class only ever sets it to true, so the owner of loadMore must clear it before another
     * request can fire.
     */
    public boolean loading = false;

    public RowsAdapter(Context context, ArrayList<ImageRow> rows, String tag, RecyclerView recyclerView) {
        this.context = context;
        this.rows = rows;
        this.tag = tag;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) being false means the bottom edge is reached; the
                // listeners are read at scroll time, so they may be set after construction.
                if (!loading && loadMoreListener != null && !view.canScrollVertically(1)) {
                    Log.i(RowsAdapter.this.tag, "onScrolled: end of list reached");
                    loading = true;
                    loadMoreListener.loadMore();
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the loading view for a null entry, and type 0 is a row of pictures;
        // onCreateViewHolder picks the layout by this value.
        return rows.get(position) == null ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == 1 ? R.layout.row_loading : R.layout.row_images;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        ImageRow row = rows.get(position);
        // A loading row may be filled before its change is notified: it is bound again then.
        if (row == null || holder.getItemViewType() == 1) return;
        int[] ids = {R.id.rowImage0, R.id.rowImage1, R.id.rowImage2};
        // Each bind sets all three slots, so a row with fewer pictures clears its empty slots to a
        // null bitmap instead of keeping a recycled view's image.
        for (int j = 0; j < 3; j++) {
            final int slot = j;
            ImageView imageView = holder.itemView.findViewById(ids[j]);
            imageView.setImageBitmap(row.bitmaps[j]);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The position is read at tap time, so a row that has since moved reports
                        // where it is now; for example, row 1 slot 2 gives 3*1+2 = 5.
                        itemClickListener.onItemClick(3 * holder.getAdapterPosition() + slot);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
