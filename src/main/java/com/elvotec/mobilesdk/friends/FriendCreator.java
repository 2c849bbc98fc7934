/*
 * Backs Friend.CREATOR: createFromParcel calls Friend's Parcel constructor, and newArray allocates
 * a Friend array of the requested size.
 */
package com.elvotec.mobilesdk.friends;

import android.os.Parcel;
import android.os.Parcelable;

final class FriendCreator implements Parcelable.Creator {
    FriendCreator() {
    }

    @Override
    public final Object createFromParcel(final Parcel source) {
        return new Friend(source);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new Friend[size];
    }
}
