/*
 * Tapping the comment input calls scrollToBottom, which posts the delayed scroll runnable.
 */
package com.elvotec.jetandroid.trips;

import android.view.View;

class TripSocialView$7 implements View.OnClickListener {
    final TripSocialView view;

    TripSocialView$7(TripSocialView tripSocialView) {
        this.view = tripSocialView;
    }

    public void onClick(View view) {
        this.view.scrollToBottom();
    }
}
