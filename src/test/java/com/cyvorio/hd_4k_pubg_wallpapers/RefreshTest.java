/*
 * Both tests start the main screen, keep the first row object, pull the list with synthetic
 * touches and wait for a different first row. A different first row shows that the list was
 * rebuilt from the start, and the tests then check that the paging index matches the rows. The
 * pull helper ends the spinner's animation itself before checking that refreshing has stopped.
 */
package com.cyvorio.hd_4k_pubg_wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;

import app.adapter.ImageRow;
import app.fragment.HomeFragment;
import app.fragment.PopularFragment;
import app.fragment.RandomFragment;

@RunWith(RobolectricTestRunner.class)
public class RefreshTest extends HostedApp {

    @Test
    public void aPullOnPopularShowsItsListAgainFromTheFirstRow() throws Exception {
        MainActivity activity = startMain();
        PopularFragment popular = fragment(activity, PopularFragment.class);
        waitFor(() -> !popular.downloading);
        // A new ImageRow is a different reference, so keeping the old first row lets the wait tell
        // a rebuilt list from the old one.
        ImageRow first = popular.items.get(0);
        pull(activity, R.id.idSRLpopular);
        waitFor(() -> popular.items.size() >= 3 && popular.items.get(0) != first && !popular.downloading);
        // Each row holds three thumbnails, so after the refresh nextIndex is exactly three per row
        // shown; for example, 4 rows give 12.
        assertEquals(popular.nextIndex, 3 * popular.items.size());
        assertEquals(99, popular.urls.size());
    }

    @Test
    public void aPullOnRandomShowsNewPicksFromTheFirstRow() throws Exception {
        MainActivity activity = startMain();
        HomeFragment.tabLayout.getTabAt(1).select();
        RandomFragment random = fragment(activity, RandomFragment.class);
        waitFor(() -> random.items.size() >= 3 && !random.isDownloading);
        // A copy is needed because refresh clears imageUrls in place, and a kept reference would
        // compare the new picks with themselves.
        ArrayList<String> picks = new ArrayList<>(random.imageUrls);
        ImageRow first = random.items.get(0);
        pull(activity, R.id.idSRLRandom);
        waitFor(() -> random.items.size() >= 3 && random.items.get(0) != first && !random.isDownloading);
        assertEquals(random.nextIndex, 3 * random.items.size());
        assertEquals(99, random.imageUrls.size());
        assertNotEquals(picks, random.imageUrls);
    }

    /** Drags the list down past the refresh distance and lets the spinner run. */
    static void pull(MainActivity activity, int id) throws Exception {
        SwipeRefreshLayout layout = activity.findViewById(id);
        long time = SystemClock.uptimeMillis();
        // One down at y 50, moves every 30 pixels up to 600 and an up there, all with one
        // timestamp, make a 550 pixel drag.
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 600; y += 30) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 600, 0));
        // The spinner's animation ends on a draw pass, which the host here doesn't make: end it.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getAnimation() == null) continue;
            // onAnimationEnd is not public on View, so reflection with setAccessible calls it, and
            // only on children that have an animation attached.
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            end.invoke(layout.getChildAt(i));
        }
        assertFalse(layout.isRefreshing());
    }
}
