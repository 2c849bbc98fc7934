/*
 * Runnable posted by scrollToBottom with a 500 ms delay; it calls fullScroll on the view's scroll
 * view.
 */
package com.elvotec.jetandroid.trips;

class TripSocialView$8 implements Runnable {
    final TripSocialView view;

    TripSocialView$8(TripSocialView tripSocialView) {
        this.view = tripSocialView;
    }

    public void run() {
        this.view.scrollView.fullScroll(130);
    }
}
