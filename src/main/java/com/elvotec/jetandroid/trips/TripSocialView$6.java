/*
 * Shows or hides the send button as the comment input turns non-blank or blank, using the view's
 * hasText flag so each change animates only once. For example, typing "a" into an empty input
 * slides the button in, and typing "b" next changes nothing. Deleting back to "", or leaving only
 * spaces, slides it out.
 */
package com.elvotec.jetandroid.trips;

import android.text.Editable;
import android.text.TextWatcher;

import com.elvotec.jetandroid.util.AnimUtil;

class TripSocialView$6 implements TextWatcher {
    final TripSocialView view;

    TripSocialView$6(TripSocialView tripSocialView) {
        this.view = tripSocialView;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if (charSequence == null || charSequence.length() <= 0 || charSequence.toString().trim().isEmpty()) {
            if (this.view.hasText) {
                AnimUtil.slideOut(this.view.sendButton);
            }
            this.view.hasText = false;
            return;
        }
        if (!this.view.hasText) {
            AnimUtil.slideIn(this.view.sendButton);
        }
        this.view.hasText = true;
    }
}
