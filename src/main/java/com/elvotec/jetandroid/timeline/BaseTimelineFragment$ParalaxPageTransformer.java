package com.elvotec.jetandroid.timeline;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.elvotec.jetandroid.R;

/**
 * Create translation increasing effect on fragments scrolling
 */
class BaseTimelineFragment$ParalaxPageTransformer implements ViewPager.PageTransformer {
    final  BaseTimelineFragment outer;

    BaseTimelineFragment$ParalaxPageTransformer(BaseTimelineFragment f) {
        outer = f;
    }
    @Override
    public void transformPage(View view, float position) {
        int width = view.getWidth();
        // position is the page's offset from the current page, in page widths.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
        } else if (position <= 1) { // [-1,1]
            View background = view.findViewById(R.id.root);
            if (background != null) {
                final float translationFactor = 0.2f;
                // Example: width 1000 at position 0.5 shifts the background by -100 px, and at -1
                // by +200 px. Pages without R.id.root are left unchanged.
                background.setTranslationX(width * -1 * position * translationFactor);
            }
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
        }
    }
}
