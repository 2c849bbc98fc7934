package com.elvotec.jetandroid.timeline;

import android.view.View;

/**
 * Right-arrow click handler that forwards to the scrubber listener's onNext; a listener must be
 * set before the first tap.
 */
class ScrubberWidget$2 implements View.OnClickListener {
    final  ScrubberWidget outer;

    ScrubberWidget$2(ScrubberWidget f) {
        outer = f;
    }

    @Override
    public void onClick(View v) {
        outer.listener.onNext();
    }
}
