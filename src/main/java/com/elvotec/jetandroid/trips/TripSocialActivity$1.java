/*
 * Confirm-button handler of the delete-comment dialog. It asks the activity's helper to delete the
 * stored comment id through the helper's shared callback, starts the refresh spinner and logs the
 * deletion. The helper is read when the button is pressed, not when the dialog was built.
 */
package com.elvotec.jetandroid.trips;

import android.content.DialogInterface;

import com.elvotec.jetandroid.log.EngageAnalyticsEvents;

class TripSocialActivity$1 implements DialogInterface.OnClickListener {
    final TripSocialActivity activity;
    final String commentId;

    TripSocialActivity$1(TripSocialActivity activity, String s) {
        this.activity = activity;
        this.commentId = s;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        TripSocialHelper tripSocialHelper = this.activity.socialHelper;
        String str = this.commentId;
        tripSocialHelper.manager.deleteComment(str, tripSocialHelper.managerCallback);
        this.activity.socialView.setRefreshing(true);
        this.activity.engageAnalytics.logEvent(EngageAnalyticsEvents.INFOGRAPHIC.DELETE_COMMENT);
    }
}
