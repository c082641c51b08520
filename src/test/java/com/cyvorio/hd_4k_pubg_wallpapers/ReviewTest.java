/*
 * Checks the review prompt, which is driven by the session counter in PopularFragmentPrefs and
 * stopped once RatingCompleted holds "ok".
 */
package com.cyvorio.hd_4k_pubg_wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReviewTest extends HostedApp {

    @Test
    public void everyThirdStartAsksForAReviewUntilOneIsDone() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("PopularFragmentPrefs", Context.MODE_PRIVATE);
        prefs.edit().putInt("session_PopularFragmentPrefs", 1).commit();
        startMain();
        // Each start raises the counter by one, so 1 becomes 2, which is not a third start, and no
        // activity is launched.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        startMain();
        next(PlayCoreDialogWrapperActivity.class);
        waitFor(() -> "ok".equals(prefs.getString("RatingCompleted", "")));

        // After the review, a start that takes the counter from 5 to 6 still counts but opens
        // nothing.
        prefs.edit().putInt("session_PopularFragmentPrefs", 5).commit();
        startMain();
        assertEquals(6, prefs.getInt("session_PopularFragmentPrefs", 0));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
