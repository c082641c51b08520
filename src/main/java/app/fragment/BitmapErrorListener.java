/*
 * Routes a Volley download error back to the fragment that made the request, so it can ask for the
 * same picture again. Each constructor fixes kind to its own fragment type, which keeps the cast
 * in onErrorResponse in step with owner.
 */
package app.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * One error listener for four fragment types, as BitmapResponseListener: 0 Categories, 1
 * Favorites, 2 Popular, 3 Random. A failed thumbnail is requested again for the same index and slot.
 */
public final class BitmapErrorListener implements Response.ErrorListener {

    /**
     * Set only by the constructors, to a value from 0 to 3; it picks which cast of owner is used.
     */
    public final int kind;
    public final Object owner;
    /**
     * index and slot are handed back unchanged to downloadImage, so the retry targets the same
     * picture and the same place in its row.
     */
    public final int index;
    public final int slot;

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.i("BitmapErrorListener", "onErrorResponse: error in downloading image: " + index + " (" + kind + ")");
        // Each retry builds a new request, so a thumbnail that keeps failing is asked for again
        // after every error.
        switch (kind) {
            case 0:
                ((CategoriesFragment) owner).downloadImage(index, slot);
                return;
            case 1:
                ((FavoritesFragment) owner).downloadImage(index, slot);
                return;
            case 2:
                ((PopularFragment) owner).downloadImage(index, slot);
                return;
            // 3 is the only other value a constructor sets, so the default branch handles
            // RandomFragment.
            default:
                ((RandomFragment) owner).downloadImage(index, slot);
        }
    }

    public BitmapErrorListener(CategoriesFragment fragment, int index, int slot) {
        this.kind = 0;
        this.owner = fragment;
        this.index = index;
        this.slot = slot;
    }

    public BitmapErrorListener(FavoritesFragment fragment, int index, int slot) {
        this.kind = 1;
        this.owner = fragment;
        this.index = index;
        this.slot = slot;
    }

    public BitmapErrorListener(PopularFragment fragment, int index, int slot) {
        this.kind = 2;
        this.owner = fragment;
        this.index = index;
        this.slot = slot;
    }

    public BitmapErrorListener(RandomFragment fragment, int index, int slot) {
        this.kind = 3;
        this.owner = fragment;
        this.index = index;
        this.slot = slot;
    }
}
