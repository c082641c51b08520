/*
 * Checks the wallpaper lists end to end. It covers which URLs Popular, Random, Favorites and
 * Categories show, how a saved Popular list is merged with the known URLs, and that tapping a
 * thumbnail opens the viewer on that picture. It also covers that a list's end loads more rows and
 * that cached thumbnails are used without a download. The counts expected here, 126 known URLs and
 * 99 per list, follow from the data the local host serves.
 */
package com.cyvorio.hd_4k_pubg_wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.adapter.ImageRow;
import app.adapter.RowsAdapter;
import app.fragment.CategoriesFragment;
import app.fragment.FavoritesFragment;
import app.fragment.HomeFragment;
import app.fragment.PopularFragment;
import app.fragment.RandomFragment;
import app.review.ImageCache;
import database.DataSnapshot;
import database.Database;

@RunWith(RobolectricTestRunner.class)
public class ListsTest extends HostedApp {

    @Test
    public void popularShowsTheLast99DatabaseUrlsAndOpensTheTappedPicture() {
        MainActivity activity = startMain();
        PopularFragment popular = fragment(activity, PopularFragment.class);
        // Popular shows exactly the last 99 entries under Urls, in database order.
        assertEquals(databaseUrls(99), popular.urls);
        // allUrls holds every URL read from the host's lists: 126 with this data.
        assertEquals(126, PopularFragment.allUrls.size());
        // Row 1, slot 2 is picture 5 of Popular's list.
        tapAndOpen(activity, R.id.popularRecyclerView, 1, 2, popular.urls);
    }

    @Test
    public void aSavedPopularListIsUsedWithItsUnknownUrlsReplaced() {
        Context context = RuntimeEnvironment.getApplication();
        // Set before startup, so the saved list is already in place when PopularFragment reads its
        // preferences.
        PopularFragment.sharedPrefs = context.getSharedPreferences("PopularFragmentPrefs", Context.MODE_PRIVATE);
        ArrayList<String> saved = databaseUrls(98);
        // A URL that is not among the known ones, placed first.
        saved.add(0, "http://localhost:47123/320/gone.jpg");
        PopularFragment.saveUrlList(saved, "top198Urls_1.0");
        PopularFragment popular = fragment(startMain(), PopularFragment.class);
        // The unknown URL is dropped, the other 98 keep their order, and the 99th place is filled
        // with a known URL.
        assertEquals(saved.subList(1, 99), popular.urls.subList(0, 98));
        assertTrue(PopularFragment.allUrls.contains(popular.urls.get(98)));

        // every fifth start asks the database, whatever is saved
        PopularFragment.sharedPrefs.edit().putInt("database_ses", 4).commit();
        // With the stored counter at 4, this restart is the fifth start, so Popular again equals
        // the database's last 99.
        assertEquals(databaseUrls(99), fragment(restartMain(), PopularFragment.class).urls);
    }

    static ArrayList<String> databaseUrls(int last) {
        ArrayList<String> urls = new ArrayList<>();
        // Keys hold URLs with :slash: and :dot: standing for / and ., which are turned back here.
        for (DataSnapshot child : Database.getInstance().children("Urls", last)) {
            urls.add(child.getKey().replace(":slash:", "/").replace(":dot:", "."));
        }
        return urls;
    }

    @Test
    public void randomCategoriesAndFavoritesShowRowsAndOpenTheTappedPicture() {
        MainActivity activity = startMain();
        // Tab 1 is Random.
        HomeFragment.tabLayout.getTabAt(1).select();
        waitFor(() -> rows(activity, R.id.randomRecyclerView) >= 3);
        RandomFragment random = fragment(activity, RandomFragment.class);
        // Random shows 99 picks, and every one of them is a known URL.
        assertEquals(99, random.imageUrls.size());
        assertTrue(PopularFragment.allUrls.containsAll(random.imageUrls));
        tapAndOpen(activity, R.id.randomRecyclerView, 2, 0, random.imageUrls);

        // Four favorites make two rows: three pictures, then one.
        ArrayList<String> favorites = new ArrayList<>(PopularFragment.allUrls.subList(0, 4));
        PopularFragment.saveUrlList(favorites, "favoriteWallpapers");
        HomeFragment.tabLayout.getTabAt(2).select();
        waitFor(() -> rows(activity, R.id.favoritesRecyclerView) == 2);
        FavoritesFragment favorite = fragment(activity, FavoritesFragment.class);
        // The last saved favorite is listed first.
        assertEquals(favorites.get(3), favorite.urls.get(0));
        waitFor(() -> favorite.rows.get(1) != null);
        // The second row holds one picture, so its slot 1 stays empty.
        assertNull(favorite.rows.get(1).bitmaps[1]);
        tapAndOpen(activity, R.id.favoritesRecyclerView, 1, 0, favorite.urls);

        // Categories is opened from the drawer, not from a tab.
        activity.navigationView.getMenu().performIdentifierAction(R.id.categories_menu, 0);
        waitFor(() -> rows(activity, R.id.categoriesRecyclerView) >= 3);
        CategoriesFragment categories = fragment(activity, CategoriesFragment.class);
        // Categories lists every known URL, in allUrls order.
        assertEquals(PopularFragment.allUrls, categories.urls);
        tapAndOpen(activity, R.id.categoriesRecyclerView, 0, 1, categories.urls);
    }

    @Test
    public void theEndOfEachListLoadsMoreRowsInPlaceOfItsLoadingRow() throws Exception {
        MainActivity activity = startMain();
        loadsMore(activity, R.id.popularRecyclerView);
        HomeFragment.tabLayout.getTabAt(1).select();
        waitFor(() -> rows(activity, R.id.randomRecyclerView) >= 3);
        loadsMore(activity, R.id.randomRecyclerView);
        activity.navigationView.getMenu().performIdentifierAction(R.id.categories_menu, 0);
        waitFor(() -> rows(activity, R.id.categoriesRecyclerView) >= 3);
        loadsMore(activity, R.id.categoriesRecyclerView);
    }

    static void loadsMore(MainActivity activity, int id) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        RowsAdapter adapter = (RowsAdapter) list.getAdapter();
        // Starts only when no load is running and the last entry is a row, not the loading row.
        waitFor(() -> !adapter.loading && adapter.rows.get(adapter.rows.size() - 1) != null);
        int shown = adapter.rows.size();
        // Scrolling far past the end makes the adapter's scroll listener call loadMore.
        list.scrollBy(0, 100000);
        // the new rows are added on the main thread, not while it waits
        Thread.sleep(200);
        // An unchanged count shows that the load added no rows off the main thread.
        assertEquals(shown, adapter.rows.size());
        waitFor(() -> !adapter.loading && adapter.rows.size() > shown);
        // One load adds at most six rows, and no loading row is left behind.
        assertTrue(adapter.rows.size() <= shown + 6);
        assertFalse(adapter.rows.contains(null));
    }

    @Test
    public void cachedThumbnailsFillTheirSlotsWithoutTheHost() {
        MainActivity activity = startMain();
        // Thumbnails are cached before Categories opens, so its first row can be filled from the
        // cache.
        ImageCache cache = new ImageCache(activity, "test");
        Bitmap cached = Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888);
        // true stores it as the thumbnail of URL 1, which is slot 1 of Categories' first row.
        cache.saveBitmap(PopularFragment.allUrls.get(1), cached, true);
        // a big picture under the same key leaves the thumbnail's name alone
        cache.saveBitmap(PopularFragment.allUrls.get(1), Bitmap.createBitmap(9, 1000, Bitmap.Config.ARGB_8888), false);
        activity.navigationView.getMenu().performIdentifierAction(R.id.categories_menu, 0);
        waitFor(() -> rows(activity, R.id.categoriesRecyclerView) >= 1);
        ImageRow first = fragment(activity, CategoriesFragment.class).rows.get(0);
        // Slot 1 got the 9-pixel-wide cached bitmap, while slot 0 was not cached and came from the
        // host 180 pixels wide.
        assertEquals(9, first.bitmaps[1].getWidth());
        assertEquals(180, first.bitmaps[0].getWidth());
    }

    @Test
    public void aSecondStartReadsEachSavedUrlOnceAndAMissingListRereadsTheRawLists() {
        startMain();
        // Lets the first start finish saving the list under urlsList_20_1.0 before its screen is
        // stopped.
        waitFor(() -> PopularFragment.readUrlList("urlsList_20_1.0").size() > 0);
        // a new main screen in the same process keeps the lists it has read
        stopActivities();
        started.clear();
        startMain();
        // The statics were kept, so a count still at 126 shows that no saved URL was added twice.
        assertEquals(126, PopularFragment.allUrls.size());
        // restartMain clears the statics, so this time the 126 comes from the saved lists alone.
        restartMain();
        assertEquals(126, PopularFragment.allUrls.size());

        // With one saved list gone, the next start reads the raw lists again: 21 lists and the
        // same 126 URLs.
        PopularFragment.sharedPrefs.edit().remove("urlsList_7_1.0").commit();
        restartMain();
        assertEquals(21, PopularFragment.allUrlLists.size());
        assertEquals(126, PopularFragment.allUrls.size());
    }
}
