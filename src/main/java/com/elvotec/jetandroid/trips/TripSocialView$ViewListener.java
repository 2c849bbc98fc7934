/*
 * Callbacks that TripSocialView sends to its owner for comment, like and likes-list actions.
 * Comment-row events and pull-to-refresh arrive through the two parent interfaces.
 */
package com.elvotec.jetandroid.trips;

import android.support.v4.widget.SwipeRefreshLayout;

import com.elvotec.jetandroid.views.CommentView;

public interface TripSocialView$ViewListener
        extends CommentView.CommentListener,
        SwipeRefreshLayout.OnRefreshListener {
    void addComment(String comment);

    void toggleLike();

    void showLikes();
}
