/*
 * Send-button click handler. It converts the input's text and its friend tags to markup with
 * TagMentionSpanHelper and passes the result to the listener's addComment; nothing happens without
 * a listener.
 */
package com.elvotec.jetandroid.trips;

import android.view.View;

import com.elvotec.jetandroid.util.TagMentionSpanHelper;

class TripSocialView$5 implements View.OnClickListener {
    final TripSocialView view;

    TripSocialView$5(TripSocialView tripSocialView) {
        this.view = tripSocialView;
    }

    public void onClick(View view) {
        if (this.view.listener != null) {
            this.view.listener.addComment(TagMentionSpanHelper.toMarkup(this.view.commentInput.getText().toString(), this.view.commentInput.getTags()));
        }
    }
}
