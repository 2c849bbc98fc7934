/*
 * Maps the numeric codes and string keys that the web API uses for notification kinds onto enum
 * values. fromCode and fromKey scan all values in order and fall back to UNKNOWN, with a warning,
 * when nothing matches, so callers always get a non-null result.
 */
package com.elvotec.mobilesdk.engageweb.notifications;

import com.elvotec.mobilesdk.common.Log;

public enum NotificationType {
	UNKNOWN(0, "unkown"), 
	
	FRIEND_REQUEST(100, "friend_request"), 
	FRIEND_ACCEPT(101, "friend_accept"), 
	FRIEND_TRACKING_ONLINE(103, "friend_tracking_online"), 
	
	COMMENTS(105, "comments"), 
	LIKES(106, "likes"), 
	ADDITIONAL_COMMENTS(107, "additional_comments"),
	ADDED_TO_TRIP(108, "added_to_trip"), 
	
	COMMENT_MENTION(109, "comment_tag"), 
	PHOTO_MENTION(110, "photo_tag"), 
	TRIP_DESCRIPTION_MENTION(111, "trip_description_tag"),
	
	TRIP_COMPLETED(202, "trip_completed"), 
	SOFTWARE_UPDATE(300, "software_update"),
	
	EXTERNAL_NOTIFICATION(502, "external_notification");
	
	private static final String logTag = NotificationType.class.getName();
	
	private int code;
	public String key;

	private NotificationType(int code, String key) {
		this.code = code;
		this.key = key;
	}

	public static NotificationType fromCode(int code) {
		for (NotificationType t : values()) {
			if (t.code == code) {
				return t;
			}
		}
		Log.warn(logTag, "Unknown code: " + code);
		return UNKNOWN;
	}

	/**
	 * Keys are compared ignoring case, so LIKES matches likes; a null key matches nothing and
	 * returns UNKNOWN.
	 */
	public static NotificationType fromKey(String key) {
		for (NotificationType t : values()) {
			if (t.key.equalsIgnoreCase(key)) {
				return t;
			}
		}
		Log.warn(logTag, "Unknown key: " + key);
		return UNKNOWN;
	}
}
