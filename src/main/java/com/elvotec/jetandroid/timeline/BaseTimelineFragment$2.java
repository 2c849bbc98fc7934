/*
 * Moves the fragment's pager one page back or forward, with animation, when the scrubber's left or
 * right arrow is tapped.
 */
package com.elvotec.jetandroid.timeline;

class BaseTimelineFragment$2 implements ScrubberWidget$Listener {
    final  BaseTimelineFragment outer;

    BaseTimelineFragment$2(BaseTimelineFragment f) {
        outer = f;
    }

    @Override
    public final void onPrevious() {
        // ViewPager clamps the index into its page range, so a tap at either end stays on the
        // current page.
        outer.viewPager.setCurrentItem(outer.viewPager.getCurrentItem() - 1, true);
    }

    @Override
    public final void onNext() {
        outer.viewPager.setCurrentItem(outer.viewPager.getCurrentItem() + 1, true);
    }
}
