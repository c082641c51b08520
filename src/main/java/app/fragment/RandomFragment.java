package app.fragment;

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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ImageRow;
import app.adapter.UrlsHolder;
import app.adapter.ItemClickListener;
import app.adapter.LoadMoreListener;
import app.adapter.RowsAdapter;
import app.review.ImageCache;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.cyvorio.hd_4k_pubg_wallpapers.FullSizeImageView;
import com.cyvorio.hd_4k_pubg_wallpapers.MainActivity;
import com.cyvorio.hd_4k_pubg_wallpapers.R;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.Executor;

/**
 * Shows a random pick of wallpapers in rows of three, loading one row at a time. It is also the
 * adapter's load-more and item-click listener.
 */
public class RandomFragment extends Fragment implements LoadMoreListener, ItemClickListener {
    public static final int ZERO = 0;
    public Context context;
    public ArrayList<ImageRow> items;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public ArrayList<String> imageUrls = new ArrayList<>();
    public RowsAdapter adapter;
    public RequestQueue requestQueue;
    public SwipeRefreshLayout swipeRefresh;
    // number of rows still allowed to be loaded
    public int downloadsLeft = 3, nextIndex = 0;
    // currentItem holds the instance of ImageItem class which controls grid items in the recycler view
    public ImageRow currentItem;
    public ImageCache imageCache;
    /**
     * This is how many random picks loadRandomUrls makes. Picks are drawn with replacement, so the
     * same URL can appear more than once.
     */
    public int pageLimit = 99;
    // pendingDownloads holds the indices of the downloads still in progress
    public final ArrayList<String> pendingDownloads = new ArrayList<>();
    public Executor executor;
    /**
     * This stays true while a row is in flight. downloadNext refuses to start another row until
     * checkIfDownloadCompletes clears it.
     */
    public boolean isDownloading = false;

    public RandomFragment() {
        // Required empty public constructor
    }

    /**
     * Appends pageLimit URLs drawn independently from PopularFragment.allUrls and never clears
     * imageUrls first. Random.nextInt throws IllegalArgumentException when allUrls is empty.
     */
    public static void loadRandomUrls(RandomFragment fragment) {
        Random random = new Random();
        int count = PopularFragment.allUrls.size();
        for (int i = ZERO; i < fragment.pageLimit; i++) {
            int index = random.nextInt(count);
            fragment.imageUrls.add(PopularFragment.allUrls.get(index));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_random, container, false);
        // instantiate all class's data members
        context = requireContext();
        imageCache = new ImageCache(context, "RandomFragment");
        requestQueue = Volley.newRequestQueue(context);
        executor = ContextCompat.getMainExecutor(context);
        items = new ArrayList<>();
        recyclerView = view.findViewById(R.id.randomRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new RowsAdapter(context, items, "RandomFragment", recyclerView);
        recyclerView.setAdapter(adapter);
        progressBar = view.findViewById(R.id.loadingMainBarRandom);
        // Set the listeners for the adapter
        adapter.loadMoreListener = this;
        adapter.itemClickListener = this;
        // create a thread to pick the random URLs in the background
        new Thread() {
            @Override
            public void run() {
                // downloadNext must run after the picks are added. With imageUrls still empty it
                // would switch off the adapter's load-more.
                loadRandomUrls(RandomFragment.this);
                // Rows are built on the main thread, where the response listeners add theirs and
                // the adapter reads them.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        downloadNext();
                    }
                });
            }
        }.start();
        // instantiate the SwipeRefreshLayout and add functionality to refresh
        swipeRefresh = view.findViewById(R.id.idSRLRandom);
        swipeRefresh.setOnRefreshListener(new RandomRefreshListener(this));
        // return the view to be displayed
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view makes its own queue, so its dispatcher threads end with it.
        requestQueue.stop();
    }

    // called by the adapter when more items should be loaded
    @Override
    public void loadMore() {
        // Resets the row budget and restarts the chain on the main thread. If a row is already in
        // flight, downloadNext returns at once and that row's completion carries on with the new
        // budget.
        Log.i("RandomFragment", "iLoadMore: Random Fragment!");
        // allow six more rows to be loaded
        downloadsLeft = 2 * 3;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                downloadNext();
            }
        });
    }

    // this is called once the the grid items are clicked
    @Override
    public void onItemClick(int pos) {
        // Positions past imageUrls are ignored. The viewer gets this same list object, not a copy,
        // so later additions show up there too.
        if (pos < imageUrls.size() && MainActivity.connected) {
            // start a new activity where full-size image is displayed
            Log.i("RandomFragment", "onClick: " + pos);
            Intent intent = new Intent(context, FullSizeImageView.class);
            intent.putExtra("pos", pos);
            UrlsHolder.urls = imageUrls;
            startActivity(intent);
        }
    }

    /**
     * Runs after each image of a row settles, but acts only once pendingDownloads is empty. The
     * contains check stops the same row from being added twice.
     */
    public final void checkIfDownloadCompletes() {
        if (pendingDownloads.size() < 1 && !items.contains(currentItem)) {
            Log.i("RandomFragment", "checkIfDownloadCompletes: yes!");
            executor.execute(new CategoriesUiTask(this, 1));
            // A trailing null is the placeholder downloadNext adds for every row after the first.
            // Swapping it for the row keeps the item count unchanged.
            if ((items.size() > 0) && (items.get(items.size() - 1) == null)) {
                Log.i("RandomFragment", "checkIfDownloadCompletes: adding items");
                items.remove(items.size() - 1);
                items.add(currentItem);
                recyclerView.post(new CategoriesUiTask(this, 2));
            } else {
                items.add(currentItem);
                recyclerView.post(new CategoriesUiTask(this, 3));
            }
            // Must be cleared before downloadNext, or that call would return as already
            // downloading and the chain would stop.
            isDownloading = false;
            downloadNext();
        }
    }

    /**
     * pos indexes imageUrls, and index is the slot 0 to 2 inside currentItem. The listeners get
     * both so the bitmap lands in the right column.
     */
    public final void downloadImage(int pos, int index) {
        long startTime = System.currentTimeMillis();
        Request<Bitmap> imageRequest = new ImageRequest(imageUrls.get(pos),
                new BitmapResponseListener(this, pos, startTime, index),
                ZERO, 320, ImageView.ScaleType.CENTER_CROP, null,
                new BitmapErrorListener(this, pos, index)
        );
        imageRequest.setRetryPolicy(new DefaultRetryPolicy(2500,
                ZERO, 1));
        imageRequest.setTag("RandomFragment");
        imageRequest.setShouldCache(false);
        // add the request to the RequestQueue.
        requestQueue.add(imageRequest);
    }

    /**
     * Starts the next row only while budget and URLs remain and no placeholder is pending. Once
     * any of these fails, load-more is turned off in the adapter.
     */
    public final void downloadNext() {
        if (isDownloading) {
            Log.i("RandomFragment", "downloadsManager: already downloading ");
            return;
        }
        if (downloadsLeft > ZERO && nextIndex < imageUrls.size() && (items.size() < 1 || items.get(items.size() - 1) != null)) {
            isDownloading = true;
            downloadsLeft--;
            // The first row gets no placeholder. Later rows get a null entry that
            // checkIfDownloadCompletes later replaces.
            if (items.size() > 0) {
                items.add(null);
                recyclerView.post(new CategoriesUiTask(this, 0));
            }
            currentItem = new ImageRow();
            int index = nextIndex;
            // Every index of the row is marked pending before any image is handled; otherwise a
            // cached first image would make the row look complete early. For example, nextIndex 6
            // adds "6 :", "7 :" and "8 :", and near the end of the list fewer entries are added.
            for (int i = ZERO; i < 3 && index < imageUrls.size(); i++) {
                pendingDownloads.add(index++ + " :");
            }
            for (int i = ZERO; i < 3 && nextIndex <= (imageUrls.size() - 1); i++) {
                // Cached bitmaps are placed at once and unmarked using the same "N :" key format.
                // Uncached ones are requested and finished by their listeners.
                Bitmap bitmap = imageCache.loadSmallBitmap(imageUrls.get(nextIndex));
                if (bitmap == null) {
                    downloadImage(nextIndex, i);
                    nextIndex++;
                } else {
                    currentItem.setBitmap(bitmap, i);
                    pendingDownloads.remove(nextIndex + " :");
                    Log.i("RandomFragment", "downloadAFile: " + nextIndex + " file exists!");
                    nextIndex++;
                    // This returns without action while other images of the row are pending. If
                    // all three come from cache, the last call adds the row and recurses into the
                    // next one on this thread.
                    checkIfDownloadCompletes();
                }
            }
        } else {
            adapter.loading = false;
            Log.i("RandomFragment", "downloadsManager: all files already added");
        }
    }
}
