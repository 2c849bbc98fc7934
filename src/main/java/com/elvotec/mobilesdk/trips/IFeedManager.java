/*
 * Feed operations: refreshing the trip feed and loading its next page.
 */
package com.elvotec.mobilesdk.trips;

public interface IFeedManager {
	void refreshFeed();
	void getNextPage();
}
