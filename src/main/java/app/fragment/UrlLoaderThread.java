/*
 * Runs PopularFragment.getUrlsFromDatabase for the given fragment on this new thread.
 */
package app.fragment;

public class UrlLoaderThread extends Thread {
    public final PopularFragment owner;

    @Override
    public void run() {
        PopularFragment.getUrlsFromDatabase(this.owner);
    }

    public UrlLoaderThread(PopularFragment fragment) {
        this.owner = fragment;
    }
}
