/*
 * Saves PopularFragment's current urls on a worker thread under a key that ends with the app's
 * version name, so each installed version keeps its own list. If the package lookup fails, the
 * stack trace is printed and the save still runs with the default name.
 */
package app.fragment;

import android.content.pm.PackageManager;

public class Top198Saver extends Thread {
    public final PopularFragment parentFragment;

    public Top198Saver(PopularFragment parent) {
        this.parentFragment = parent;
    }
    @Override
    public void run() {
        String versionName = "";
        try {
            versionName = parentFragment.context.getPackageManager().getPackageInfo(parentFragment.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e0) {
            e0.printStackTrace();
        }
        PopularFragment.saveUrlList(parentFragment.urls, "top198Urls_" + versionName);
    }
}
