/*
 * Receives a trip request's trip list, its delta_since marker, and error messages from the
 * inherited listener.
 */
package com.elvotec.mobilesdk.trips;

import com.elvotec.mobilesdk.engageweb.IOnErrorListener;
import com.elvotec.mobilesdk.trips.model.Trip;

import java.util.List;

public interface ITripRequestCallback extends IOnErrorListener {
    void onReceiveTripData(List<Trip> tripList);
    void onReceiveDeltaSince(String deltaSince);
}
