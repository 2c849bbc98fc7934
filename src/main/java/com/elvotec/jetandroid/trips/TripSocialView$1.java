/*
 * Pull-to-refresh handler that passes the gesture to the view's listener, or does nothing if no
 * listener is set.
 */
package com.elvotec.jetandroid.trips;

import android.support.v4.widget.SwipeRefreshLayout;

class TripSocialView$1 implements SwipeRefreshLayout.OnRefreshListener {
    final TripSocialView view;

    TripSocialView$1(TripSocialView tripSocialView) {
        this.view = tripSocialView;
    }

    public void onRefresh() {
        if (this.view.listener != null) {
            this.view.listener.onRefresh();
        }
    }
}
