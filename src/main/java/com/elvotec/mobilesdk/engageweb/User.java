/*
 * Holds a user's id, name, profile, HUD flag and friend count. populateFrom fills these from a
 * server "User" object and an optional "UserProfile" object, and the accessors read or replace
 * them afterwards.
 */
package com.elvotec.mobilesdk.engageweb;

import org.json.JSONException;
import org.json.JSONObject;

public class User {

	protected String id;
	protected String firstName;
	protected String lastName;
	protected UserProfile profile;
	protected Boolean hudActive;
	protected Integer friendCount;
	
	/**
	 * id, first_name and last_name are required; a missing one throws after earlier fields were
	 * already set. A null profile object leaves the existing profile unchanged.
	 */
	public final void populateFrom(JSONObject rawUserObj, JSONObject rawProfileObj) throws JSONException {
		// "User"
		this.id = rawUserObj.getString("id");
		this.firstName = rawUserObj.getString("first_name");
		this.lastName = rawUserObj.getString("last_name");
		if (rawProfileObj != null) {
			this.profile = new UserProfile(rawProfileObj);
		}
		// optBoolean and optInt default to false and 0, so after this call neither field is null.
		this.hudActive = rawUserObj.optBoolean("hud_active");
		this.friendCount = rawUserObj.optInt("friend_count");
	}
	
	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}
	
	public final String getFullName()
	{
		// A null part shows up as the text "null", for example "Ann null".
		return firstName + " " + lastName;
	}

	public final String getFirstName() {
		return firstName;
	}

	public final void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public final String getLastName() {
		return lastName;
	}

	public final void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public final UserProfile getProfile() {
		return profile;
	}

	public final void setProfile(UserProfile profile) {
		this.profile = profile;
	}
	
	public final void setHudActive(boolean active) {
		this.hudActive = Boolean.valueOf(active);
	}
	
	public final String getProfileUrl()
	{
		// This is null when no profile is set.
		return profile != null ? profile.picture : null;
	}
	
	public final int getFriendCount() {
		// Returns 0 until the count is populated or set.
		return friendCount != null ? friendCount.intValue() : 0;
	}

	public final void setFriendCount(int friendCount) {
		this.friendCount = Integer.valueOf(friendCount);
	}
	
}
