/*
 * Rebuilds UserProfile objects from a Parcel through its Parcel constructor, and allocates typed
 * arrays during Parcelable unmarshalling.
 */
package com.elvotec.mobilesdk.engageweb;

import android.os.Parcel;
import android.os.Parcelable;

final class UserProfile$1 implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(final Parcel source) {
            return new UserProfile(source);
        }

        @Override
        public final Object[] newArray(final int size) {
            return new UserProfile[size];
        }
}
