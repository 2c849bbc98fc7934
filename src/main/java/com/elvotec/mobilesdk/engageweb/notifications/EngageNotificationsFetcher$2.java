/*
 * Handles the response to marking notifications seen. On success it rebroadcasts the cached list
 * on the NOTIFICATION_DATA action with an unseen count of 0, so registered receivers are told
 * nothing is unseen. Failures are ignored.
 */
package com.elvotec.mobilesdk.engageweb.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.elvotec.mobilesdk.engageweb.EngageWebResponse;
import com.elvotec.mobilesdk.engageweb.IEngageWebClientCallback;

import java.io.Serializable;

final class EngageNotificationsFetcher$2 implements IEngageWebClientCallback {
	final Context context;

	EngageNotificationsFetcher$2(Context context) {
		this.context = context;
	}
	
	@Override
	public final void onConnectionSuccess(EngageWebResponse response) {
		// Nothing is sent if no fetch has filled the cache yet, and the response body is never
		// read.
		if (EngageNotificationsFetcher.notifications != null) {
			Intent broadcast = new Intent("com.elvotec.engage.NOTIFICATION_DATA");						
			Bundle extras = new Bundle();
			extras.putSerializable("notification_data", (Serializable) EngageNotificationsFetcher.notifications);
			extras.putInt("notification_data_unseen", 0);
			broadcast.putExtras(extras);
			
			LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
			manager.sendBroadcast(broadcast);
		}
	}

	@Override
	public final void onConnectionFailed(String errorMessage, EngageWebResponse response) {

	}
}
