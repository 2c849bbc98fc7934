/*
 * Click handler for the likes row that asks the listener to show the users who liked.
 */
package com.elvotec.jetandroid.trips;

import android.view.View;

class TripSocialView$9 implements View.OnClickListener {
    final TripSocialView view;

    TripSocialView$9(TripSocialView tripSocialView) {
        this.view = tripSocialView;
    }

    public void onClick(View view) {
        this.view.listener.showLikes();
    }
}
