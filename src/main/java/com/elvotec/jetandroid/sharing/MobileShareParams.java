/*
 * Carries share text, a stat type and a flags int between Android components as a Parcelable.
 * writeToParcel writes flags, text and statType in that order, and the Parcel constructor reads
 * them back in the same order, so the two must change together. statType travels as a
 * Serializable. The public constructor starts flags at zero.
 */
package com.elvotec.jetandroid.sharing;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvotec.jetandroid.sharing.ShareTripActivity.ShareStatType;

public class MobileShareParams implements Parcelable {
    public int flags;
    public String text;
    public ShareStatType statType;

    public MobileShareParams(String text, ShareStatType statType) {
        this.flags = 0x00;
        this.text = text;
        this.statType = statType;
    }

    public MobileShareParams(Parcel in) {
        this.flags = in.readInt();
        this.text = in.readString();
        // The read order must mirror writeToParcel exactly: the int first, then the string, then
        // the serialized enum.
        this.statType = (ShareStatType)in.readSerializable();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.flags);
        dest.writeString(text);
        dest.writeSerializable(statType);
    }

    public static final Parcelable.Creator<MobileShareParams> CREATOR =
        new Parcelable.Creator<MobileShareParams>() {

            @Override
            public MobileShareParams createFromParcel(Parcel source) {
                return new MobileShareParams(source);
            }

            @Override
            public MobileShareParams[] newArray(int size) {
                return new MobileShareParams[size];
            }
        };
}
