/*
 * Left-arrow click handler that forwards to the scrubber listener's onPrevious; a listener must be
 * set before the first tap.
 */
package com.elvotec.jetandroid.timeline;

import android.view.View;

class ScrubberWidget$1 implements View.OnClickListener {
    final  ScrubberWidget outer;

    ScrubberWidget$1(ScrubberWidget f) {
        outer = f;
    }

    @Override
    public void onClick(View v) {
        outer.listener.onPrevious();
    }
}
