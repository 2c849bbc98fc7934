/*
 * Tapping the no-comments placeholder opens the soft keyboard for the comment input.
 */
package com.elvotec.jetandroid.trips;

import android.view.View;

class TripSocialView$4 implements View.OnClickListener {
    final TripSocialView view;

    TripSocialView$4(TripSocialView tripSocialView) {
        this.view = tripSocialView;
    }

    public void onClick(View view) {
        this.view.showKeyboard();
    }
}
