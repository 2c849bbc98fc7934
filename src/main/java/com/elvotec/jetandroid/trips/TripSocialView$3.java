/*
 * Like-button click handler that asks the view's listener to toggle the like, if a listener is
 * set.
 */
package com.elvotec.jetandroid.trips;

import android.view.View;

class TripSocialView$3 implements View.OnClickListener {
    final TripSocialView view;

    TripSocialView$3(TripSocialView tripSocialView) {
        this.view = tripSocialView;
    }

    public void onClick(View view) {
        if (this.view.listener != null) {
            this.view.listener.toggleLike();
        }
    }
}
