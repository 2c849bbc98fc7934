/*
 * Represents one notification from the web API, flattened from a wrapped JSON record into plain
 * fields, and carries it between Android components as a Parcelable. The JSON constructor takes
 * the sender's id and picture URL from a TripUser built from the nested from_user object. It also
 * converts the timestamp from seconds to milliseconds. writeToParcel and the Parcel constructor
 * must keep the same field order.
 */
package com.elvotec.mobilesdk.engageweb.notifications;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvotec.mobilesdk.trips.model.TripUser;

import org.json.JSONException;
import org.json.JSONObject;

public class EngageNotification implements Parcelable {
	
	private static final String logTag = EngageNotification.class.getName();
	
	public String id;
	public NotificationType type;
	public String userId;
	public String userPictureUrl;
	public String message;
	public boolean seen;
	public String targetUrl;
	public long timestamp;

	public EngageNotification(JSONObject jo) throws JSONException {	
		// Every field is required: each get call throws JSONException on a missing key, and
		// parseNotifications catches that to skip the entry.
		JSONObject inner = jo.getJSONObject("Notification");
		this.id = inner.getString("id");
		this.type = NotificationType.fromCode(inner.getInt("code"));
		TripUser user = new TripUser(inner.getJSONObject("from_user"));
		this.userId = user.id;
		this.userPictureUrl = user.getPictureUrl();
		this.message = inner.getString("message");
		this.seen = inner.getBoolean("seen_state");
		this.timestamp = inner.getLong("timestamp") * 1000; // seconds to milliseconds
		this.targetUrl = inner.getString("target_url");					
	}

	public EngageNotification(Parcel in) {
		this.id = in.readString();
		this.type = (NotificationType) in.readSerializable();
		this.userId = in.readString();
		this.userPictureUrl = in.readString();
		this.message = in.readString();
		this.seen = in.readInt() == 1;
		this.targetUrl = in.readString();
		this.timestamp = in.readLong();
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeSerializable(this.type);
		dest.writeString(this.userId);
		dest.writeString(this.userPictureUrl);
		dest.writeString(this.message);
		dest.writeInt(this.seen ? 1 : 0);
		dest.writeString(this.targetUrl);
		dest.writeLong(this.timestamp);
	}

	public static final Parcelable.Creator<EngageNotification> CREATOR = new EngageNotification$1();

}
