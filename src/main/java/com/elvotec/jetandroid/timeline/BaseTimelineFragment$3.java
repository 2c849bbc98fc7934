/*
 * Keeps the scrubber in step with the pager. While a page scrolls, it reveals the scrubber and
 * slides two time labels. When a page is selected, it updates the arrows, and at position 0 it
 * asks the feed manager for the next page.
 */
package com.elvotec.jetandroid.timeline;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.elvotec.mobilesdk.common.Log;

class BaseTimelineFragment$3 implements ViewPager.OnPageChangeListener {
    final  BaseTimelineFragment outer;

    BaseTimelineFragment$3(BaseTimelineFragment f) {
        outer = f;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, final int positionOffsetPixels) {
        outer.revealScrubber();
        ScrubberWidget scrubber = outer.scrubber;
        float offsetPixels = positionOffsetPixels;
        String leftText = scrubber.getTimeLabel(position);
        String rightText = scrubber.getTimeLabel(position + 1);
        scrubber.leftLabel.setText(leftText);
        // The left label, for page position, moves left by the scrolled pixels, and the right
        // label, for position + 1, slides in from the widget's right edge. For example, with a
        // width of 1000 and an offset of 300, the left label sits at -300 and the right at 700.
        scrubber.leftLabel.setTranslationX(-1.0F * offsetPixels);
        scrubber.rightLabel.setText(rightText);
        scrubber.rightLabel.setTranslationX(scrubber.getWidth() - offsetPixels);
        if (offsetPixels == 0.0F) {//Hide right label if no new text
            scrubber.rightLabel.setVisibility(View.GONE);
        } else {
            scrubber.rightLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageSelected(int position) {
        outer.scrubber.setArrowsForPosition(position);
        //pre-fetch previous page at the end
        if (position == 0 && outer.feedManager != null) {
            Log.debug(BaseTimelineFragment.logTag, "Reached the end of the timeline. Get next page of trips");
            outer.feedManager.getNextPage();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
