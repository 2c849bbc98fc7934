/*
 * Handles the response to a notification settings request for its manager. It parses the
 * NotificationSettings object in the body into a per-type map and passes that map to the manager's
 * listener. Connection errors go to the same listener's onError.
 */
package com.elvotec.mobilesdk.engageweb.notifications;

import com.elvotec.mobilesdk.engageweb.EngageWebResponse;
import com.elvotec.mobilesdk.engageweb.IEngageWebClientCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class NotificationSettingsManager$1 implements IEngageWebClientCallback {
	final NotificationSettingsManager manager;

	NotificationSettingsManager$1(NotificationSettingsManager manager) {
		this.manager = manager;
	}

	@Override
	public void onConnectionSuccess(EngageWebResponse response)
			throws JSONException {
		JSONObject js = new JSONObject(response.body);
		Map<NotificationType, Boolean> settings = NotificationSettingsManager
				.parseSettings(js.getJSONObject(NotificationSettingsManager.settingsKey));
		this.manager.listener.onSettingsLoaded(settings);
	}

	@Override
	public void onConnectionFailed(String error, EngageWebResponse response) {
		this.manager.listener.onError(error);
	}
}
