/*
 * Base for Robolectric tests that run the real activities against a local image host, which is
 * started once per class. Every test begins with the static lists cleared, the connected flag set
 * and tab 0 chosen. Activities started through start are recorded, so stopActivities can take each
 * of them through pause, stop and destroy. waitFor polls a condition, idling the main looper
 * between checks, and fails after 30 seconds; the finders and tapAndOpen build on it.
 */
package com.cyvorio.hd_4k_pubg_wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.adapter.UrlsHolder;
import app.fragment.HomeFragment;
import app.fragment.PopularFragment;
import imagehost.ImageHost;

/** Starts the app as its users do, with the image host stand-in, and waits on its threads. */
public abstract class HostedApp {
    /**
     * Holds each controller made by start, in start order, so the teardown can end all of them.
     */
    final ArrayList<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startImageHost() throws Exception {
        ImageHost.start();
    }

    @Before
    public void resetProcess() {
        // These lists are static and outlive any activity; without clearing, a test would see the
        // lists read by the test before it.
        PopularFragment.allUrls.clear();
        PopularFragment.allUrlLists.clear();
        PopularFragment.mainUrls.clear();
        MainActivity.connected = true;
        HomeFragment.selectedTab = 0;
    }

    @After
    public void stopActivities() {
        // Ends each activity in lifecycle order, so loops that check isFinishing or isDestroyed,
        // such as ConnectionWatcher, stop.
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
        // Pictures still on their way are saved in this test's files, not in the next test's.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start and resume and makes the activity visible, so the returned
        // activity is on screen.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    MainActivity startMain() {
        MainActivity activity = start(MainActivity.class, null);
        // Startup counts as done once the Popular adapter holds three rows.
        waitFor(() -> rows(activity, R.id.popularRecyclerView) >= 3);
        return activity;
    }

    /** Ends every activity and the process's static lists, then starts the app again. */
    MainActivity restartMain() {
        // stopActivities leaves the ended controllers in the list, so it is emptied here before
        // the new start adds to it.
        stopActivities();
        started.clear();
        resetProcess();
        return startMain();
    }

    /** The next activity the app started, as the system would start it. */
    <T extends android.app.Activity> T next(Class<T> type) {
        // Takes the next intent the app asked to start; Robolectric records such intents instead
        // of launching them.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(intent != null && intent.getComponent().getClassName().equals(type.getName()));
        return start(type, intent);
    }

    static int rows(android.app.Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Counts adapter items, not child views, so rows scrolled out of sight still count; the
        // result is 0 while the list or its adapter is missing.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static void idle() {
        // Runs the main-looper tasks that fall due within the next 50 ms of shadow time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                // The timeout's AssertionError is an Error, not an Exception, so it passes the
                // catch below unchanged.
                assertTrue("timed out", System.currentTimeMillis() < end);
                idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition or from the sleep also fails the test.
            throw new AssertionError(e);
        }
    }

    static <T extends Fragment> T fragment(MainActivity activity, Class<T> type) {
        ArrayList<T> found = new ArrayList<>();
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Only fragments with a view count, so the returned one can already be searched
                // for its lists.
                if (type.isInstance(f) && f.getView() != null) found.add(type.cast(f));
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }

    /** Taps slot of row and checks the viewer opens on that picture of that list. */
    FullSizeImageView tapAndOpen(MainActivity activity, int listId, int row, int slot, ArrayList<String> urls) {
        RecyclerView list = activity.findViewById(listId);
        int[] ids = {R.id.rowImage0, R.id.rowImage1, R.id.rowImage2};
        // Scrolling gives the row a view holder; the wait lets layout run before the slot is
        // looked up.
        list.scrollToPosition(row);
        waitFor(() -> list.findViewHolderForAdapterPosition(row) != null
                && list.findViewHolderForAdapterPosition(row).itemView.findViewById(ids[slot]) != null);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(ids[slot]).performClick();
        FullSizeImageView viewer = next(FullSizeImageView.class);
        assertSame(urls, UrlsHolder.urls);
        // The viewer starts on the flat index; row 2 slot 0, for example, is 6.
        assertEquals(3 * row + slot, viewer.position);
        waitFor(() -> viewer.bitmaps.size() > viewer.position && viewer.bitmaps.get(viewer.position) != null);
        assertNotNull(viewer.bitmaps.get(viewer.position));
        // The page must hold the 1000-pixel-high picture, not a thumbnail.
        assertEquals(1000, viewer.bitmaps.get(viewer.position).getHeight());
        return viewer;
    }
}
