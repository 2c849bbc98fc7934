/*
 * Extends User with account data: access token, expiry, email, units, buddy tracking, privacy
 * level and linked social network tokens. parseJson reads the server's login shape, with top-level
 * token and expiry plus "User" and "UserProfile" objects, both at login and on later updates.
 * toJson writes that same shape back with every field, so the constructor can read it again.
 * toUpdateJson writes only the non-null editable fields, and buildPictureJson builds a standalone
 * picture-upload body.
 */
package com.elvotec.mobilesdk.engageweb;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an authenticated user with access to stored credentials.
 */
public class LoggedInUser extends User {

	private static String accessTokenKey = "access_token";
	private static String expiresKey = "expires";
	private static String emailKey = "email";
	private static String measurementKey = "measurement";
	private static String buddyTrackingEnabledKey = "buddy_tracking_enabled";
	private static String pictureKey = "picture";
	private static String externalServiceAccessTokenKey = "ExternalServiceAccessToken";
	private static String externalServiceTypeKey = "external_service_type";
	/**
	 * Same text as accessTokenKey, but read inside each external-service entry rather than at the
	 * top level.
	 */
	private static String externalAccessTokenKey = "access_token";
	
	/**
	 * Defines the measurement units of the user.
	 *
	 */
	public static enum UNIT_TYPE {
        METRIC,
        IMPERIAL        
    }
	
	/**
	 * Set only when parsing with login true; updates keep the existing token.
	 */
	String accessToken;
	public Long expires;
	public String email;
	public UNIT_TYPE unitType;
	public Map<SocialNetworks, String> socialNetworkTokens;
	/**
	 * This is null until parsed or set. isBuddyTrackingEnabled reads null as false, and
	 * toUpdateJson leaves it out.
	 */
	private Boolean buddyTrackingEnabled;
	/**
	 * 1 means public and 2 means private, as written by setPrivacyLevel.
	 */
	private Integer privacyLevel;

    /**
     * Every field starts null, including socialNetworkTokens, which only parseJson creates.
     */
    public LoggedInUser() {
    }
	
	/**
	 * The JSON must contain access_token and expires as well as the fields parseJson always
	 * requires.
	 */
	public LoggedInUser(JSONObject rawLoggedinUser) throws JSONException {
        parseJson(rawLoggedinUser, true);
    }
	
	/**
	 * Refreshes user data but keeps the current access token and expiry.
	 */
	public final void updateFromJson(JSONObject rawLoggedinUser) throws JSONException {
        parseJson(rawLoggedinUser, false);
    }
	
	private void parseJson(JSONObject rawLoggedinUser, boolean login) throws JSONException
	{

		// Throws JSONException if "User" or "UserProfile" is missing, before any field here
		// changes.
		JSONObject rawUserJson = rawLoggedinUser.getJSONObject("User");
		
		super.populateFrom(rawUserJson, rawLoggedinUser.getJSONObject("UserProfile"));
		
		if(login)
		{
			accessToken = rawLoggedinUser.getString(accessTokenKey);
			expires = rawLoggedinUser.getLong(expiresKey);
		}
		
		email = rawUserJson.getString(emailKey);
		// Only the exact, case-sensitive "imperial" gives IMPERIAL. For example, "Imperial" or
		// "miles" become METRIC.
		unitType = rawUserJson.getString(measurementKey).equals("imperial") ? UNIT_TYPE.IMPERIAL : UNIT_TYPE.METRIC;
		buddyTrackingEnabled = rawUserJson.getBoolean(buddyTrackingEnabledKey);
		this.privacyLevel = rawUserJson.getInt("privacy_level");
		
		// The map is replaced on every parse, so a link missing from the new JSON is dropped.
		socialNetworkTokens = new HashMap<SocialNetworks, String>();
		if(rawLoggedinUser.has(externalServiceAccessTokenKey))
		{
			final JSONArray rawExternalServiceAccessTokens = rawLoggedinUser.getJSONArray(externalServiceAccessTokenKey);
			for(int i = 0; i < rawExternalServiceAccessTokens.length(); i++)
			{
				JSONObject rawExternalServiceAccessToken = rawExternalServiceAccessTokens.getJSONObject(i);
				
				String externalServiceType = rawExternalServiceAccessToken.getString(externalServiceTypeKey);
				String externalAccessToken = rawExternalServiceAccessToken.getString(externalAccessTokenKey);
				
				// Matching is case-insensitive, unknown service types are skipped, and a repeated
				// type keeps its last token.
				SocialNetworks socialNetwork = SocialNetworks.fromValue(externalServiceType);
				if(socialNetwork != null)
				{
					socialNetworkTokens.put(socialNetwork, externalAccessToken);
				}
			}
		}
	}
	
	/**
	 * putOpt skips null values, so only fields that were set reach the update body. The units go
	 * out as "imperial" or "metric", matching what parseJson reads.
	 */
	public final JSONObject toUpdateJson() throws JSONException {
		final JSONObject rawUser = new JSONObject();
		
		// "User"
		final JSONObject rawUserObj = new JSONObject();
		rawUserObj.putOpt("first_name", firstName);
		rawUserObj.putOpt("last_name", lastName);
		rawUserObj.putOpt(emailKey, email);
		rawUserObj.putOpt(buddyTrackingEnabledKey, buddyTrackingEnabled);
		rawUserObj.putOpt("hud_active", hudActive);
		rawUserObj.putOpt(measurementKey, unitType == null ? null : unitType.name().toLowerCase(Locale.ROOT));
		rawUserObj.putOpt("privacy_level", privacyLevel);
		rawUser.putOpt("User", rawUserObj);
		
		// "UserProfile"
		final JSONObject rawProfile = profile != null ? profile.toJson() : null;
		rawUser.putOpt("UserProfile", rawProfile);
		
		return rawUser;
	}
	
	/**
	 * Produces {"UserProfile":{"picture":{"content":…,"type":…}}} with the given values.
	 */
	public static JSONObject buildPictureJson(String pictureContent, String pictureType) throws JSONException {
		JSONObject rawUser = new JSONObject();
		JSONObject userProfile = new JSONObject();
		JSONObject picture = new JSONObject();
		picture.put("content", pictureContent);
		picture.put("type", pictureType);
		userProfile.put(pictureKey, picture);
		rawUser.put("UserProfile", userProfile);
		return rawUser;
	}
	
	/**
	 * Requires a non-null profile and socialNetworkTokens, because both are dereferenced directly.
	 */
	public final JSONObject toJson() throws JSONException
	{
		final JSONObject rawUser = new JSONObject();
		rawUser.put(accessTokenKey, accessToken);
		rawUser.put(expiresKey, expires);
		
		final JSONObject rawUserObj = new JSONObject();
		rawUser.put("User", rawUserObj);
		rawUserObj.put("id", getId());
		rawUserObj.put(emailKey, email);
		rawUserObj.put("first_name", firstName);
		rawUserObj.put("last_name", lastName);
		rawUserObj.put("friend_count", getFriendCount());
		// Any value other than IMPERIAL, including null, is written as "metric".
		rawUserObj.put(measurementKey, unitType == UNIT_TYPE.IMPERIAL ? "imperial" : "metric");
		rawUserObj.put(buddyTrackingEnabledKey, buddyTrackingEnabled);
		rawUserObj.put("privacy_level", privacyLevel);
		
		final UserProfile profile = getProfile();
		final JSONObject profileJson = profile.toJson();
		
		rawUser.put("UserProfile", profileJson);
		
		final JSONArray rawTokens = new JSONArray();
		rawUser.put(externalServiceAccessTokenKey, rawTokens);
		
		for(Map.Entry<SocialNetworks, String> token : socialNetworkTokens.entrySet())
		{
			JSONObject rawToken = new JSONObject();
			
			if(token.getKey() != null)
			{
				// toString yields the lower-case service name, which SocialNetworks.fromValue maps
				// back when parsing.
				rawToken.put(externalServiceTypeKey, token.getKey().toString());
				rawToken.put(externalAccessTokenKey, token.getValue());
				rawTokens.put(rawToken);
			}
			
		}
		
		return rawUser;
	}
	
	public final boolean isBuddyTrackingEnabled()
	{
		return buddyTrackingEnabled == null ? false : buddyTrackingEnabled.booleanValue();
	}
	
	public final void setBuddyTrackingEnabled(boolean enabled)
	{
		this.buddyTrackingEnabled = enabled;
	}
	
	
	public final void setPrivacyLevel(boolean publicProfile)
	{
		// true gives 1 and false gives 2.
		this.privacyLevel = publicProfile ? 1 : 2;
	}
	public final boolean isPrivacyPublic() {
		// A null level counts as not public.
		return privacyLevel != null && privacyLevel == 1 ? true : false;
	}
	
	/**
	 * Returns true if the specified social network is already linked to the user.
	 */
	public final boolean isConnectedTo(SocialNetworks socialNetwork)
	{
		return socialNetworkTokens.containsKey(socialNetwork);
	}
}
