/*
 * Only stores the Context passed to its constructor; it has no other behavior.
 */
package com.elvotec.mobilesdk.hudsync;

import android.content.Context;

public class HUDNotificationBroadcaster {

	public static final String TAG = HUDNotificationBroadcaster.class
			.getSimpleName();

	public Context context;

	public HUDNotificationBroadcaster(Context context) {
		this.context = context;
	}
}
