/*
 * Holds one entry of the share response: the post id, message and network read from the JSON
 * object, plus the stat type the share was made for. timestamp is not set by the constructor and
 * stays 0.
 */
package com.elvotec.mobilesdk.social;

import com.elvotec.mobilesdk.engageweb.SocialNetworks;
import com.elvotec.mobilesdk.social.ShareManager.STAT_TYPE;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareResponseMeta {
    public SocialNetworks network;
    public String postId;
    public String message;
    public STAT_TYPE statType;
    public long timestamp;

    /**
     * Throws JSONException when post_id, message or external_service_type is missing.
     */
    public ShareResponseMeta(STAT_TYPE statType, JSONObject object) throws JSONException {
	this.statType = statType;
	this.postId = object.getString("post_id");
	this.message = object.getString("message");
	this.network = SocialNetworks.fromValue(object
		.getString("external_service_type"));
    }
}
