/*
 * Rebuilds EngageNotification objects from a Parcel through its Parcel constructor, and allocates
 * typed arrays during Parcelable unmarshalling.
 */
package com.elvotec.mobilesdk.engageweb.notifications;

import android.os.Parcel;
import android.os.Parcelable;

final class EngageNotification$1 implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		return new EngageNotification(source);
	}

	@Override
	public final Object[] newArray(int size) {
		return new EngageNotification[size];
	}
}
