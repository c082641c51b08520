/*
 * Completion and failure listener whose owner and long value mean different things depending on
 * the constructor. For a RateUsManager, the long is the start time of the review request. For a
 * PersistentConnection, it is compared with currentTokenAttempt. onComplete casts the owner to
 * RateUsManager and onFailure casts it to PersistentConnection, so each callback must be
 * registered only for the event that matches its constructor.
 */
package app.review;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;

import connection.PersistentConnection;
import playreview.ReviewManager;
import playreview.ReviewResultReceiver;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

public final class ReviewCallback implements OnCompleteListener, OnFailureListener {
    public final Object owner;
    public final long startTime;

    @Override
    public void onComplete(Task task) {
        RateUsManager thiz = (RateUsManager) owner;
        long startTime = this.startTime;
        if (task.isSuccessful()) {
            // The review info is saved on the manager before it is used, so it stays available
            // after this callback returns.
            thiz.reviewInfo = (ReviewInfo) task.getResult();
            Log.i("RateUsManager", "activateReviewInfo: time taken: " + (System.currentTimeMillis()- startTime) );

            ReviewInfo reviewInfo = thiz.reviewInfo;
            if (null != reviewInfo) {
                ReviewManager manager = thiz.manager;
                Activity activity = thiz.activity;

                Task<Void> task2;
                // When reviewInfo.b() is true, the flow finishes at once with an already completed
                // task. Otherwise, PlayCoreDialogWrapperActivity is started with reviewInfo.a() as
                // the confirmation intent, the decor view's system UI visibility, and a result
                // receiver built on the manager's handler and a new task source, and the code
                // waits on that source's task.
                if (reviewInfo.b()) {
                    task2 = Tasks.forResult(null);
                } else {
                    Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                    intent.putExtra("confirmation_intent", reviewInfo.a());
                    intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                    TaskCompletionSource<Void> taskCompletionSource = new TaskCompletionSource<>();
                    intent.putExtra("result_receiver", new ReviewResultReceiver(manager.handler, taskCompletionSource));
                    activity.startActivity(intent);
                    task2 = taskCompletionSource.getTask();
                }
                // On either path, INSTALLER_NAME records RatingCompleted in preferences once the
                // flow task finishes.
                task2.addOnCompleteListener(InstallerCheck.INSTALLER_NAME);
            }

        } else {
            // A failed info request, including the case where there is no Play Store connection,
            // only shows a toast and logs; the request is not retried.
            Toast.makeText(thiz.context, "failed to start review!", Toast.LENGTH_SHORT).show();
            Log.i("RateUsManager", "activateReviewInfo: failed to start");
        }
    }

    @Override
    public void onFailure(Exception e) {
        PersistentConnection thiz = (PersistentConnection) this.owner;
        // Only the latest token attempt may change the connection state. An error from an older
        // attempt is logged and ignored, so a stale failure cannot disconnect a newer attempt.
        if (this.startTime == thiz.currentTokenAttempt) {
            thiz.connectionState = PersistentConnection.ConnectionState.Disconnected;
            thiz.logger.log("Error fetching token: " + e, null);
            // The state is set to Disconnected before reconnect is called.
            thiz.reconnect();
        } else {
            thiz.logger.log("Ignoring getToken error, because this was not the latest attempt.", null);
        }

    }

    public ReviewCallback(PersistentConnection owner, long startTime) {
        this.owner = owner;
        this.startTime = startTime;
    }

    public ReviewCallback(RateUsManager owner, long startTime) {
        this.owner = owner;
        this.startTime = startTime;
    }
}
