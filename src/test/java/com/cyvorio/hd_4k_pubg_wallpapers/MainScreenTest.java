/*
 * Checks MainActivity's frame: the drawer toggle colour, the three home tabs kept in step with the
 * pager, and drawer items that swap the page or add one to a stored RemoveAds count. It also
 * covers the order in which back closes, moves and leaves, and the offline snackbar. Slides,
 * swipes and network polls complete only on later looper passes, so each check waits through
 * HostedApp's waitFor or idle. Network state is changed through Robolectric's ConnectivityManager
 * shadow.
 */
package com.cyvorio.hd_4k_pubg_wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.fragment.CategoriesFragment;
import app.fragment.HomeFragment;
import database.Database;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends HostedApp {

    @Test
    public void drawerToggleIsWhiteAndTabsFollowTapsAndSwipes() {
        MainActivity activity = startMain();
        DrawerArrowDrawable toggle = (DrawerArrowDrawable) activity.toolbar.getNavigationIcon();
        // The toggle is tinted with the white colour resource.
        assertEquals(activity.getResources().getColor(R.color.white), toggle.getColor());
        assertEquals(3, HomeFragment.tabLayout.getTabCount());

        ViewPager2 pager = activity.findViewById(R.id.vPagerHome);
        HomeFragment.tabLayout.getTabAt(2).select();
        // The drag below starts from an idle pager on tab 2, the last one.
        waitFor(() -> pager.getCurrentItem() == 2 && HomeFragment.selectedTab == 2 && pager.getScrollState() == ViewPager2.SCROLL_STATE_IDLE);
        // Ten drags of 6% of the width, 60% in all, move toward the previous page, so the pager
        // should settle on tab 1.
        pager.beginFakeDrag();
        for (int i = 0; i < 10; i++) {
            pager.fakeDragBy(pager.getWidth() * 0.06f);
            // Idling between steps lets the pager lay out each new offset.
            idle();
        }
        pager.endFakeDrag();
        waitFor(() -> HomeFragment.tabLayout.getSelectedTabPosition() == 1 && HomeFragment.selectedTab == 1);
    }

    @Test
    public void drawerItemsShowTheirPageOrCountRemoveAds() {
        MainActivity activity = startMain();
        // false opens the drawer without animation, so it is open at once.
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        activity.navigationView.getMenu().performIdentifierAction(R.id.categories_menu, 0);
        idle();
        // The drawer item puts CategoriesFragment in the main container and sets selectedPage to
        // 1.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.mainActivityFragmentCotainer) instanceof CategoriesFragment);
        assertEquals(1, activity.selectedPage);
        assertTrue(activity.navigationView.getMenu().findItem(R.id.categories_menu).isChecked());
        // The drawer then closes by itself, and closed steps its slide along.
        waitFor(() -> closed(activity));

        activity.navigationView.getMenu().performIdentifierAction(R.id.home_menu, 0);
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.mainActivityFragmentCotainer) instanceof HomeFragment);
        assertEquals(0, activity.selectedPage);

        // RemoveAds holds a count as text; null means no taps yet.
        String before = Database.getInstance().get("RemoveAds");
        int count = before == null ? 0 : Integer.parseInt(before);
        activity.navigationView.getMenu().performIdentifierAction(R.id.remove_ads_menu, 0);
        // Passes only when the stored count has risen by exactly one.
        waitFor(() -> String.valueOf(count + 1).equals(Database.getInstance().get("RemoveAds")));
        assertTrue(activity.navigationView.getMenu().findItem(R.id.remove_ads_menu).isChecked());
    }

    @Test
    public void backClosesTheDrawerThenGoesToTheFirstTabThenLeaves() {
        MainActivity activity = startMain();
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        // The first back only closes the drawer.
        activity.onBackPressed();
        waitFor(() -> closed(activity));
        HomeFragment.tabLayout.getTabAt(1).select();
        idle();
        // Back on tab 1 returns to tab 0 without finishing.
        activity.onBackPressed();
        idle();
        assertEquals(0, HomeFragment.tabLayout.getSelectedTabPosition());
        assertFalse(activity.isFinishing());
        // Back on tab 0 finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnCategoriesLeaves() {
        MainActivity activity = startMain();
        activity.navigationView.getMenu().performIdentifierAction(R.id.categories_menu, 0);
        idle();
        // On Categories, back finishes at once instead of going to Home.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineShowsTheSnackbarAndBlocksTaps() {
        MainActivity activity = startMain();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, ConnectionWatcher clears connected and shows the snackbar on its
        // next poll.
        shadowOf(manager).setActiveNetworkInfo(null);
        waitFor(() -> snackbar(activity) != null && snackbar(activity).isShown());
        assertFalse(MainActivity.connected);
        RecyclerView list = activity.findViewById(R.id.popularRecyclerView);
        // A tap while offline starts no activity.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rowImage0).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A connected Wi-Fi network sets the flag again and hides the snackbar.
        shadowOf(manager).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        waitFor(() -> snackbar(activity) == null || !snackbar(activity).isShown());
        assertTrue(MainActivity.connected);
    }

    /** The drawer slides on draw passes, which the host here doesn't make by itself. */
    static boolean closed(MainActivity activity) {
        // waitFor calls this on every pass, so each check also moves the slide on.
        activity.drawerLayout.computeScroll();
        return !activity.drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    static View snackbar(MainActivity activity) {
        // Null while no snackbar view is in the window.
        return activity.findViewById(com.google.android.material.R.id.snackbar_text);
    }
}
