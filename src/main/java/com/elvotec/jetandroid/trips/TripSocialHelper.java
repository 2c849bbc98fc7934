/*
 * Binds a TripSocialManager to one trip and holds the single callback passed with every request
 * made through it. That callback relays results to the listener given at construction. setTrip
 * must run before likeTrip or any direct use of manager, which stays null until then.
 */
package com.elvotec.jetandroid.trips;

import com.elvotec.mobilesdk.trips.TripSocialManager;
import com.elvotec.mobilesdk.trips.TripSocialManager;
import com.elvotec.mobilesdk.trips.model.Trip;

public class TripSocialHelper {

    TripSocialManager manager;
    public static final String logTag = TripSocialHelper.class.getName();
    TripSocialManager.ITripSocialCallback managerCallback = new TripSocialHelper$1(this);
    TripSocialManager.ITripSocialCallback listener;

    public TripSocialHelper(TripSocialManager.ITripSocialCallback listener) {
        this.listener = listener;
    }

    public final void setTrip(Trip trip) {this.manager = new TripSocialManager(trip);}

    public final void likeTrip() {
        this.manager.postLike(managerCallback);
    }

}
