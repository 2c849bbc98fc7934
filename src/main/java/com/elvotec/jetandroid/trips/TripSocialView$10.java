/*
 * Runnable that setRefreshing posts; it applies the spinner state captured at post time when the
 * refresh layout's queue runs it.
 */
package com.elvotec.jetandroid.trips;

class TripSocialView$10 implements Runnable {
    final boolean refreshing;
    final TripSocialView view;

    TripSocialView$10(TripSocialView tripSocialView, boolean flag) {
        this.view = tripSocialView;
        this.refreshing = flag;
    }

    public void run() {
        this.view.refreshLayout.setRefreshing(this.refreshing);
    }
}
