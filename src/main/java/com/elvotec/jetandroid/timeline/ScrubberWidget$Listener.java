/*
 * Callbacks the scrubber's arrow buttons use to move the pager one page back or forward.
 */
package com.elvotec.jetandroid.timeline;

public interface ScrubberWidget$Listener {
    void onPrevious();
    void onNext();
}
