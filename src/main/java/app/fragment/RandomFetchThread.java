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
            // The first row is built on the main thread, as in onCreateView.
            fragment.executor.execute(new Runnable() {
                @Override
                public void run() {
                    fragment.downloadNext();
                }
            });
        }
    }
