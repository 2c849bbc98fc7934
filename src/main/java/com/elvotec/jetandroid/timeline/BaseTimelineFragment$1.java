/*
 * Forwards the swipe-to-refresh gesture to the fragment's refresh, which shows the spinner and
 * asks the feed manager to reload.
 */
package com.elvotec.jetandroid.timeline;

import android.support.v4.widget.SwipeRefreshLayout;

class BaseTimelineFragment$1 implements SwipeRefreshLayout.OnRefreshListener {
    final  BaseTimelineFragment outer;

    BaseTimelineFragment$1(BaseTimelineFragment f) {
        outer = f;
    }

    @Override
    public void onRefresh() {
        outer.refresh();
    }
}
