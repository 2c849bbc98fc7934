/*
 * Handles the response to the notifications fetch. It parses the body, stores the list and its
 * unseen count in the fetcher's static fields, and broadcasts both locally on the
 * NOTIFICATION_DATA action so registered receivers get the update. Connection failures go to the
 * error listener when one was given.
 */
package com.elvotec.mobilesdk.engageweb.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.elvotec.mobilesdk.engageweb.EngageWebResponse;
import com.elvotec.mobilesdk.engageweb.IEngageWebClientCallback;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

final class EngageNotificationsFetcher$1 implements IEngageWebClientCallback {
	final Context context;
	final EngageNotificationsFetcher.OnErrorListener listener;
	
	EngageNotificationsFetcher$1(Context context, EngageNotificationsFetcher.OnErrorListener listener) {
		this.context = context;
		this.listener = listener;
	}
	
	@Override
	public final void onConnectionSuccess(EngageWebResponse response) throws JSONException {
		// A body that is not a JSON object, or has no notifications array, throws JSONException
		// out of this callback before the static fields change.
		JSONObject jsonResponse = new JSONObject(response.body);
		EngageNotificationsFetcher.notifications = EngageNotificationsFetcher.parseNotifications(jsonResponse);
		// Counts the entries whose seen flag is false; for example, three notifications with one
		// seen give an unseen count of 2.
		int unseen = 0;
		for (EngageNotification notif : EngageNotificationsFetcher.notifications) {
			if (!notif.seen) {unseen ++;}
		}
		EngageNotificationsFetcher.unseenCount = unseen;
		
		if (EngageNotificationsFetcher.notifications != null) {
			Intent broadcast = new Intent("com.elvotec.engage.NOTIFICATION_DATA");						
			Bundle extras = new Bundle();
			extras.putSerializable("notification_data", (Serializable) EngageNotificationsFetcher.notifications);
			extras.putInt("notification_data_unseen", EngageNotificationsFetcher.unseenCount);
			broadcast.putExtras(extras);
			
			LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
			manager.sendBroadcast(broadcast);
		
		}
		
		
	}

	@Override
	public final void onConnectionFailed(String errorMessage, EngageWebResponse response) {
		if (listener != null) {
			listener.onError(errorMessage);
		}						
	}
}
