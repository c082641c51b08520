// Stand-in for Play's in-app review (there is no Play Store here): the manager RateUsManager makes
// over a ReviewService; its handler delivers the review dialog's answer.
package playreview;

import android.os.Handler;
import android.os.Looper;

public class ReviewManager {
    public final ReviewService service;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ReviewManager(ReviewService service) {
        this.service = service;
    }
}
