/*
 * Exercises FullSizeImageView, the pager opened by tapping a Popular thumbnail, through its
 * paging, cache reads, favourites, gallery saves, wallpaper applies, sharing and leaving. Each
 * test opens it through openPopular with a row and a slot, so the first page shown is three times
 * the row plus the slot. The checks read the viewer's own fields and Robolectric's shadows for
 * toasts, dialogs, the content resolver and WallpaperManager. The Apply dialog leads to a second
 * dialog, and chooseInDialog picks in whichever of the two is showing.
 */
package com.cyvorio.hd_4k_pubg_wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.fragment.FavoritesFragment;
import app.fragment.HomeFragment;
import app.fragment.PopularFragment;
import app.review.ImageCache;
import database.Database;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest extends HostedApp {

    FullSizeImageView openPopular(MainActivity activity, int row, int slot) {
        return tapAndOpen(activity, R.id.popularRecyclerView, row, slot, fragment(activity, PopularFragment.class).urls);
    }

    @Test
    public void opensOnTheTappedPictureLoadsItsNeighboursAndSwipes() {
        FullSizeImageView viewer = openPopular(startMain(), 1, 1);
        // Row 1, slot 1 is page 3 * 1 + 1 = 4.
        assertEquals(4, viewer.viewPager.getCurrentItem());
        // A null entry in bitmaps is a page not yet loaded, so both neighbours of page 4 must be
        // filled before the swipe.
        waitFor(() -> viewer.bitmaps.get(3) != null && viewer.bitmaps.get(5) != null);
        viewer.viewPager.setCurrentItem(5);
        // Page 5, once bound, reports itself shown, which fetches its next neighbour, page 6.
        waitFor(() -> viewer.position == 5 && viewer.bitmaps.get(6) != null);
    }

    @Test
    public void aCachedPictureIsShownWithoutTheHost() throws Exception {
        MainActivity activity = startMain();
        // Pages 2 and 4 are cached under their full-size URL, found by mapping the thumbnail's
        // index in allUrls into mainUrls; the 9 pixel width tells these bitmaps apart.
        for (int i = 2; i <= 4; i += 2) {
            String url = fragment(activity, PopularFragment.class).urls.get(i);
            String full = PopularFragment.mainUrls.get(PopularFragment.allUrls.indexOf(url));
            new ImageCache(activity, "test").saveBitmap(full, Bitmap.createBitmap(9, 1000, Bitmap.Config.ARGB_8888), false);
        }
        FullSizeImageView viewer = openPopular(activity, 0, 2);
        // Page 2 comes from the cache without any wait.
        assertEquals(9, viewer.bitmaps.get(2).getWidth());
        // a cached neighbour reaches the pages on the main thread, not on the loading thread
        viewer.onImageShown(5);
        Thread.sleep(300);
        assertNull(viewer.bitmaps.get(4));
        waitFor(() -> viewer.bitmaps.get(4) != null);
        assertEquals(9, viewer.bitmaps.get(4).getWidth());
    }

    @Test
    public void theHeartKeepsAFavouriteAcrossRestartsThatTheFavoritesTabShowsOnResume() {
        MainActivity activity = startMain();
        FullSizeImageView viewer = openPopular(activity, 0, 1);
        String url = viewer.imageUrls.get(1);
        viewer.addToFavButton.performClick();
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_baseline_favorite_24, shadowOf(viewer.addToFavButton.getDrawable()).getCreatedFromResId());
        // After going back, tab 2 shows the favourites; its single row carries the url just added,
        // and the empty text is hidden.
        viewer.onBackPressed();
        HomeFragment.tabLayout.getTabAt(2).select();
        waitFor(() -> rows(activity, R.id.favoritesRecyclerView) == 1);
        FavoritesFragment favorites = fragment(activity, FavoritesFragment.class);
        assertEquals(url, favorites.urls.get(0));
        assertEquals(View.GONE, favorites.emptyText.getVisibility());

        // After the restart, the same picture still shows the filled heart, and a second tap
        // removes it from the saved favoriteWallpapers list.
        MainActivity again = restartMain();
        FullSizeImageView second = openPopular(again, 0, 1);
        assertEquals(R.drawable.ic_baseline_favorite_24, shadowOf(second.addToFavButton.getDrawable()).getCreatedFromResId());
        second.addToFavButton.performClick();
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());
        assertFalse(PopularFragment.readUrlList("favoriteWallpapers").contains(url));
        second.onBackPressed();
        HomeFragment.tabLayout.getTabAt(2).select();
        FavoritesFragment none = fragment(again, FavoritesFragment.class);
        // With no favourites left, the empty text is checked once the fragment has resumed, so the
        // wait is on isResumed rather than on a row count.
        waitFor(() -> none.isResumed());
        assertEquals(View.VISIBLE, none.emptyText.getVisibility());
    }

    @Test
    public void saveAsksForStorageThenSavesEachPositionOnceAndTenAtMost() {
        FullSizeImageView viewer = openPopular(startMain(), 0, 0);
        // Without the storage permission, Save only asks for READ_EXTERNAL_STORAGE and inserts
        // nothing.
        viewer.saveToGalleryButton.performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(viewer).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(shadowOf(viewer.getContentResolver()).getInsertStatements().isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The result is delivered by hand with request code 3432 and grant result 0, which is
        // PERMISSION_GRANTED, after the shadow grants the permission.
        viewer.onRequestPermissionsResult(3432, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        waitFor(() -> "Wallpaper saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, shadowOf(viewer.getContentResolver()).getInsertStatements().size());
        assertEquals("image/jpeg", shadowOf(viewer.getContentResolver()).getInsertStatements().get(0).getContentValues().get("mime_type"));

        // Saving the same position again shows a second toast and makes no second insert.
        viewer.saveToGalleryButton.performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        viewer.viewPager.setCurrentItem(1);
        waitFor(() -> viewer.position == 1 && viewer.bitmaps.get(1) != null);
        // Nine more entries in pendingUrls push it to the cap of ten, so the save of page 1 only
        // shows a toast, and the insert count stays at one.
        for (int i = 10; i < 19; i++) viewer.pendingUrls.add("" + i);
        viewer.saveToGalleryButton.performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals(1, shadowOf(viewer.getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void applySetsHomeLockOrBothBehindTheOverlayAndCountsThePictureOnce() throws Exception {
        FullSizeImageView viewer = openPopular(startMain(), 1, 0);
        // The counter key follows the database rule that keys hold no "/": "/" becomes ":slash:"
        // and "." becomes ":dot:". Page 3 is row 1, slot 0.
        String key = "Urls/" + viewer.imageUrls.get(3).replace("/", ":slash:").replace(".", ":dot:");
        int before = Integer.parseInt(Database.getInstance().get(key));
        WallpaperManager wallpapers = WallpaperManager.getInstance(viewer);
        // A wallpaper set gives a new id, so the ids read before applying show which of home and
        // lock changed.
        int home = wallpapers.getWallpaperId(WallpaperManager.FLAG_SYSTEM);
        int lock = wallpapers.getWallpaperId(WallpaperManager.FLAG_LOCK);
        chooseInDialog(viewer, 0);
        // Both, then each task of the main thread in turn, so the overlay is seen before it goes.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        // runOneTask steps the main looper one task at a time, so the overlay from
        // ApplyingOverlayRunnable is seen before the task that undoes it runs, and the sleep lets
        // the setting thread post.
        while (viewer.loadingLayout.getVisibility() != View.VISIBLE) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(5);
        }
        assertEquals(0.5f, viewer.mainLayout.getAlpha(), 0);
        assertTrue((viewer.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);

        // Once "Wallpaper applied" shows, both ids have changed, the home bitmap is page 3's, and
        // the overlay is undone, with loading hidden and the touch flag cleared.
        waitFor(() -> "Wallpaper applied".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(home, wallpapers.getWallpaperId(WallpaperManager.FLAG_SYSTEM));
        assertNotEquals(lock, wallpapers.getWallpaperId(WallpaperManager.FLAG_LOCK));
        assertEquals(viewer.bitmaps.get(3), shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(View.INVISIBLE, viewer.loadingLayout.getVisibility());
        assertEquals(0, viewer.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // The picture's counter is kept as a string value and rises by one.
        waitFor(() -> String.valueOf(before + 1).equals(Database.getInstance().get(key)));

        home = wallpapers.getWallpaperId(WallpaperManager.FLAG_SYSTEM);
        lock = wallpapers.getWallpaperId(WallpaperManager.FLAG_LOCK);
        // Picking 0 twice chooses Apply and then Home, which changes only the home id; picking 0
        // and then 1 chooses Lock, which changes only the lock id.
        chooseInDialog(viewer, 0);
        chooseInDialog(viewer, 0);
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertNotEquals(home, wallpapers.getWallpaperId(WallpaperManager.FLAG_SYSTEM));
        assertEquals(lock, wallpapers.getWallpaperId(WallpaperManager.FLAG_LOCK));
        home = wallpapers.getWallpaperId(WallpaperManager.FLAG_SYSTEM);
        chooseInDialog(viewer, 0);
        chooseInDialog(viewer, 1);
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals(home, wallpapers.getWallpaperId(WallpaperManager.FLAG_SYSTEM));
        assertNotEquals(lock, wallpapers.getWallpaperId(WallpaperManager.FLAG_LOCK));
        // After two more applies, the counter is still before + 1, so the picture is counted once
        // however often it is applied.
        idle();
        assertEquals(String.valueOf(before + 1), Database.getInstance().get(key));
    }

    @Test
    public void openInAnotherAppAndShareOfferTheJpeg() {
        FullSizeImageView viewer = openPopular(startMain(), 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        String key = "Urls/" + viewer.imageUrls.get(0).replace("/", ":slash:").replace(".", ":dot:");
        int before = Integer.parseInt(Database.getInstance().get(key));
        // Item 1 of the Apply dialog starts a chooser whose wrapped EXTRA_INTENT attaches the
        // picture as image/jpeg data, and this use also raises the picture's counter by one.
        chooseInDialog(viewer, 1);
        Intent attach = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/jpeg", attach.getType());
        assertNotNull(attach.getData());
        waitFor(() -> String.valueOf(before + 1).equals(Database.getInstance().get(key)));

        // The toolbar's share item starts a chooser around an ACTION_SEND intent that carries the
        // JPEG as EXTRA_STREAM.
        viewer.toolbar.getMenu().performIdentifierAction(R.id.fullSizeMenuShare, 0);
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void theBackArrowAndTheBackKeyReturnToTheList() {
        MainActivity activity = startMain();
        FullSizeImageView viewer = openPopular(activity, 0, 0);
        // The toolbar's navigation arrow is an ImageButton child, so clicking every ImageButton
        // child taps it; the viewer then finishes and clears active.
        for (int i = 0; i < viewer.toolbar.getChildCount(); i++) {
            if (viewer.toolbar.getChildAt(i) instanceof ImageButton) viewer.toolbar.getChildAt(i).performClick();
        }
        assertTrue(viewer.isFinishing());
        assertFalse(viewer.active);
        FullSizeImageView second = openPopular(activity, 0, 1);
        second.onBackPressed();
        assertTrue(second.isFinishing());
        // Back finishes only the viewer and leaves the main activity running.
        assertFalse(activity.isFinishing());
    }

    /** Taps Apply, or picks from the dialog already shown, and idles until the choice has run. */
    static void chooseInDialog(FullSizeImageView viewer, int item) {
        // Only an AlertDialog that is still showing is reused; otherwise Apply is tapped and the
        // new dialog is taken. Two calls in a row therefore pick from the first dialog and then
        // from the one it opens.
        AlertDialog dialog = ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
        if (dialog == null || !dialog.isShowing()) {
            viewer.applyButton.performClick();
            idle();
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        }
        // performItemClick with a null view passes the item as both the position and the id.
        dialog.getListView().performItemClick(null, item, item);
        idle();
    }
}
