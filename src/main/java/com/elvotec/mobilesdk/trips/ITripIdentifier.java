/*
 * Parcelable handle for a trip: id, name and first timestamp in seconds.
 */
package com.elvotec.mobilesdk.trips;

import android.os.Parcelable;

public interface ITripIdentifier extends Parcelable {
	public String getId();
	public String getName();
	public long getFirstTimeStampSeconds();
}
