/*
 * Receives an all-time trip summary; failures arrive through the inherited error listener.
 */
package com.elvotec.mobilesdk.trips;

import com.elvotec.mobilesdk.engageweb.IOnErrorListener;
import com.elvotec.mobilesdk.trips.model.AllTimeSummary;

public interface IAllTimeRequestCallback extends IOnErrorListener {
    void onReceiveAllTime(AllTimeSummary allTime);
}
