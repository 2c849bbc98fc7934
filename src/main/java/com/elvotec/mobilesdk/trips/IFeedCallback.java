/*
 * Feed listener: stored identifiers arrive first, fresh ones after each stored refresh, then
 * completion; an empty next page signals no more pages.
 */
package com.elvotec.mobilesdk.trips;

import com.elvotec.mobilesdk.engageweb.IOnErrorListener;

import java.util.List;

public interface IFeedCallback extends IOnErrorListener{
	void onGotCachedTripIdentifiers(List<? extends ITripIdentifier> tripIdentifiers);
	void onGotTripIdentifiers(List<? extends ITripIdentifier> tripIdentifiers);
	void onRefreshComplete();
    void onNoMoreTripPages();
}
