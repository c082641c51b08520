// Stand-in for Play's in-app review (there is no Play Store here): a review request's answer, the
// confirmation to show (a) and whether no dialog is needed (b).
package com.google.android.play.core.review;

import android.app.PendingIntent;

public class ReviewInfo {
    private final PendingIntent confirmation;
    private final boolean noDialog;

    public ReviewInfo(PendingIntent confirmation, boolean noDialog) {
        this.confirmation = confirmation;
        this.noDialog = noDialog;
    }

    public PendingIntent a() {
        return confirmation;
    }

    public boolean b() {
        return noDialog;
    }
}
