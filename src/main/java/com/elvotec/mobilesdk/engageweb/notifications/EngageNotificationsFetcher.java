/*
 * Fetches the first page of notifications from the web API and marks them seen, each through an
 * EngageWebClient whose callback class does the follow-up work. Fetched results go into
 * package-level static fields, which the success callback writes and
 * NotificationsBroadcastReceiver.register reads. parseNotifications turns the JSON response into a
 * list and drops the entries it cannot use.
 */
package com.elvotec.mobilesdk.engageweb.notifications;

import android.content.Context;

import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.EngageWebClient;
import com.elvotec.mobilesdk.engageweb.EngageWebClientRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EngageNotificationsFetcher {
	
	private static final String logTag = EngageNotificationsFetcher.class
			.getName();
	
	// Supports 2 types of passing notifs out:
	// - by caching them statically, which also allows apps started after the data is fetched to get access to the data
	// - by sending a broadcast, to apps that are already started
	
	public interface OnErrorListener {
		public abstract void onError(String s);
	}

	/**
	 * Stays null until the first successful fetch, which lets receivers tell "no data yet" apart
	 * from an empty list.
	 */
	static List<EngageNotification> notifications;
	static int unseenCount;


	public static void fetchNotifications(final Context context, final OnErrorListener errorListener) {
		final EngageWebClient engageClient = new EngageWebClient(
				new EngageNotificationsFetcher$1(context, errorListener));

		Map<String, String> query = new HashMap<String, String>();
		// Asks for at most 20 notifications starting at offset 0, so only the first page is
		// fetched.
		query.put("limit", "20");
		query.put("offset", "0");
		
		engageClient.sendRequest(
				EngageWebClientRequest.HTTP_METHOD.GET,
				"/notifications.json", query);
	}

	public static List<EngageNotification> parseNotifications(
			JSONObject jsonResponse) throws JSONException {
		JSONArray array = jsonResponse.getJSONArray("notifications");
		List<EngageNotification> ret = new ArrayList<EngageNotification>();
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject notif = array.getJSONObject(i);
				EngageNotification notification = new EngageNotification(notif);
				
				// Entries with an unmapped code come back from fromCode as UNKNOWN and are
				// dropped, as are entries with incomplete JSON, which the catch below handles.
				if (notification.type != null && notification.type != NotificationType.UNKNOWN)
				{
					ret.add(notification);
				}
				
			} catch (JSONException e) {
				Log.info(logTag, e.getMessage(), e);
			}
		}

		return ret;
	}
	
	protected static List<EngageNotification> getNotifications() {
		return notifications;
	}

	protected static int getUnseenCount() {
		return unseenCount;
	}


	public static void markNotificationsSeen(final Context context) {
		final EngageWebClient engageClient = new EngageWebClient(
				new EngageNotificationsFetcher$2(context));
		engageClient
				.sendRequest(EngageWebClientRequest.HTTP_METHOD.PUT,
						"/notifications/seen.json", null);

	}

}
