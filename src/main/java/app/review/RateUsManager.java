/*
 * Starts an in-app review request as soon as it is constructed. It builds a ReviewManager over the
 * application context, asks the service for review info, and hands the resulting task to a
 * ReviewCallback together with a start time. The callback later stores the ReviewInfo back on this
 * object and uses the kept activity to launch the review dialog.
 */
package app.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.review.ReviewInfo;

import logging.Logger;
import playcore.ReviewException;
import playcore.ReviewRequest;
import playreview.ReviewManager;
import playreview.ReviewService;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

public class RateUsManager  {

    public ReviewManager manager;
    public Context context;
    public Activity activity;
    public ReviewInfo reviewInfo;

    public RateUsManager(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        // The application context is preferred; the given context is used only when
        // getApplicationContext returns null.
        Context xo = context.getApplicationContext();
        if (xo == null) {
            xo = context;
        }

        this.manager = new ReviewManager(new ReviewService(xo));

        ReviewManager manager = this.manager;
        ReviewService service = manager.service;
        Logger logger = ReviewService.logger;
        logger.info("requestInAppReview (%s)", service.packageName);

        Task task;
        // Without a service connection, the request fails at once with a ReviewException. The
        // callback still runs and takes its failure branch.
        if (service.connection == null) {
            logger.error("Play Store app is either not installed or not the official version");
            ReviewException exception = new ReviewException(-1, 1);
            task = Tasks.forException(exception);
        } else {
            TaskCompletionSource taskCompletionSource = new TaskCompletionSource<>();
            service.connection.execute(new ReviewRequest(service, taskCompletionSource, taskCompletionSource), taskCompletionSource);
            task = taskCompletionSource.getTask();
        }

        // Taken after the request is issued; the callback subtracts it from the completion time to
        // log how long the request took.
        long currentTime = System.currentTimeMillis();

        task.addOnCompleteListener(new ReviewCallback(this,currentTime));
    }



}
