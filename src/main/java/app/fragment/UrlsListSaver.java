/*
 * Saves each list in PopularFragment.allUrlLists under its own key on a worker thread. The keys
 * are numbered from 0 in iteration order and end with appVersion.
 */
package app.fragment;

import java.util.ArrayList;

public class UrlsListSaver extends Thread {
    public final PopularFragment parentFragment;

    public UrlsListSaver(PopularFragment parent) {
        this.parentFragment = parent;
    }
    @Override
    public void run() {
        int i = 0;
        for (ArrayList<String> e : PopularFragment.allUrlLists) {
            // Example: with appVersion 7, the third list is saved under "urlsList_2_7".
            PopularFragment.saveUrlList(e, "urlsList_" + i + "_" + parentFragment.appVersion);
            ++i;
        }
    }
}
