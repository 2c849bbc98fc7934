/*
 * Base class for app receivers of notification data: subclasses implement onNotificationsUpdated
 * and call register and unregister. register subscribes to the NOTIFICATION_DATA local broadcast,
 * then at once delivers any list already cached by EngageNotificationsFetcher, so a late
 * registrant doesn't wait for the next fetch. onReceive unpacks the broadcast extras into the same
 * callback.
 */
package com.elvotec.mobilesdk.engageweb.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.List;

public abstract class NotificationsBroadcastReceiver extends BroadcastReceiver {
	
	private Context context;
	
	public final void register(final Context theContext){
		context = theContext;
		LocalBroadcastManager.getInstance(context).registerReceiver(this,
				new IntentFilter("com.elvotec.engage.NOTIFICATION_DATA"));
		
		List<EngageNotification> notifications = EngageNotificationsFetcher.getNotifications();
		int unseenCount = EngageNotificationsFetcher.getUnseenCount();
		
		if (notifications != null) {
			this.onNotificationsUpdated(notifications, unseenCount);
		}
	}
	public final void unregister(){
		// Does nothing unless the receiver is registered, so calling it a second time is harmless.
		if (context != null) {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
			context = null;
		}
	}
	

	@Override
	public void onReceive(Context theContext, final Intent intent) {
		this.onNotificationsUpdated(
				(List<EngageNotification>) intent.getExtras().getSerializable(
						"notification_data"), intent.getExtras().getInt(
						"notification_data_unseen"));
	}

	public abstract void  onNotificationsUpdated(List<EngageNotification> notifications, int unseenCount);
	

}
