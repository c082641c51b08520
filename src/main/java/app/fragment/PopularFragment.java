/*
 * Shows popular wallpapers as rows of up to three images in a RecyclerView, filled on demand as
 * the user scrolls. onCreateView starts a background thread that loads a 99-entry URL list, either
 * saved in SharedPreferences or queried from the database. The same thread loads the full URL
 * lists, either saved or parsed from raw resources. onUrlsReady waits until both are present,
 * replaces stale URLs and hands manageDownloads to the main thread. manageDownloads builds one row
 * at a time from the image cache or Volley requests, and checkDownloadComplete appends each
 * finished row and starts the next. The URL lists are static, so they outlive a single view.
 */
package app.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.cyvorio.hd_4k_pubg_wallpapers.FullSizeImageView;
import com.cyvorio.hd_4k_pubg_wallpapers.MainActivity;
import com.cyvorio.hd_4k_pubg_wallpapers.R;

import app.adapter.ImageRow;
import app.adapter.UrlsHolder;
import app.adapter.ItemClickListener;
import app.adapter.LoadMoreListener;
import app.adapter.RowsAdapter;
import app.review.ImageCache;
import app.review.RateUsManager;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;
import database.Database;
import database.DatabaseReference;
import query.QueryTask;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PopularFragment extends Fragment implements LoadMoreListener, ItemClickListener {
    public RecyclerView recyclerView;
    public RowsAdapter adapter;
    public ArrayList<ImageRow> items;

    public SwipeRefreshLayout swipeRefresh;
    public RequestQueue requestQueue;
    /**
     * Row being filled; manageDownloads replaces it, and cache hits and response listeners write
     * into it by slot.
     */
    public ImageRow currentItem;
    public ImageCache imageCache;
    /**
     * URLs shown in the list; an image's position here is both its request index and the position
     * passed to onItemClick.
     */
    public ArrayList<String> urls = new ArrayList<>();

    public Context context;
    public ProgressBar progressBar;
    /**
     * Rows still allowed before manageDownloads stops: 3 for the first load, set to 6 by each
     * loadMore, and decremented once per started row.
     */
    public int maxDownloads = 3;
    /**
     * True while a row is being filled, so another manageDownloads call returns at once instead of
     * starting a second row.
     */
    public boolean downloading = false;
    public int nextIndex = 0;
    /**
     * Keys of images still missing from currentItem, in the form index plus " :", e.g. "4 :"; the
     * row is complete when this is empty.
     */
    public final ArrayList<String> pendingDownloads = new ArrayList<>();
    public Executor executor;
    /**
     * Static and reassigned in each onCreateView; readUrlList and saveUrlList read it, so it must
     * be set before they are called.
     */
    public static SharedPreferences sharedPrefs;
    /**
     * Static lists shared by every instance in the process: allUrlLists holds each group, allUrls
     * their concatenation, and mainUrls the list read by readMainUrls.
     */
    public static ArrayList<ArrayList<String>> allUrlLists = new ArrayList<>();
    public static ArrayList<String> mainUrls = new ArrayList<>();
    public static ArrayList<String> allUrls = new ArrayList<>();
    public String appVersion = "";
    public DatabaseReference urlsReference;
    /**
     * Counts every onCreateView across runs, stored under session_PopularFragmentPrefs.
     */
    public int sessionCount;

    public PopularFragment() {
        // Required empty public constructor
    }

    /**
     * Returns the list stored as JSON under the given key. It returns an empty list when the key
     * is missing, the text is empty, or it holds JSON null, such as the null text saveUrlList
     * writes for a null list. Trailing data after the value raises JsonIOException; malformed data
     * raises JsonSyntaxException.
     */
    public static ArrayList<String> readUrlList(String yourPrefs) {
        Gson gson = new Gson();
        String ary = sharedPrefs.getString(yourPrefs, null);

        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        Object yourClassList = null;
        if (ary != null) {//test for nullity
            StringReader stringReader = new StringReader(ary);
            JsonReader jsonReader = new JsonReader(stringReader);
            jsonReader.setLenient(false);
            boolean isEmpty = true;
            // Lenient parsing is on only while the value is read; finally turns it off again
            // before the trailing check.
            jsonReader.setLenient(true);
            try {
                // peek throws EOFException only on an empty document; isEmpty is still true then,
                // so the catch leaves the result null instead of failing.
                jsonReader.peek();
                isEmpty = false;
                yourClassList = gson.getAdapter(TypeToken.get(type)).read(jsonReader);
            } catch (EOFException e) {
                // an empty document reads as null
                if (!isEmpty) {
                    throw new JsonSyntaxException(e);
                }
            } catch (IllegalStateException e) {
                throw new JsonSyntaxException(e);
            } catch (IOException e) {
                throw new JsonSyntaxException(e);
            } catch (AssertionError e) {
                AssertionError error = new AssertionError("AssertionError (GSON 2.8.6): " + e.getMessage());
                error.initCause(e);
                throw error;
            } finally {
                jsonReader.setLenient(false);
            }
            // A null result, from an empty document or a JSON null, skips the trailing check and
            // becomes an empty list below.
            if (yourClassList != null) {
                try {
                    if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                        throw new JsonIOException("JSON document was not fully consumed.");
                    }
                } catch (MalformedJsonException e) {
                    throw new JsonSyntaxException(e);
                } catch (IOException e) {
                    throw new JsonIOException(e);
                }
            }
        }

        ArrayList<String> list = (ArrayList<String>) yourClassList;
        return list == null ? new ArrayList<>() : list;
    }
    /**
     * Stores the list as JSON text under listName, writing the JSON null literal for a null list.
     * apply updates the in-memory preferences at once and writes to disk later, so a following
     * readUrlList already sees the value.
     */
    public static void saveUrlList(ArrayList<String> imageUrlsPak, String listName) {
        SharedPreferences.Editor prefsEditor = sharedPrefs.edit();

        Gson gson = new Gson();
        String json;
        if (imageUrlsPak == null) {
            StringWriter writer = new StringWriter();
            try {
                gson.toJson(JsonNull.INSTANCE, gson.newJsonWriter(writer));
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
            json = writer.toString();
        } else {
            StringWriter writer = new StringWriter();
            try {
                gson.toJson(imageUrlsPak, imageUrlsPak.getClass(), gson.newJsonWriter(writer));
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
            json = writer.toString();
        }
        prefsEditor.putString(listName, json);
        prefsEditor.apply();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        long sta=System.currentTimeMillis();
        View view=inflater.inflate(R.layout.fragment_popular, container, false);
        context= requireContext();
        // get my app version
        try {
            appVersion= context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        urlsReference = Database.getInstance().child("Urls");
        imageCache = new ImageCache(context,"PopularFragment");
        executor = ContextCompat.getMainExecutor(context);

        requestQueue = Volley.newRequestQueue(context);
        // Set before the background thread below starts, since every helper that thread calls
        // reads these static preferences.
        sharedPrefs = context.getSharedPreferences("PopularFragmentPrefs",Context.MODE_PRIVATE);
        // increase the session count
        sessionCount = sharedPrefs.getInt("session_PopularFragmentPrefs",0)+1;
        sharedPrefs.edit().putInt("session_PopularFragmentPrefs",sessionCount).apply();
        items = new ArrayList<>();
        recyclerView = view.findViewById(R.id.popularRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RowsAdapter(context,items,"PopularFragment",recyclerView);
        recyclerView.setAdapter(adapter);
        progressBar = view.findViewById(R.id.loadingMainBar);
        // The adapter calls loadMore and onItemClick back through these fields.
        adapter.loadMoreListener = this;
        adapter.itemClickListener = this;
        // All URL loading runs off the main thread; only manageDownloads is sent back through
        // executor.
        new Thread(){
            @Override
            public void run() {


                // read already downloaded urls
                getUrlsFromDatabase(PopularFragment.this);

                long startTime = System.currentTimeMillis();
                // The lists are static: a new view in the same process keeps them, and then
                // getUrlsFromDatabase's call of onUrlsReady alone starts the downloads.
                if (allUrls.isEmpty()) {
                    if (!readUrls())// no saved lists exist
                    {
                        readUrlsFile();
                        // readUrls has filled allUrls already when the saved lists were there
                        for (ArrayList<String> list : allUrlLists) {
                            allUrls.addAll(list);
                        }
                    }
                    Log.d("PopularFragment", "readUrlsFile: time taken: " + (System.currentTimeMillis() - startTime) +
                            "ms");

                    // If getUrlsFromDatabase already filled urls, this call is the one that finds
                    // both lists ready and starts the downloads.
                    onUrlsReady();
                }

                // The list saver and the main-list reader start only after the lists above are
                // filled, each on its own thread.
                UrlsListSaver UL = new UrlsListSaver(PopularFragment.this);
                UL.start();
                // read main urls list
                new Thread() {
                    @Override
                    public void run() {
                        readMainUrls();

                    }
                }.start();
            }
        }.start();

        long end=System.currentTimeMillis()-sta;
        Log.i("PopularFragment", "onCreateView:end: "+end);
        // The rating prompt appears on every third session (3, 6, 9, ...) until RatingCompleted
        // holds ok.
        if (!sharedPrefs.getString("RatingCompleted","").equals("ok")) {
            if (sessionCount%3==0) {
                new RateUsManager(context, requireActivity());
            }
        }
        swipeRefresh = view.findViewById(R.id.idSRLpopular);

        // setting on refresh listener for our swipe refresh layout.
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view makes its own queue, so its dispatcher threads end with it.
        requestQueue.stop();
    }

    /**
     * Fills fragment.urls from the saved list when possible, otherwise queries the last 99 entries
     * of the Urls node. The database_ses counter is bumped on every call. On four calls out of
     * five the saved list for this app version is read; on every fifth call (5, 10, ...) the read
     * is skipped, so a fragment whose urls is still empty goes to the query.
     */
    public static void getUrlsFromDatabase(PopularFragment fragment) {
            long sTime = System.currentTimeMillis();
            int databaseSes = sharedPrefs.getInt("database_ses", 0);
            databaseSes++;
            sharedPrefs.edit().putInt("database_ses", databaseSes).apply();

            if (databaseSes % 5 != 0) {// every 5 times we download the urls from database
                Log.i("PopularFragment", "getUrlsFromDatabase: checking if urls already saved!");
                fragment.urls = readUrlList("top198Urls_" + fragment.appVersion);
            }
            // Only a saved list of exactly 99 entries is used; a saved list of 98 fails this test,
            // is cleared, and the query runs instead.
            if (fragment.urls.size() == 99) {
                Log.i("PopularFragment", "getUrlsFromDatabase: using saved urls!");
                fragment.onUrlsReady();
            } else {
                Log.i("PopularFragment", "getUrlsFromDatabase: downloading urls!");
                fragment.urls.clear();
                ArrayList<String> urls = new ArrayList<>();
                final int[] listNo = {0};
                // limit the query to the last 99 entries
                DatabaseReference query = fragment.urlsReference;
                // The base reference must not already carry a limit; the limited copy keeps its
                // repo and path and sets the limit to 99.
                if (query.limit > 0) {
                    throw new IllegalArgumentException("Can't call limitToLast on query with previously set limit!");
                }
                Database repo = query.repo;
                String path = query.path;
                DatabaseReference limitedQuery = new DatabaseReference(repo, path, 99);
                // The listener receives the urls list to fill and the start time; the query is
                // registered through a QueryTask on the same repo.
                DownloadBatch listener = new DownloadBatch(fragment, listNo, urls, sTime);
                DatabaseReference querySpec = limitedQuery.getSpec();
                limitedQuery.addEventRegistration(new QueryTask(repo, listener, querySpec));

            }

    }

    @Override
    public void loadMore() {
        Log.i("PopularFragment", "iLoadMore: Popular Fragment!");
        // Each load-more request allows up to six more rows, and they are built on the main thread
        // after the scroll callback.
        maxDownloads = 6;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                manageDownloads();
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // Opens the full view only for a position inside urls while MainActivity.connected is true.
        if (position < urls.size() && MainActivity.connected) {
            Log.i("PopularFragment", "onClick: " + position);
            Intent intent = new Intent(context, FullSizeImageView.class);
            intent.putExtra("pos", position);
            // The list goes through the static UrlsHolder, since the intent carries only the
            // position.
            UrlsHolder.urls = urls;
            startActivity(intent);
        }
    }

    /**
     * Parses the raw resource into allUrlLists. Lines are joined with no separator, so a marker
     * split across lines still matches. Each text between start: and the next end: is split on
     * commas into one list; for example, start:a,bend:start:cend: gives [a, b] and [c].
     */
    private void readUrlsFile() {
        Log.d("PopularFragment", "readUrlsFile: yes");
        InputStream inputStream = getResources().openRawResource(R.raw.wallpapers_hash_320);
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String str = builder.toString();
        // The lazy .*? stops at the first end: after each start:, so each block becomes its own
        // list instead of one match spanning all.
        Pattern pattern = Pattern.compile("start:(.*?)end:");
        Matcher matcher = pattern.matcher(str);
        int count = 0;
        while (matcher.find()) {
            String x = matcher.group(1);
            count++;
            if (x != null) {
                String[] y = x.split(",");
                ArrayList<String> list = new ArrayList<>(Arrays.asList(y));
                allUrlLists.add(list);
            } else {
                Log.i("PopularFragment", "readUrlsFile: null list");
                throw new RuntimeException("Something went wrong");

            }
        }
        Log.i("PopularFragment", "readUrlsFile: count: " + count);
    }

    /**
     * Loads the 21 saved lists urlsList_0 to urlsList_20 for this app version. If any is empty, it
     * resets allUrlLists, dropping lists already added, and returns false, so readUrlsFile starts
     * from an empty list. Only when all 21 are found are they appended to allUrls.
     */
    boolean readUrls() {
        ArrayList<String> urlsList;
        // read all lists
        for (int i = 0; i < 21; i++) {
            urlsList = readUrlList("urlsList_"+i+"_"+appVersion);
            if (urlsList.size() < 1) {
                Log.i("PopularFragment", "getUrlsList: urls not exits: " + i);
                allUrlLists = new ArrayList<>();
                return false;
            } else {
                allUrlLists.add(urlsList);
            }
        }
        for (ArrayList<String> list : allUrlLists) {
            allUrls.addAll(list);
        }
        return true;
    }

    /**
     * Fills mainUrls from its saved copy. On first use it parses the second raw resource with the
     * same pattern, appends every block to one flat list and saves it under the version key, so
     * later runs skip the parse.
     */
    void readMainUrls() {
        long startTime = System.currentTimeMillis();

        ArrayList<String> urlsList = readUrlList("mainUrlsList_ver" + appVersion);
        if (urlsList.size() < 1) {

            Log.d("PopularFragment", "readUrlsFileMain: yes");
            InputStream inputStream = getResources().openRawResource(R.raw.wallpapers_hash_1000);
            StringBuilder builder = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            String str = builder.toString();
            Pattern pattern = Pattern.compile("start:(.*?)end:");
            Matcher matcher = pattern.matcher(str);
            int count = 0;
            while (matcher.find()) {
                String x = matcher.group(1);
                count++;
                if (x != null) {
                    String[] y = x.split(",");
                    ArrayList<String> list = new ArrayList<>(Arrays.asList(y));
                    mainUrls.addAll(list);
                } else {
                    Log.i("PopularFragment", "readUrlsFile: null list");
                    throw new RuntimeException("Something went wrong");

                }
            }
            saveUrlList(mainUrls, "mainUrlsList_ver" + appVersion);
            Log.i("PopularFragment", "readUrlsFileMain: count: " + count);
        } else {
            // The saved list replaces the static field rather than being appended to it.
            mainUrls = urlsList;
        }
        Log.d("PopularFragment", "readUrlsFileMain: time taken: " + (System.currentTimeMillis() - startTime)
                + "ms");

    }



    /**
     * Starts loading once both allUrls and urls hold entries. It is called from more than one
     * path, and a call made before the other list is ready only logs. The URL repair runs on a new
     * thread, and manageDownloads is then posted to the main thread.
     */
    public final void onUrlsReady() {
        if (allUrls != null && allUrls.size() >= 1)

            if (urls != null && urls.size() >= 1) {
                new Thread() {
                    @Override
                    public void run() {
                        // check downloaded urls if they are still available!
                        checkUrls();


                        // Rows are built on the main thread, where the response listeners add
                        // theirs and the adapter reads them.
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                manageDownloads();
                            }
                        });
                    }
                }.start();

            } else {
                // Reached when allUrls is ready but urls is still empty.
                Log.i("PopularFragment", "afterGettingUrls: downloading urls not completed yet!");

            }
        else {
            // Reached when allUrls is empty, whatever urls holds.
            Log.i("PopularFragment", "afterGettingUrls: reading urls file not completed yet!");
        }
    }

    /**
     * Replaces each entry of urls that is absent from allUrls with a random entry of allUrls
     * appended at the end, so the list keeps its size but those positions move. size is at least 1
     * here because onUrlsReady calls this only when allUrls is non-empty.
     */
    private void checkUrls() {
        ArrayList<String> removeUrls = new ArrayList<>();


        // Missing entries are collected first, since removing from urls while iterating over it
        // would throw ConcurrentModificationException.
        for (String url : urls) {
            if (!allUrls.contains(url)) {
                removeUrls.add(url);
            }
        }
        // replace urls missing from the full list with random ones
        Log.i("PopularFragment", "checkUrls: removing urls: " + removeUrls.toString());
        Random rand = new Random();
        int size = allUrls.size();
        for (String url : removeUrls) {
            // remove(Object) drops only the first equal entry.
            urls.remove(url);
            int randI = rand.nextInt(size);
            String urlI = allUrls.get(randI);
            urls.add(urlI);
        }
        Top198Saver t = new Top198Saver(this);
        t.start();

    }


    /**
     * Queues one Volley request for the URL at index; the success and error listeners both get the
     * index and the row slot imageNumber.
     */
    public final void downloadImage(int index, final int imageNumber) {
        long startTime = System.currentTimeMillis();
        // A max width and height of 0 make Volley decode the image without downscaling.
        Request<Bitmap> request = new ImageRequest(urls.get(index),
                new BitmapResponseListener(this, index, startTime, imageNumber),
                0, 0, ImageView.ScaleType.CENTER_CROP, null, new BitmapErrorListener(this, index, imageNumber));
        // 2500 ms timeout, no retries and backoff multiplier 1, so a slow or failed image goes
        // straight to the error listener.
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 0, 1f));

        request.setTag("PopularFragment");
        // Volley's own cache is skipped; the response listener stores fetched bitmaps instead.
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Runs after each image lands in currentItem. It acts only when no key is pending and
     * currentItem is not yet in items, which keeps the same row from being added twice. It then
     * appends the row, or puts it in place of a trailing null placeholder, and posts the adapter
     * update. Finally it clears downloading and asks manageDownloads for the next row.
     */
    public final void checkDownloadComplete() {
        if (pendingDownloads.size() < 1 && !items.contains(currentItem)) {

            Log.i("PopularFragment", "checkIfDownloadCompletes: yes!");
            executor.execute(new PopularAdapterNotifier(this, 2));
            // A trailing null is the loading placeholder added by manageDownloads; without one
            // (first row or empty items) the row is appended, otherwise [r0, null] becomes [r0,
            // r1].
            if (!(items.size() > 0 && items.get(items.size() - 1) == null)) {
                Log.i("PopularFragment", "checkIfDownloadCompletes: adding first row!");
                items.add(currentItem);
                recyclerView.post(new PopularAdapterNotifier(this, 4));

            } else {
                Log.i("PopularFragment", "checkIfDownloadCompletes: adding items");
                items.remove(items.size() - 1);
                items.add(currentItem);
                recyclerView.post(new PopularAdapterNotifier(this, 3));
            }


            // set downloading to false when current task completes
            downloading = false;
            // downloading must be false before this call, or manageDownloads would return at once
            // and no further row would start.
            manageDownloads();
        }
    }

    /**
     * Starts filling one row of up to three images from urls at nextIndex. It returns at once
     * while a row is in progress. It stops and clears adapter.loading when the row budget is used,
     * every URL is taken, or a placeholder already ends the list.
     */
    public final void manageDownloads() {
        if (downloading) {
            Log.i("PopularFragment", "downloadsManager: already downloading ");
            return;
        }
        if (!(maxDownloads > 0) || nextIndex >= urls.size() ||
                (items.size() >= 1 && items.get(items.size() - 1) == null)) {
            // Stop further Downloading when all images already added
            adapter.loading = false;
            Log.i("PopularFragment", "downloadsManager: all files already added");
            return;
        }

        downloading = true;
        maxDownloads--;


        // From the second row on, a null entry is appended as the loading placeholder that
        // checkDownloadComplete later replaces.
        if (items.size() > 0) {
            items.add(null);
            recyclerView.post(new PopularAdapterNotifier(this, 0));

        }
        currentItem = new ImageRow();

        // All keys are registered before any image is looked up, so a cache hit on slot 0 cannot
        // empty the list and complete the row early. With 99 URLs, nextIndex 96 adds "96 :", "97
        // :", "98 :", while nextIndex 98 adds only "98 :" and the row gets one image.
        int lastIndex = nextIndex;
        int i = 0;
        while (i < 3 && lastIndex < urls.size()) {
            pendingDownloads.add(lastIndex + " :");
            lastIndex++;
            i++;
        }
        i = 0;
        while (i < 3 && nextIndex <= urls.size() - 1) {
            Bitmap bitmap = imageCache.loadSmallBitmap(urls.get(nextIndex));
            if (bitmap != null) {
                currentItem.setBitmap(bitmap, i);
                pendingDownloads.remove(nextIndex + " :");
                Log.i("PopularFragment", "downloadAFile: " + nextIndex + " file exists!");
                // nextIndex advances before checkDownloadComplete, since that call may start the
                // next row from nextIndex.
                nextIndex++;
                checkDownloadComplete();
            } else {
                // Cache misses go to Volley; the response listener later removes the key and runs
                // the completion check.
                downloadImage(nextIndex, i);
                nextIndex++;
            }

            i++;
        }

    }

}
