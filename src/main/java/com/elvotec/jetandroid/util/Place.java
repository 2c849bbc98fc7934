package com.elvotec.jetandroid.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A city found by the place search: its text, its place id and, once fetched, its country code.
 */
public class Place implements Parcelable {

    public String description;
    public String placeId;
    public String countryCode;

    public Place(String description, String placeId) {
        this.description = description;
        this.placeId = placeId;
    }

    private Place(Parcel in) {
        description = in.readString();
        placeId = in.readString();
        countryCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(placeId);
        dest.writeString(countryCode);
    }

    public static final Parcelable.Creator<Place> CREATOR = new Parcelable.Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            return new Place(in);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };
}
