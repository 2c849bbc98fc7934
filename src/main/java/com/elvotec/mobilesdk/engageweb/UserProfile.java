/*
 * Holds a user's profile fields and converts them between a JSON object read from the web API, an
 * Android Parcel, and a JSON object for sending back. The JSON constructor fills the fields with
 * lenient opt readers, except picture, which is required. toJson leaves out placeholder birthdays
 * and any height or weight that is missing or not positive. writeToParcel and the Parcel
 * constructor share one fixed field order.
 */
package com.elvotec.mobilesdk.engageweb;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvotec.mobilesdk.common.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile implements Parcelable {
	
	// Constants
	private static final String logTag = UserProfile.class.getName();
	private static String autoUploadTripsKey = "auto_upload_trips";
	private static String phoneNumberKey = "phone_number";
	private static String genderKey = "gender";
	private static String pictureKey = "picture";
	private static String cityKey = "city";
	private static String isoKey = "iso";
	private static String bioKey = "bio";
	private static String birthdayKey = "birthday";
	private static String heightKey = "height";
	private static String weightKey = "weight";

	// Members
	public String picture;
	public String city;
	private Boolean autoUploadTrips;
	public String phoneNumber;
	public String gender;
	public String iso;
	public String bio;
	public String birthday;
	public Double height;
	public Double weight;
	
	public static final SimpleDateFormat birthdayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
	
	
	
	// Implementing Parcelable ###################################
	
	public static final Parcelable.Creator<UserProfile> CREATOR = new UserProfile$1();
	
	public UserProfile() {
	}
	
	// Constructors
	public UserProfile(JSONObject js) throws JSONException {
		// picture is required: getString throws JSONException when the key is absent, so the whole
		// profile fails to parse, while the other fields fall back to defaults.
		picture = js.getString(pictureKey);
		city = js.optString(cityKey);
		// The literal text null, in any case, is turned into a real null here.
		if ("null".equalsIgnoreCase(city)){
			city = null;
		}
		autoUploadTrips = js.optBoolean(autoUploadTripsKey);
		phoneNumber = js.optString(phoneNumberKey);
		gender = js.optString(genderKey);
		iso = js.optString(isoKey);
		bio = js.optString(bioKey);
		birthday = js.optString(birthdayKey);
		// optDouble yields NaN when the value is missing or not numeric, and toJson then drops it
		// because NaN > 0 is false.
		height = js.optDouble(heightKey);
		weight = js.optDouble(weightKey);
	}
	
	/**
	 * Must read in exactly the order writeToParcel writes: one flag byte, seven strings, then
	 * height and weight.
	 */
	public UserProfile(Parcel source) {
		this.autoUploadTrips = source.readByte() != 0;
		this.phoneNumber = source.readString();
		this.gender = source.readString();
		this.picture = source.readString();
		this.city = source.readString();
		this.iso = source.readString();
		this.bio = source.readString();
		this.birthday = source.readString();
		this.height = source.readDouble();
		this.weight = source.readDouble();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Boolean is stored as one byte, 1 for true and 0 for false, which matches the nonzero
		// test on read.
		dest.writeByte((byte) (this.autoUploadTrips ? 1 : 0));
		dest.writeString(this.phoneNumber);
		dest.writeString(this.gender);
		dest.writeString(this.picture);
		dest.writeString(this.city);
		dest.writeString(this.iso);
		dest.writeString(this.bio);
		dest.writeString(this.birthday);
		dest.writeDouble(this.height);
		dest.writeDouble(this.weight);
	}	
	
	public final JSONObject toJson() throws JSONException {
		final JSONObject result = new JSONObject();
		result.putOpt(autoUploadTripsKey, autoUploadTrips);
		result.putOpt(phoneNumberKey, phoneNumber);
		result.putOpt(genderKey, gender);
		result.putOpt(pictureKey, picture);
		result.putOpt(cityKey, city);
		result.putOpt(isoKey, iso);
		result.putOpt(bioKey, bio);
		
		if (isValidBirthday(birthday)) {
			result.putOpt(birthdayKey, birthday);
		}
		if (height != null && height > 0) {
			result.putOpt(heightKey, height);
		}
		if (weight != null && weight > 0) {
			result.putOpt(weightKey, weight);
		}
		return result;
	}
	
	public final Date getBirthdayDate() {
		Date result = null;
		if (isValidBirthday(birthday)) {
			try {
				result = birthdayFormat.parse(birthday);
			} catch (ParseException e) {
				Log.error(logTag, "Couldn't parse birthday: " + birthday);
				Log.info(logTag, e.getMessage(), e);
			}
		}
		return result;
	}
	
	/**
	 * Any string with four zeros in a row counts as a placeholder, so 0000-00-00 is rejected and
	 * 2012-11-01 passes; null is rejected as well.
	 */
	private static boolean isValidBirthday(String birthdayStr) {
		// "2012-11-01"
		return birthdayStr != null && !birthdayStr.contains("0000");
	}
	
	public final double getHeight() {
		return height == null ? 0 : height;
	}
	
	public final double getWeight() {
		return weight == null ? 0 : weight;
	}
}
