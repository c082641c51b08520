package com.cyvorio.hd_4k_pubg_wallpapers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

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

import app.fragment.HomeFragment;
import app.fragment.PopularFragment;
import imagehost.ImageHost;

/** Starts the app as its users do, with the image host stand-in, and waits on its threads. */
public abstract class HostedApp {
    final ArrayList<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startImageHost() throws Exception {
        ImageHost.start();
    }

    @Before
    public void resetProcess() {
        PopularFragment.allUrls.clear();
        PopularFragment.allUrlLists.clear();
        PopularFragment.mainUrls.clear();
        MainActivity.firstRun = true;
        HomeFragment.selectedTab = 0;
    }

    @After
    public void stopActivities() {
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
    }

    <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    MainActivity startMain() {
        MainActivity activity = start(MainActivity.class, null);
        waitFor(() -> rows(activity, R.id.popularRecyclerView) >= 3);
        return activity;
    }

    /** The next activity the app started, as the system would start it. */
    <T extends android.app.Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(intent != null && intent.getComponent().getClassName().equals(type.getName()));
        return start(type, intent);
    }

    static int rows(android.app.Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
