/*
 * Polls the active network on a background thread until the activity is finishing or destroyed.
 * Each pass writes the static connected flag and then posts MultiTaskRunnable to the main thread,
 * handing it the snackbar and a shared one-element interval. The loop then sleeps for whatever
 * value that array holds.
 */
package ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyvorio.hd_4k_pubg_wallpapers.MainActivity;
import com.cyvorio.hd_4k_pubg_wallpapers.R;
import com.google.android.material.snackbar.Snackbar;

import app.fragment.MultiTaskRunnable;

/**
 * Watches the connection while the activity lives: MainActivity.connected follows it, and
 * MultiTaskRunnable shows or hides the offline snackbar and sets how long to sleep.
 */
public class ConnectionWatcher extends Thread {
    public final MainActivity activity;
    public final Snackbar snackbar;

    public ConnectionWatcher(MainActivity activity) {
        this.activity = activity;
        // The snackbar is made once here, so every pass shows or hides this same instance.
        this.snackbar = Snackbar.make(activity.drawerLayout, R.string.no_internet, Snackbar.LENGTH_INDEFINITE);
    }

    @Override
    public void run() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A one-element array lets the posted runnable and this loop share one changeable value;
        // the first wait is 2500 ms.
        long[] interval = {2500};
        while (!activity.isFinishing() && !activity.isDestroyed()) {
            NetworkInfo network = manager.getActiveNetworkInfo();
            MainActivity.connected = network != null && network.isConnected();
            activity.runOnUiThread(new MultiTaskRunnable(snackbar, interval));
            try {
                Thread.sleep(interval[0]);
            } catch (InterruptedException e) {
                // An interrupt ends the thread at once, without a final poll.
                return;
            }
        }
    }
}
