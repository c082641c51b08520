package app.fragment;

import java.util.ArrayList;

public class FavoritesReverser extends Thread {
    public final FavoritesFragment paraFragment;

    public FavoritesReverser(FavoritesFragment FavoritesFragment) {
        this.paraFragment = FavoritesFragment;
    }
    @Override
    public void run() {
        // Show the favorites in reverse order of the stored list.
        ArrayList<String> rev = new ArrayList<>();
        for (int i = this.paraFragment.urls.size() - 1; i >= 0; --i) {
            rev.add(paraFragment.urls.get(i));
        }
        this.paraFragment.urls = rev;
        // Downloads start only after urls holds the reversed list, so click positions match the
        // rows shown.
        // Rows are built on the main thread, where the adapter reads them.
        this.paraFragment.executor.execute(new Runnable() {
            @Override
            public void run() {
                paraFragment.startDownloads();
            }
        });
    }
}
