/*
 * Volley success callback shared by four fragments. The constructor overload that is called fixes
 * kind, and onResponse uses kind to cast owner back to that fragment type. Each case puts the
 * decoded bitmap into the fragment's row being built at the given slot and clears that image's
 * pending key. It then runs the fragment's completion check and stores the bitmap under the
 * image's URL.
 */
package app.fragment;

import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.Response;

public final class BitmapResponseListener implements Response.Listener {

    /**
     * 0 is Categories, 1 Favorites, 2 Popular, 3 Random; only the constructors set it.
     */
    public final int kind;
    public final Object owner;
    /**
     * Position of the image in the owner's URL list; it forms both the pending key and the URL
     * used as cache key.
     */
    public final int index;
    /**
     * Milliseconds at request creation, used only for the elapsed-time log.
     */
    public final long startTime;
    /**
     * Position within the row passed to setBitmap; PopularFragment passes 0, 1 or 2.
     */
    public final int slot;

    @Override
    public final void onResponse(Object response) {
        switch (kind) {
            case 0: {
                CategoriesFragment fragment = (CategoriesFragment) owner;
                Bitmap bitmap = (Bitmap) response;
                Log.i("CategoriesFragment", "onResponse: " + index + ":" + (System.currentTimeMillis() - startTime) + " ms");
                fragment.currentRow.setBitmap(bitmap, slot);
                // The key must be removed before checkIfDownloadCompletes, or the row never counts as
                // complete.
                fragment.pendingNames.remove(index + " :");
                fragment.checkIfDownloadCompletes();
                fragment.imageCache.saveBitmap(fragment.urls.get(index), bitmap, true);
                return;
            }
            case 1: {
                FavoritesFragment fragment = (FavoritesFragment) owner;
                Bitmap bitmap = (Bitmap) response;
                Log.i("FavoritesFragment", "onResponse: " + index + ":" + (System.currentTimeMillis() - startTime) + " ms");
                fragment.currentRow.setBitmap(bitmap, slot);
                // Keys are the index followed by " :", so index 7 removes "7 :"; removing an
                // absent key leaves the list unchanged.
                fragment.pendingNames.remove(index + " :");
                fragment.checkIfDownloadCompletes();
                fragment.imageCache.saveBitmap(fragment.urls.get(index), bitmap, true);
                return;
            }
            case 2: {
                PopularFragment fragment = (PopularFragment) owner;
                Bitmap bitmap = (Bitmap) response;
                Log.i("PopularFragment", "onResponse: " + index + ":" + (System.currentTimeMillis() - startTime) + " ms");
                fragment.currentItem.setBitmap(bitmap, slot);
                fragment.pendingDownloads.remove(index + " :");
                fragment.checkDownloadComplete();
                String url = fragment.urls.get(index);
                // Unlike the other cases, the cache write is handed to a BitmapCacheWriter that is
                // started rather than run inline.
                new BitmapCacheWriter(fragment, url, bitmap).start();
                return;
            }
            case 3: {
                RandomFragment fragment = (RandomFragment) owner;
                Bitmap bitmap = (Bitmap) response;
                Log.i("RandomFragment", "onResponse: " + index + ":" + (System.currentTimeMillis() - startTime) + " ms");
                fragment.currentItem.setBitmap(bitmap, slot);
                fragment.pendingDownloads.remove(index + " :");
                fragment.checkIfDownloadCompletes();
                fragment.imageCache.saveBitmap(fragment.imageUrls.get(index), bitmap, true);
                return;
            }
        }
    }

    /**
     * Each overload sets kind to match the owner's type, which is how onResponse knows which cast
     * to apply.
     */
    public BitmapResponseListener(CategoriesFragment fragment, int index, long startTime, int slot) {
        this.kind = 0;
        this.owner = fragment;
        this.index = index;
        this.startTime = startTime;
        this.slot = slot;
    }

    public BitmapResponseListener(FavoritesFragment fragment, int index, long startTime, int slot) {
        this.kind = 1;
        this.owner = fragment;
        this.index = index;
        this.startTime = startTime;
        this.slot = slot;
    }

    public BitmapResponseListener(PopularFragment fragment, int index, long startTime, int slot) {
        this.kind = 2;
        this.owner = fragment;
        this.index = index;
        this.startTime = startTime;
        this.slot = slot;
    }

    public BitmapResponseListener(RandomFragment fragment, int index, long startTime, int slot) {
        this.kind = 3;
        this.owner = fragment;
        this.index = index;
        this.startTime = startTime;
        this.slot = slot;
    }
}
