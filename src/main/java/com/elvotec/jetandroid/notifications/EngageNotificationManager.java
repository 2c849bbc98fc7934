package com.elvotec.jetandroid.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;

import com.elvotec.jetandroid.LauncherActivity;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.util.CircleTransform;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.notifications.NotificationType;
import com.elvotec.mobilesdk.hudsync.HUDNotificationBroadcaster;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;

/**
 * Builds and posts the app's system notifications and holds the broadcaster used to forward
 * messages to the HUD.
 */
public class EngageNotificationManager {

	private static final String TAG = EngageNotificationManager.class.getSimpleName();
	public Context context;

	HUDNotificationBroadcaster broadcaster;

	public EngageNotificationManager(Context context) {
		// The application context is kept so this long-lived object does not hold on to an
		// Activity.
		this.context = context.getApplicationContext();
		broadcaster = new HUDNotificationBroadcaster(this.context);
	}

	public final Intent getLaunchIntent() {
		return new Intent(context, LauncherActivity.class);
	}

	/**
	 * Base for a persistent, lowest-priority notification the user cannot swipe away.
	 */
	public final Notification.Builder getNotificationBuilder() {
		Notification.Builder builder = new Notification.Builder(context)
				.setPriority(Notification.PRIORITY_MIN)
				.setSmallIcon(R.drawable.ic_stat_notification)
				.setOngoing(true);
		// setColor exists only from Lollipop (API 21), so older devices skip the accent color.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder.setColor(context.getResources().getColor(R.color.app_green));
		}
		return builder;
	}

	/**
	 * Shows the notification for being added to a trip.
	 */
	public final void notifyAddedToTrip(String imageURL, String message,
										String targetId) {
		NotificationType type = NotificationType.ADDED_TO_TRIP;
		String title = context.getString(R.string.notification_title_add_to_trip);

		Notification.Builder b = buildContentIntentNotification(title,
				message, targetId, type);
		notifyWithIcon(imageURL, getNotificationId(7, targetId), b);

	}

	/**
	 * Builds a notification id by adding the numeric target id to a base value
	 * for the notification type. A non-numeric target id leaves the base value.
	 */
	static int getNotificationId(int faceID, String targetId) {
		try {
			// Example: base 7 with target "42" gives 49, while a null or "abc" target throws
			// NumberFormatException here and leaves 7. Different bases and targets can sum to the
			// same id, such as 3+4 and 4+3. A later notify with an equal id replaces the shown
			// notification.
			faceID += Integer.parseInt(targetId);
		} catch (NumberFormatException e) {
			Log.info(TAG, e.getMessage(), e);
		}
		Log.verbose(TAG, "Notification id: " + faceID);
		return faceID;
	}

	final Notification.Builder buildContentIntentNotification(String title,
			String message, String targetId, NotificationType type) {
		Notification.Builder builder = createNotificationBuilder(title, message);
		final Intent result = getLaunchIntent();
		result.putExtra("launched_activity_from_notification", true);
		result.putExtra("intent_extra_notification_type", type);
		result.putExtra("intent_extra_notification_target", targetId);
		// All notifications of one type share this PendingIntent, because the request code is the
		// type ordinal and the intents are otherwise equal. FLAG_UPDATE_CURRENT overwrites its
		// extras, so tapping an older notification opens the latest target id. A target of 31 or
		// more refuses a PendingIntent that does not say whether it is mutable.
		PendingIntent contentIntent = PendingIntent.getActivity(context, type.ordinal(), result,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		return builder.setContentIntent(contentIntent);
	}

	final Notification.Builder createNotificationBuilder(String title,
			String message) {
		// Auto-cancel removes the notification once tapped, and DEFAULT_ALL adds the default
		// sound, vibration and lights.
		return new Notification.Builder(context).setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL)
				.setSmallIcon(R.drawable.ic_stat_notification)
				.setContentTitle(title).setContentText(message)
				.setTicker(message);
	}

	final void showNotification(int id, Notification.Builder builder) {
		// An empty URL skips the icon download and posts the notification without a large icon.
		notifyWithIcon("", id, builder);
	}

	/**
	 * Downloads the icon on the calling thread, which blocks until the image arrives or fails.
	 * Only IOException is caught, so an icon failure still posts the notification, but an
	 * unchecked exception stops it from being posted.
	 */
	final void notifyWithIcon(String iconURL, int id, Notification.Builder builder) {
		final NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Load the icon synchronously, cropped to a circle and sized as a large notification icon
		if (iconURL != null && !iconURL.isEmpty()) {
			try {
				RequestCreator request = Picasso.with(context).load(iconURL)
						.transform(new CircleTransform(context)).placeholder(R.drawable.ic_stat_notification);
				Resources resources = context.getResources();
				// The width dimension is used for both sides, giving a square bitmap for the
				// circular crop.
				final Bitmap avatarBitmap = request.resize(
						resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width),
						resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width)).get();
				// A null bitmap leaves the notification without a large icon.
				builder.setLargeIcon(avatarBitmap);
			} catch (IOException e) {
				Log.info(TAG, "Failed to bigLargeIcon", e);
			}
		}

		notificationManager.notify(id, builder.build());
	}
}
