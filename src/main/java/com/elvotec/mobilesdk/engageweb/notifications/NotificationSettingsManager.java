/*
 * Reads and builds per-type push notification settings in the web API's JSON shape, where each
 * type key maps to an object holding a push flag. The public callback field parses the server's
 * response and forwards either the settings or the error to the listener supplied in the
 * constructor.
 */
package com.elvotec.mobilesdk.engageweb.notifications;

import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.IEngageWebClientCallback;
import com.elvotec.mobilesdk.engageweb.IOnErrorListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationSettingsManager {

	private static final String logTag = NotificationSettingsManager.class
			.getName();

	static String settingsKey = "NotificationSettings";
	private static String webKey = "web";
	private static String pushKey = "push";
	private static String hudKey = "hud";
	private static String emailKey = "email";

	NotificationSettingsCallback listener;
	public IEngageWebClientCallback callback = new NotificationSettingsManager$1(this);

	public static interface NotificationSettingsCallback
	  extends IOnErrorListener
	{
	  public abstract void onSettingsLoaded(Map<NotificationType, Boolean> map);
	}

	public NotificationSettingsManager(NotificationSettingsCallback listener) {
		this.listener = listener;
	}

	public static Map<NotificationType, Boolean> parseSettings(JSONObject jo)
			throws JSONException {
		Map<NotificationType, Boolean> ret = new HashMap<NotificationType, Boolean>();
		// Only types whose key is present are added to the map; a present type without a push flag
		// throws JSONException.
		for (NotificationType type : NotificationType.values()) {
			if (jo.has(type.key)) {
				ret.put(type, jo.getJSONObject(type.key).getBoolean(pushKey));
			}
		}
		return ret;
	}

	public static JSONObject buildSettingsJson(NotificationType type,
			boolean enabled) {
		JSONObject ret = null;
		try {
			// For example, LIKES with true builds {"likes":{"push":true}}; if put throws, the
			// method returns null.
			ret = new JSONObject().put(type.key, new JSONObject().put(
					pushKey, enabled));
		} catch (JSONException e) {
			Log.verbose(logTag, e.getMessage(), e);
		}
		return ret;
	}

}
