// Stand-in for Play's in-app review (there is no Play Store here): one request for review
// information, answered with a ReviewInfo whose confirmation opens the stand-in review dialog.
package playcore;

import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;

import playreview.ReviewService;

public class ReviewRequest implements Runnable {
    public final ReviewService service;
    public final TaskCompletionSource result;

    public ReviewRequest(ReviewService service, TaskCompletionSource result, TaskCompletionSource failure) {
        this.service = service;
        this.result = result;
    }

    @Override
    public void run() {
        ReviewService.logger.info("onGetLaunchReviewFlowInfo (%s)", service.packageName);
        Intent dialog = new Intent(service.context, PlayCoreDialogWrapperActivity.class);
        PendingIntent confirmation = PendingIntent.getActivity(service.context, 0, dialog, PendingIntent.FLAG_IMMUTABLE);
        result.trySetResult(new ReviewInfo(confirmation, false));
    }
}
