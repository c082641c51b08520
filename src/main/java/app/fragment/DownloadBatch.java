/*
 * Collects URL children from a database listener into a shared list and counts them in a
 * one-element array. When the count reaches exactly 99, it logs the time since timeOfDownload,
 * hands the list to PopularFragment as its urls and calls onUrlsReady.
 */
package app.fragment;

import android.util.Log;

import java.util.ArrayList;

import database.ChildListener;
import database.DataSnapshot;

public class DownloadBatch implements ChildListener {
    public final PopularFragment parentFragment;
    public final int[] indices;
    public final ArrayList items;
    public final long timeOfDownload;

    public DownloadBatch(PopularFragment parent, int[] indices, ArrayList response, long fullTime) {
        this.parentFragment = parent;
        this.indices = indices;
        this.items = response;
        this.timeOfDownload = fullTime;
    }

    /**
     * Each child key is a URL escaped for the database. At 99 the list becomes the fragment's urls.
     */
    @Override
    public void onChildAdded(DataSnapshot snapshot) {
        // Example: "a:slash:b:dot:jpg" becomes "a/b.jpg".
        items.add(snapshot.getKey().replace(":slash:", "/").replace(":dot:", "."));
        // Only the 99th child triggers the hand-off. Fewer children never reach it, and later
        // children do not trigger it again.
        indices[0]++;
        if (indices[0] == 99) {
            Log.i("PopularFragment", "getUrlsFromDatabase: time taken: " + (System.currentTimeMillis() - timeOfDownload) + "ms");
            parentFragment.urls = items;
            parentFragment.onUrlsReady();
        }
    }
}
