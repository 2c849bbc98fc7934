/*
 * Handles the server's reply to a social share request. SocialService creates one instance per
 * pending stat, sets statType, and hands callback to an EngageWebClient. On success, the JSON
 * array body becomes ShareResponseMeta entries, Facebook entries refresh the stored all-time post
 * for that stat type, and the HUD is told the share succeeded, with the first entry's message. On
 * failure, getErrorMessage turns the response into a short text for the HUD.
 */
package com.elvotec.mobilesdk.social;

import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.EngageWebResponse;
import com.elvotec.mobilesdk.engageweb.IEngageWebClientCallback;
import com.elvotec.mobilesdk.social.facebook.FacebookUtils;
import com.elvotec.mobilesdk.utils.InternetUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareManager {
    static final String TAG = ShareManager.class.getName();

    public enum STAT_TYPE {
	MAX_DIST, MAX_ALT, MAX_SPEED, MAX_VERT, MAX_AIR, ACTIVITY
    }
    /**
     * Must be set before the response arrives, because the callback reads it for every
     * ShareResponseMeta and for clearing likes.
     */
    STAT_TYPE statType;
    SocialService service;

    public ShareManager(SocialService service) {
	this.service = service;
    }

    IEngageWebClientCallback callback = new IEngageWebClientCallback() {

	@Override
	public void onConnectionSuccess(EngageWebResponse response)
		throws JSONException {

	    // A body that is not a JSON array throws out of this method before any status is sent to
	    // the HUD.
	    JSONArray responseList = new JSONArray(response.body);
	    List<ShareResponseMeta> shares = new ArrayList<ShareResponseMeta>();
	    for (int i = 0; i < responseList.length(); ++i) {
		shares.add(new ShareResponseMeta(statType, responseList
			.getJSONObject(i)));
	    }
	    for (ShareResponseMeta meta : shares) {
		switch (meta.network) {
		case FACEBOOK:
		    // For each Facebook entry, the likes stored for this stat type are cleared before the
		    // new post is saved.
		    FacebookUtils.clearAllTimeLikes(ShareManager.this.service, statType);
		    FacebookUtils.saveAllTimePost(ShareManager.this.service, meta);
		    break;
		default:
		}
	    }

	    // An empty array still reports success, with an empty message.
	    service.sendShareStatus(true, shares.isEmpty() ? "" : shares.get(0).message);
	    Log.debug(TAG, "Share was successful");
	}

	@Override
	public void onConnectionFailed(String errorMessage,
		EngageWebResponse response) {
	    service.sendShareStatus(false, getErrorMessage(response));
	}
    };

    /**
     * A 408 timeout gives a fixed text. Otherwise the body is read as JSON for "error", then
     * "error_description". If it is not JSON or has neither key, the result falls back to the code
     * and body. For example, 422 with {"error_description":"bad token"} gives "bad token", and 500
     * with body oops gives "Error 500: oops".
     */
    static String getErrorMessage(EngageWebResponse response) {
	Log.error(TAG, "Could not complete share: " + response.body);
	String errMessage;

	if (response.code == java.net.HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
	    Log.warn(TAG, "Timeout sending share.");
	    errMessage = " Connection timeout";
	} else // Try to extract the error message from the response body
	{
	    Log.error(TAG, String.format(
		    "Error sending share. Received HTTP %d with content: %s",
		    response.code, response.body));
	    try {
		JSONObject jobj = new JSONObject(response.body);
		errMessage = jobj.has("error") ? jobj.getString("error") : jobj
			.getString("error_description");
	    } catch (Exception e) {
		errMessage = String.format("Error %d: %s", response.code,
			response.body);
	    }
	}

	return errMessage;

    }
    /**
     * Used to build the comma-joined external_service_type field.
     */
    static String join(List<String> network) {
	return InternetUtils.join(network);
    }
}
