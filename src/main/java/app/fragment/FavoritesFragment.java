/*
 * Shows the saved favorite wallpapers, last stored entry first, as rows of three thumbnails that
 * load in batches. Each onResume rereads the stored list. Only when its length differs from the
 * one shown does it drop the old rows and tagged requests, after which FavoritesReverser reverses
 * the list and starts startDownloads on the main thread. Each row claims the next three URLs,
 * fills cached thumbnails at once and fetches the rest with Volley. checkIfDownloadCompletes adds
 * the row once nothing is pending and chains the next one until remainingLoads runs out. An empty
 * list shows the empty text instead of the recycler view.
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
import android.widget.TextView;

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

@SuppressWarnings("ExtractedMethodRecommender")
public class FavoritesFragment extends Fragment implements LoadMoreListener, ItemClickListener {

    public Context context;
    public RowsAdapter adapter;
    public ProgressBar progressBar;
    public ArrayList<String> urls = new ArrayList<>();
    public ArrayList<ImageRow> rows = new ArrayList<>();
    /**
     * Rows still allowed before the chain stops. Each row spends one, and loadMore resets it to 6.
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
     * Holds keys of the form "<index> :" for slots of the current row that are still waiting.
     */
    public final ArrayList<String> pendingNames = new ArrayList<>();
    /**
     * The row being filled. It is added to rows only when it is complete.
     */
    public ImageRow currentRow;
    public TextView emptyText;
    private static final String tag = "FavoritesFragment";

    @Override
    public void onResume() {
        super.onResume();
        Log.i(tag, "onResume: ");
        ArrayList<String> rp = PopularFragment.readUrlList("favoriteWallpapers");
        // Only the sizes are compared, so a list with the same length but different entries leaves
        // the old rows shown. Because urls starts empty, the first resume loads whenever the
        // stored list is non-empty.
        if (this.urls.size() != rp.size()) {
            Log.i("FavoritesFragment", "onResume: updating UI!");
            this.urls = rp;
            this.rows.clear();
            // Paging restarts from the first URL with a fresh budget of three rows.
            this.nextIndex = 0;
            this.remainingLoads = 3;
            // A row still in flight belongs to the old list: its requests are dropped with it.
            requestQueue.cancelAll(tag);
            // Clearing the pending keys and the flag lets startDownloads build a new first row.
            // rows is empty at that point, so no placeholder is added.
            this.pendingNames.clear();
            this.isDownloading = false;
            if (this.urls.size() > 0) {
                emptyText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);

                // The list is reversed on a background thread, and the first downloads then start
                // on the main thread.
                Thread reverser = new FavoritesReverser(this);
                reverser.start();

            } else {
                emptyText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorites, container, false);

        context = requireContext();
        imageCache = new ImageCache(context, "FavoritesFragment");
        requestQueue = Volley.newRequestQueue(context);
        executor = ContextCompat.getMainExecutor(context);
        rows = new ArrayList<>();
        recyclerView = view.findViewById(R.id.favoritesRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RowsAdapter(context, rows, tag, recyclerView);
        recyclerView.setAdapter(adapter);
        progressBar = view.findViewById(R.id.loadingMainBarFavorites);
        adapter.loadMoreListener = this;
        adapter.itemClickListener = this;
        // Shown by onResume only when the favorites list is empty.
        emptyText = view.findViewById(R.id.text0Fav);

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
        Log.i("FavoritesFragment", "iLoadMore: Favorites Fragment!");
        // Allows six more rows, then starts the next one on the main executor.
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
            // The viewer gets the reversed list, so pos matches the row order shown.
            UrlsHolder.urls = urls;
            startActivity(imageIntent);
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    public final void checkIfDownloadCompletes() {
        // The row is complete when no slot is pending and it is not yet in rows, so a repeated
        // call for the same row does nothing.
        if (pendingNames.size() < 1 && !this.rows.contains(currentRow)) {
            Log.i(tag, "checkIfDownloadCompletes: yes: size: " + rows.size());
            // Action 1 hides the progress bar once any row is ready.
            executor.execute(new FavoritesUiTask(this, 1));
            // Any earlier row means the last entry is the loading placeholder.
            if (this.rows.size() > 0) {
                Log.i(tag, "checkIfDownloadCompletes: adding next row!");
                // The placeholder at the end is swapped for the finished row and reported as a
                // change of the last item (action 2). The first row is added with a full redraw
                // (action 3).
                this.rows.remove(this.rows.size() - 1);
                this.rows.add(currentRow);
                recyclerView.post(new FavoritesUiTask(this, 2));
            } else {
                this.rows.add(currentRow);
                Log.i(tag, "checkIfDownloadCompletes: Adding first row!");
                recyclerView.post(new FavoritesUiTask(this, 3));
            }
            // The flag is cleared before startDownloads is called, so rows keep chaining until the
            // budget or the URLs run out.
            isDownloading = false;
            startDownloads();
        }
    }


    public final void downloadImage(int ix, int indexInRow) {
        long startTime = System.currentTimeMillis();
        // The thumbnail is capped at 320 pixels high, the width is left free, and no bitmap config
        // is forced. Both listeners are given the URL index and the slot.
        Request<Bitmap> request = new ImageRequest(urls.get(ix), new BitmapResponseListener(this, ix, startTime, indexInRow), 0, 320, ImageView.ScaleType.CENTER_CROP, null, new BitmapErrorListener(this, ix, indexInRow));
        // A 2500 ms timeout with no retries makes a slow image fail quickly through
        // BitmapErrorListener.
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 0, 1.0F));
        request.setShouldCache(false);
        // The tag lets onResume cancel this fragment's outstanding requests when the list changes.
        request.setTag(tag);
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
        // Stops when the budget is spent, when all URLs are used, or when a placeholder is still
        // at the end. In each case the adapter's loading flag is cleared.
        if (this.remainingLoads < 1 || this.nextIndex >= this.urls.size() || (this.rows.size() >= 1 && this.rows.get(this.rows.size() - 1) == null)) {
            this.adapter.loading = false;
            Log.i(tag, "downloadsManager: all files already added");
            return;
        }

        isDownloading = true;
        this.remainingLoads--;
        // From the second row on, a null placeholder is appended and reported with action 0.
        if (this.rows.size() > 0) {
            this.rows.add(null);
            recyclerView.post(new FavoritesUiTask(this, 0));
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
        // Example: with 4 URLs, the first row takes indices 0 to 2 and the second takes only 3, so
        // slots 1 and 2 of the last row stay unset.
        while (indexInRow < 3 && this.nextIndex <= this.urls.size() - 1) {

            // The cache is keyed by URL. A hit fills the slot at once and clears its pending key.
            image = imageCache.loadSmallBitmap(urls.get(this.nextIndex));
            if (image != null) {
                currentRow.setBitmap(image, indexInRow);
                pendingNames.remove(this.nextIndex + " :");
                Log.i(tag, "downloadAFile: " + this.nextIndex + " file exists!");
                this.nextIndex++;
                // A fully cached row completes here, and the next row starts from inside this
                // call.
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
