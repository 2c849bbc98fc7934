/*
 * Sends an app-wide broadcast with a fixed action. It carries the notification type as a
 * serializable extra, plus every entry of the given bundle.
 */
package com.elvotec.mobilesdk.engageweb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elvotec.mobilesdk.engageweb.notifications.NotificationType;

public class InternalNotification {	
	public static void broadcast(Context context, NotificationType type, Bundle bundle) {
		Intent intentNotification = new Intent(
				"com.elvotec.mobilesdk.engageweb.INTENT_INTERNAL_PUSH_NOTIFICATION");
		intentNotification.putExtra(
				"extra_internal_push_notification_type",
				type);
		// Added after the type, so a bundle entry under the same key would replace it.
		intentNotification.putExtras(bundle);
		context.sendBroadcast(intentNotification);
	}
}
