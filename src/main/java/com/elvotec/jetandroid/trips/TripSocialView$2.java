/*
 * Touch handler on the scroll view that hides the keyboard for action code 2. It returns false, so
 * the scroll view still handles every touch itself.
 */
package com.elvotec.jetandroid.trips;

import android.view.MotionEvent;
import android.view.View;

class TripSocialView$2 implements View.OnTouchListener {
    final TripSocialView view;

    TripSocialView$2(TripSocialView tripSocialView) {
        this.view = tripSocialView;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 2) {
            this.view.hideKeyboard();
        }
        return false;
    }
}
