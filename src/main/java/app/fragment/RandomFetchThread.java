package app.fragment;

/**
 * Does the same work as the thread in onCreateView: pick the random URLs first, then start the
 * first row.
 */
public class RandomFetchThread extends Thread {
        public final RandomFragment fragment;
        public RandomFetchThread(RandomFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            RandomFragment.loadRandomUrls(fragment);
            fragment.downloadNext();
        }
    }
