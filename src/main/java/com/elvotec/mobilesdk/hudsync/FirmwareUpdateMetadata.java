/*
 * Describes an available firmware update and is Parcelable, so it can travel inside a Bundle. It
 * is built from a JSON object or from a Parcel. HUDConfigManager reads it from the response entry
 * named by updateKey and broadcasts it under extraKey.
 */
package com.elvotec.mobilesdk.hudsync;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class FirmwareUpdateMetadata implements Parcelable {
	public String displayName;
	public String svn;
	public String releaseNotes;
	public String installPath;
	public String url;
	
	public static String updateKey = "firmware_update";
	public static String extraKey = "firmware_update_extra";

	/**
	 * Each getString throws JSONException when its key is missing. A partial object therefore
	 * produces no instance, and the caller must catch the exception.
	 */
	public FirmwareUpdateMetadata(JSONObject data) throws JSONException {
		displayName = data.getString("display_name");
        svn = data.getString("svn");
        releaseNotes = data.getString("release_notes");
        installPath = data.getString("install_path");
        url = data.getString("url");
	}
	
	/**
	 * The five fields must be read in exactly the order writeToParcel writes them, or the values
	 * land in the wrong fields.
	 */
	public FirmwareUpdateMetadata(Parcel in) {
		displayName = in.readString();
		svn = in.readString();
		releaseNotes = in.readString();
		installPath = in.readString();
		url = in.readString();
	}
	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(displayName);
		dest.writeString(svn);
		dest.writeString(releaseNotes);
		dest.writeString(installPath);
		dest.writeString(url);
	}
	
    /**
     * Android uses CREATOR to rebuild instances from a Parcel by calling the Parcel constructor.
     */
    public static final Parcelable.Creator<FirmwareUpdateMetadata> CREATOR = new Parcelable.Creator() {

        public FirmwareUpdateMetadata createFromParcel(Parcel in) {
            return new FirmwareUpdateMetadata(in);
        }

        public FirmwareUpdateMetadata[] newArray(int size) {
            return new FirmwareUpdateMetadata[size];
        }
    };

}
