/*
 * Screen showing a trip's title, comments and likes, where the user can comment, like, delete
 * comments and open profiles or the list of likers. The trip arrives through onGotCachedTrip or
 * onReceiveTrip, which store it, build a TripSocialHelper bound to it and fill the TripSocialView.
 * Until then socialHelper and trip are null, so the like, comment and long-click handlers depend
 * on a trip having been received. Each post goes through the helper's manager, whose result
 * returns here as onSocialUpdateSuccess, which asks tripFetcher for a refresh, or as onError. The
 * view's content stays hidden until onRefreshComplete runs with a trip stored.
 */
package com.elvotec.jetandroid.trips;

import javax.inject.Inject;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.dialog.EngagePopup;
import com.elvotec.jetandroid.log.EngageAnalytics;
import com.elvotec.jetandroid.log.EngageAnalyticsEvents;
import com.elvotec.jetandroid.util.AppNavUtil;
import com.elvotec.jetandroid.util.InfographicUtil;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.trips.TripSocialManager;
import com.elvotec.mobilesdk.trips.model.Trip;
import com.elvotec.mobilesdk.trips.model.TripComment;
import com.elvotec.mobilesdk.trips.model.TripLike;
import com.elvotec.mobilesdk.trips.model.TripUser;

import java.util.ArrayList;

public class TripSocialActivity extends TripActivity implements TripSocialView$ViewListener,
        TripSocialManager.ITripSocialCallback {
    private static final String logTag = TripSocialActivity.class.getName();

    /**
     * Filled by the injection adapter's injectMembers; every analytics call below expects it to be
     * set.
     */
    @Inject
    EngageAnalytics engageAnalytics;

    /**
     * Null until the first non-null trip arrives; a new helper replaces it each time one does.
     */
    TripSocialHelper socialHelper;
    private Trip trip;
    TripSocialView socialView;
    /**
     * Text of the comment being posted, kept so onError can put it back in the input; null when no
     * comment post is in flight.
     */
    private String pendingComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setUpEnabled(true);

        socialView = (TripSocialView) getLayoutInflater().inflate(R.layout.view_trippage_social, null);
        setContentView(socialView);

        // Without the popup-keyboard extra, the soft keyboard starts hidden.
        if (!getIntent().hasExtra("intent_popup_keyboard")) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        if (getIntent().hasExtra("intent_single_parent")) {
            // make Single activity the parent
            Intent intentParent = new Intent(this, SingleTripActivity.class).putExtra("key_trip_id", tripId);
            setParentIntent(intentParent);
        }

        // Registered before any trip loads, so setupCommentView hands this activity to every
        // comment row it builds.
        this.socialView.listener = this;
        this.socialView.setContentHidden(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        socialView.hideKeyboard();
    }

    @Override
    public final void addComment(final String comment) {
        // Null and empty text are ignored; whitespace-only text still gets posted here.
        if (comment != null && !comment.isEmpty()) {
            pendingComment = comment;
            this.socialHelper.manager.postComment(comment, this.socialHelper.managerCallback);
            // The input is emptied right away; onError restores the saved text if the post fails.
            socialView.commentInput.setText("");
            socialView.commentInput.clearFocus();
            socialView.hideKeyboard();
            socialView.setRefreshing(true);
            engageAnalytics.logEvent(EngageAnalyticsEvents.INFOGRAPHIC.COMMENT);
        }
    }

    @Override
    public final void onUserSelected(final String userId) {
        AppNavUtil.create(this)
                .goToUserProfile(userId)
                .launch();
    }

    @Override
    public final void onCommentLongClicked(TripComment comment) {
        final String currentUserId = AuthenticationManager.getCurrentUser().getId();
        // Only the comment's author or the trip's owner gets the delete dialog. For example, a
        // viewer who long-presses someone else's comment on someone else's trip sees nothing.
        if (comment.user.id.equals(currentUserId) || trip.user.id.equals(currentUserId)) {
            final String commentId = comment.id;
            new AlertDialog.Builder(TripSocialActivity.this)
                    .setMessage(R.string.dialog_confirm_delete_comment)
                    .setPositiveButton(R.string.button_confirm, new TripSocialActivity$1(this, commentId))
                    .setNegativeButton(R.string.button_cancel, null)
                    .show();
        }
    }

    @Override
    public final void toggleLike() {
        this.socialHelper.likeTrip();
        // trip.likes still holds the state from before this like request, so negating it shows the
        // toggled state at once. If the list holds the current user's like, the button turns
        // unselected while the request runs.
        boolean isLiked = !InfographicUtil.containsCurrentUserLike(trip.likes);
        this.socialView.setLikes(trip.likes, isLiked);
        socialView.setRefreshing(true);
        engageAnalytics.logEvent(EngageAnalyticsEvents.INFOGRAPHIC.CHEERED);
    }

    @Override
    public final void showLikes() {
        if (trip == null || trip.likes == null || trip.likes.isEmpty()) {
            // no likes
            return;
        }

        ArrayList<TripUser> users = new ArrayList<>();
        for (TripLike like : trip.likes) {
            users.add(like.user);
        }
        AppNavUtil.create(this)
                .goToTripUsers(R.string.title_text_likes, users)
                .launch();
    }

    @Override
    public void onReceiveTrip(Trip trip) {
        // A null trip is ignored and the previous trip stays shown.
        if (trip != null) {
            this.trip = trip;
            this.socialHelper = new TripSocialHelper(this);
            this.socialHelper.setTrip(this.trip);
            if (this.socialView != null) {
                final String tripTitle = this.trip.name;
                final String tripSubtitle = InfographicUtil.getTripTitle(getResources(), this.trip);
                this.socialView.titleView.setText(tripTitle);
                this.socialView.subtitleView.setText(tripSubtitle);
                this.socialView.setupCommentView(this.trip.comments);
                final boolean isLiked = InfographicUtil.containsCurrentUserLike(this.trip.likes);
                this.socialView.setLikes(this.trip.likes, isLiked);
            }
        }
    }

    @Override
    public void onGotCachedTrip(Trip trip) {
        // The refresh is requested before the cached copy is shown, so cached data appears while
        // fresh data loads. A null cache only triggers the refresh.
        tripFetcher.refreshTrip();
        if (trip != null) {
            onReceiveTrip(trip);
        }
    }

    @Override
    public void onRefreshStarted() {
        socialView.setRefreshing(true);
    }

    @Override
    public void onRefreshComplete() {
        socialView.setRefreshing(false);
        // Content shows once any trip has been stored, whatever the outcome of this refresh.
        if (trip == null) {
            socialView.setContentHidden(true);
        } else {
            socialView.setContentHidden(false);
        }
    }

    @Override
    public void onSocialUpdateSuccess() {
        Log.debug(logTag, "Like/comment posted successfully. Refreshing the trip");
        // Reloads the trip so the new comment, like or deletion appears from fetched data.
        tripFetcher.refreshTrip();
        pendingComment = null;
    }

    @Override
    public void onError(String errorMessage) {
        // Only addComment sets pendingComment, so a failed like or deletion leaves the input
        // alone. For example, a failed post of "nice" puts "nice" back and reopens the keyboard.
        if (pendingComment != null) {
            socialView.commentInput.setText("");
            socialView.commentInput.append(pendingComment);
            socialView.showKeyboard();
            pendingComment = null;
        }
        socialView.setRefreshing(false);
        new EngagePopup(this).showError2(errorMessage);
    }

    @Override
    public void onRefresh() {
        tripFetcher.refreshTrip();
    }
}
