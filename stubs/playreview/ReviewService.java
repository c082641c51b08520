// Stand-in for Play's in-app review service (there is no Play Store here): its connection runs
// review requests on the main thread, where the store's service would answer them.
package playreview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.TaskCompletionSource;

import logging.Logger;
import playcore.ReviewException;

public class ReviewService {
    public static final Logger logger = new Logger("ReviewService");
    public final Context context;
    public final String packageName;
    public final Connection connection = new Connection();

    public ReviewService(Context context) {
        this.context = context;
        this.packageName = context.getPackageName();
    }

    public static class Connection {
        public void execute(Runnable request, TaskCompletionSource source) {
            if (!new Handler(Looper.getMainLooper()).post(request)) {
                source.trySetException(new ReviewException(-1, 2));
            }
        }
    }
}
