/*
 * Handles each Cloud Messaging push for a logged-in user. The numeric code in the bundle picks a
 * NotificationType, and that type either posts a tray notification through the injected
 * EngageNotificationManager, sends a local broadcast, or forwards an encrypted payload to the HUD.
 * After any coded message, whatever its type, the cached notifications are refetched, and friend
 * codes also refetch the friends list. The manager field is filled by the application's injector
 * at the start of each message, so nothing may read it before that call.
 */
package com.elvotec.jetandroid.notifications;

import javax.inject.Inject;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GcmListenerService;
import com.elvotec.jetandroid.BaseApp;
import com.elvotec.jetandroid.R;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.common.ZipCryptUtils;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.notifications.EngageNotificationsFetcher;
import com.elvotec.mobilesdk.engageweb.notifications.NotificationType;
import com.elvotec.mobilesdk.friends.FriendManager;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityMessage;
import com.elvotec.mobilesdk.hudsync.HUDNotificationBroadcaster;
import com.elvotec.mobilesdk.hudsync.LispXmlUtil;

import org.json.JSONObject;

/**
 * Handles incoming Google Cloud Messages: shows the notification matching the
 * notification code, or forwards it to the HUD.
 */
public final class GcmBroadcastReceiver extends GcmListenerService {

	private static final String TAG = GcmBroadcastReceiver.class.getSimpleName();
	@Inject EngageNotificationManager notificationManager;

	@Override
	public final void onMessageReceived(final String s, final Bundle bundle) {
		Log.debug(TAG, "Google Cloud Message Received");
		((BaseApp)getApplicationContext()).inject(this);
		// A logged-out user gets neither a notification nor the cache refreshes below.
		if (!AuthenticationManager.isLoggedIn()) {
			Log.warn(TAG, "No user logged in. Skip handling notification: ");
		} else if (bundle != null && bundle.containsKey("code")) {
			// A non-numeric code throws NumberFormatException here, and this method does not catch
			// it.
			final int registeredNotification = Integer.parseInt(bundle.getString("code"));
			Log.debug(TAG, "Engage notification code: " + registeredNotification);
			String message = bundle.getString("alert");
			String targetId = bundle.getString("target_id");
			String imageURL = bundle.getString("notification_icon");
			
			Log.verbose(TAG, "Message: " + message + "targetId: " + targetId);

			switch (NotificationType.fromCode(registeredNotification)) {
				// The id is the type's base plus the numeric target id: target "12" gives 3 + 12 =
				// 15. A notification already shown under that id is replaced.
				case FRIEND_REQUEST:
					notificationManager.notifyWithIcon(imageURL,
							EngageNotificationManager.getNotificationId(3, targetId),
							notificationManager.buildContentIntentNotification(notificationManager.context.getString(R.string.notification_title_friend),
							message, targetId, NotificationType.FRIEND_REQUEST));
					break;
				case FRIEND_ACCEPT:
					notificationManager.notifyWithIcon(imageURL,
							EngageNotificationManager.getNotificationId(4, targetId),
							notificationManager.buildContentIntentNotification(notificationManager.context.getString(R.string.notification_title_follow),
							message, targetId, NotificationType.FRIEND_ACCEPT));
					break;
				case COMMENTS:
				// All three comment codes post with the COMMENTS type, so they share base 5 and
				// one content PendingIntent.
				case ADDITIONAL_COMMENTS:
				case COMMENT_MENTION:
					notificationManager.notifyWithIcon(imageURL,
							EngageNotificationManager.getNotificationId(5, targetId),
							notificationManager.buildContentIntentNotification(notificationManager.context.getString(R.string.notification_title_comment),
							message, targetId, NotificationType.COMMENTS));
					break;
				case LIKES:
					notificationManager.notifyWithIcon(imageURL,
							EngageNotificationManager.getNotificationId(6, targetId),
							notificationManager.buildContentIntentNotification(notificationManager.context.getString(R.string.notification_title_kudos),
							message, targetId, NotificationType.LIKES));
					break;
				case PHOTO_MENTION:
				case TRIP_DESCRIPTION_MENTION:
				// These three codes share the added-to-trip title and base id 7.
				case ADDED_TO_TRIP:
					notificationManager.notifyAddedToTrip(imageURL, message, targetId);
					break;
				case FRIEND_TRACKING_ONLINE: {
					// Only reaches receivers in this process, and no tray notification is shown.
					Intent onlineIntent = new Intent("com.elvotec.mobilesdk.INTENT_FRIEND_ONLINE_PUSH");
					LocalBroadcastManager.getInstance(this).sendBroadcast(onlineIntent);
					break;
				}
				case TRIP_COMPLETED:
					// Posts with no large icon, because showNotification passes an empty icon URL.
					notificationManager.showNotification(EngageNotificationManager.getNotificationId(7, targetId),
							notificationManager.buildContentIntentNotification(notificationManager.context.getString(R.string.notification_title_trip_completed),
							message, targetId, NotificationType.TRIP_COMPLETED));
					break;
				case EXTERNAL_NOTIFICATION: {
					// Forward the payload to the HUD as a compressed and encrypted LispXML message
					HUDNotificationBroadcaster broadcaster = notificationManager.broadcaster;
					try {
						JSONObject payload = new JSONObject(bundle.getString("notification_payload"));
						// Every payload field is required, since JSONObject.getString throws on a
						// missing key. The document is built first, then gzipped, then
						// AES-encrypted with the key and IV from ZipCryptUtils.
						byte[] messageData = ZipCryptUtils.encryptAes(ZipCryptUtils.gzipString(LispXmlUtil.buildNotificationDocument(
								payload.getString("title"), payload.getString("group_id"),
								payload.getString("group_name"), payload.getString("subgroup_id"),
								payload.getString("subgroup_name"), payload.getString("content"),
								payload.getString("icon"))), ZipCryptUtils.getKeyBytes(), ZipCryptUtils.getIvBytes());
						Intent hudIntent = new Intent("com.elvotec.mobilesdk.hudconnectivity.channel.object");
						HUDConnectivityMessage hudMessage = new HUDConnectivityMessage();
						hudMessage.sender = broadcaster.getClass().getCanonicalName();
						hudMessage.intentFilter = "com.elvotec.lispxml.BluetoothReceiver_SECURE";
						hudMessage.data = messageData;
						hudIntent.putExtra(HUDConnectivityMessage.INTENT_EXTRA_MESSAGE, hudMessage.serialize());
						// Sent as an app-wide broadcast through the broadcaster's context, unlike
						// the local broadcast above.
						broadcaster.context.sendBroadcast(hudIntent);
					} catch (Exception e) {
						// Any failure in parsing, compressing, encrypting or serialising lands
						// here; only the message is logged and nothing reaches the HUD.
						Log.error(HUDNotificationBroadcaster.TAG, e.getMessage());
					}
					break;
				}
				// Unmatched codes are only logged, and the refresh below still runs.
				default:
					Log.error(TAG, "Unknown Google Cloud Message Type");
			}
			// Refresh the cached notifications.
			EngageNotificationsFetcher.fetchNotifications(this, null);
			// Runs after the notification refetch, so friend codes reload the friends list as
			// well.
			switch (NotificationType.fromCode(registeredNotification)) {
				case FRIEND_ACCEPT:
				case FRIEND_REQUEST:
					//force refresh friends cache
					FriendManager.fetchFriends(this);
					break;
			}
		} else {
			// Reached when the bundle is null or has no "code" key.
			Log.error(TAG, "Received Google Cloud Message without a code.");
		}
	}
}
