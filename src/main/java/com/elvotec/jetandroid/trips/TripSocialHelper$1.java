/*
 * Forwards the trip social manager's success and error results to the helper's listener, as it is
 * at call time; results are dropped while that listener is null.
 */
package com.elvotec.jetandroid.trips;

import com.elvotec.mobilesdk.trips.TripSocialManager;

class TripSocialHelper$1 implements TripSocialManager.ITripSocialCallback {
    final TripSocialHelper helper;

    TripSocialHelper$1(TripSocialHelper tripSocialHelper) {
        this.helper = tripSocialHelper;
    }

    public void onSocialUpdateSuccess() {
        if (this.helper.listener != null) {
            this.helper.listener.onSocialUpdateSuccess();
        }
    }

    public void onError(String errorMessage) {
        if (this.helper.listener != null) {
            this.helper.listener.onError(errorMessage);
        }
    }
}
