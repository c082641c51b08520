/*
 * Shows every wallpaper URL known to PopularFragment as rows of three thumbnails that load in
 * batches. When the view is created, a worker thread copies the URL list and then startDownloads
 * runs on the main thread. Each call claims the next three URLs, fills cached thumbnails at once
 * and requests the rest through Volley, whose listeners report back. checkIfDownloadCompletes then
 * appends the finished row and chains the next one. remainingLoads caps how many rows are added,
 * loadMore resets it to 6, and a tap opens the full-size viewer with the shared URL list.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.cyvorio.hd_4k_pubg_wallpapers.FullSizeImageView;
import com.cyvorio.hd_4k_pubg_wallpapers.MainActivity;
import com.cyvorio.hd_4k_pubg_wallpapers.R;

import app.adapter.ImageRow;
import app.adapter.ItemClickListener;
import app.adapter.LoadMoreListener;
import app.adapter.RowsAdapter;
import app.adapter.UrlsHolder;
import app.review.ImageCache;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class CategoriesFragment extends Fragment implements LoadMoreListener, ItemClickListener {

    public Context context;
    public RowsAdapter adapter;
    public ArrayList<String> urls = new ArrayList<>();
    public ArrayList<ImageRow> rows;
    /**
     * Rows still allowed before the chain stops. startDownloads spends one per row and loadMore
     * resets it to 6.
     */
    public int remainingLoads = 3;
    public RecyclerView recyclerView;
    public ImageCache imageCache;
    public RequestQueue requestQueue;
    /**
     * True while a row is in flight, so a second startDownloads call cannot begin another row.
     */
    public boolean isDownloading = false;
    /**
     * Index into urls of the first URL not yet given to a row.
     */
    public int nextIndex = 0;
    public Executor executor;
    /**
     * Holds keys of the form "<index> :" for slots of the current row that are still waiting. The
     * row is done when this list is empty.
     */
    public final ArrayList<String> pendingNames = new ArrayList<>();
    /**
     * The row being filled. It is added to rows only when it is complete.
     */
    public ImageRow currentRow;
    public ProgressBar progressBar;
    private static final String tag = "CategoriesFragment";

    public CategoriesFragment() {
    }


    @SuppressLint("NotifyDataSetChanged")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_categories, container, false);

        context = requireContext();
        imageCache = new ImageCache(context, "CategoriesFragment");
        requestQueue = Volley.newRequestQueue(context);
        executor = ContextCompat.getMainExecutor(context);
        rows = new ArrayList<>();
        recyclerView = view.findViewById(R.id.categoriesRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        // Without the recycler view no adapter is made and downloads never start.
        if (recyclerView == null) {
            Log.i(tag, "onCreateView: null recycler view");
            return view;
        }

        recyclerView.setLayoutManager(layoutManager);
        adapter = new RowsAdapter(context, rows, tag, recyclerView);
        recyclerView.setAdapter(adapter);
        progressBar = view.findViewById(R.id.loadingMainBarCategories);

        adapter.loadMoreListener = this;
        adapter.itemClickListener = this;

        // The URL list is copied on a background thread and rows start on the main one. urls stays
        // empty until this thread runs.
        Thread t = new Thread() {
            public void run() {
                urls.addAll(PopularFragment.allUrls);
                executor.execute(new Runnable() {
                    public void run() {
                        startDownloads();
                    }
                });
            }
        };
        t.start();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view makes its own queue, so its dispatcher threads end with it.
        requestQueue.stop();
    }

    @Override
    public void loadMore() {
        Log.i(tag, "iLoadMore: Categories Fragment!");
        // Six more rows may be added. startDownloads is then posted to the main executor, where
        // rows is changed.
        int offset = 6;
        remainingLoads = offset;
        executor.execute(new Runnable() {
            public void run() {
                startDownloads();
            }
        });
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onItemClick(int pos) {
        // Positions past the known URLs are ignored, and so is any tap while offline.
        if (pos < urls.size() && MainActivity.connected) {
            Log.i(tag, "onClick: " + pos);
            Intent imageIntent = new Intent(context, FullSizeImageView.class);
            imageIntent.putExtra("pos", pos);
            // The list is handed over through the static holder, not the intent, and pos indexes
            // into it.
            UrlsHolder.urls = urls;
            startActivity(imageIntent);
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    public final void checkIfDownloadCompletes() {
        // The row counts as complete only when no slot is pending and it is not already in rows,
        // so a later call for the same row does nothing. Example: if slots 6, 7 and 8 are all
        // cached, the third removal empties pendingNames and the row is added once.
        if (pendingNames.size() < 1 && !this.rows.contains(currentRow)) {
            Log.i(tag, "checkIfDownloadCompletes: yes!");
            executor.execute(new AdapterNotifier(this, 1));
            // A null row at the end is the loading placeholder; replace it with the finished row.
            if (this.rows.size() > 0 && this.rows.get(this.rows.size() - 1) == null) {
                Log.i(tag, "checkIfDownloadCompletes: adding items");
                this.rows.remove(this.rows.size() - 1);
                this.rows.add(currentRow);
                recyclerView.post(new AdapterNotifier(this, 2));
            } else {
                this.rows.add(currentRow);
                recyclerView.post(new AdapterNotifier(this, 3));

            }
            // The flag is cleared before startDownloads is called, so the next row begins at once.
            // Rows keep chaining until remainingLoads or the URLs run out.
            isDownloading = false;
            startDownloads();
        }
    }


    public final void downloadImage(int ix, int indexInRow) {

        long startTime = System.currentTimeMillis();
        // The thumbnail is capped at 320 pixels high, and width 0 leaves the width free. Both
        // listeners are given the URL index and the slot, so each result goes to the right place.
        Request<Bitmap> request = new ImageRequest(urls.get(ix), new BitmapResponseListener(this, ix, startTime, indexInRow), 0, 320, ImageView.ScaleType.CENTER_CROP, null, new BitmapErrorListener(this, ix, indexInRow));
        // A 2500 ms timeout with zero retries makes a slow image fail quickly through
        // BitmapErrorListener.
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 0, 1.0F));
        // Volley's response cache is skipped, and thumbnails are looked up in imageCache instead.
        request.setShouldCache(false);
        requestQueue.add(request);
    }


    @SuppressLint("NotifyDataSetChanged")
    public final void startDownloads() {

        // Only one row is built at a time. A call made while a row is in flight is dropped, and
        // checkIfDownloadCompletes calls again when that row ends.
        if (isDownloading) {
            Log.i(tag, "downloadsManager: already downloading ");
            return;
        }

        // Stops when the row budget is spent, when all URLs are used, or when a placeholder is
        // still at the end. In each case the adapter's loading flag is cleared.
        if (this.remainingLoads < 1 || this.nextIndex >= this.urls.size() || (this.rows.size() >= 1 && this.rows.get(this.rows.size() - 1) == null)) {
            this.adapter.loading = false;
            Log.i(tag, "downloadsManager: all files already added");
            return;
        }

        isDownloading = true;
        this.remainingLoads--;
        // From the second row on, a null entry is appended as a loading placeholder. The first row
        // gets none.
        if (this.rows.size() > 0) {
            this.rows.add(null);
            recyclerView.post(new AdapterNotifier(this, 0));
        }

        this.currentRow = new ImageRow();

        // Mark every slot of the new row as pending before any of them can finish.
        int ix = this.nextIndex;
        int numRows = 0;
        while (numRows < 3 && ix < this.urls.size()) {
            pendingNames.add(ix + " :");
            ++numRows;
            ++ix;
        }

        Bitmap image;
        int indexInRow = 0;
        // Walks the same slots that were just marked. Example: with 7 URLs and nextIndex 6, only
        // "6 :" is marked and only slot 0 is filled, so slots 1 and 2 stay unset.
        while (indexInRow < 3 && this.nextIndex <= this.urls.size() - 1) {

            // The cache is keyed by URL. A hit fills the slot at once and clears its pending key.
            image = imageCache.loadSmallBitmap(urls.get(this.nextIndex));
            if (image != null) {
                currentRow.setBitmap(image, indexInRow);
                pendingNames.remove(this.nextIndex + " :");
                Log.i(tag, "downloadAFile: " + this.nextIndex + " file exists!");
                this.nextIndex++;
                // The completion check runs inline for cached slots, so a row that is fully cached
                // is added, and the next row begins, during this call.
                checkIfDownloadCompletes();
            } else {
                // nextIndex moves on before the answer arrives, so the request carries its own
                // index and slot.
                downloadImage(this.nextIndex, indexInRow);
                this.nextIndex++;
            }
            ++indexInRow;
        }
    }
}
