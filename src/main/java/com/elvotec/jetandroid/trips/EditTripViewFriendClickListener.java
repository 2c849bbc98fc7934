/*
 * Click handler for one friend thumbnail. It keeps the view and the friend id, and reports the id
 * to the view's listener as it stands at click time.
 */
package com.elvotec.jetandroid.trips;

import android.view.View;

class EditTripViewFriendClickListener implements View.OnClickListener{
    final EditTripView view;
    final String friendId;

    EditTripViewFriendClickListener(final EditTripView view, final String friendId) {
        this.view = view;
        this.friendId = friendId;
    }

    @Override
    public void onClick(final View v) {
        view.listener.onFriendClicked(friendId);
    }
}
