/*
 * Turns a locally raised software-update broadcast into a system notification that opens
 * HudUpdateActivity. onReceive injects the fields from the application graph and reads the type
 * from the intent. For SOFTWARE_UPDATE while a profile is current, it hands the extras to
 * showSoftwareUpdate, which builds the notification through EngageNotificationManager with a
 * pending intent carrying the update metadata.
 */
package com.elvotec.jetandroid.notifications;

import javax.inject.Inject;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.BaseApp;
import com.elvotec.jetandroid.main.HudUpdateActivity;
import com.elvotec.jetandroid.models.Profile;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.notifications.NotificationType;
import com.elvotec.mobilesdk.hudsync.FirmwareUpdateMetadata;

/**
 * Receives broadcasts of notifications which can be dealt with locally.
 */
public final class InternalNotificationBroadcastReceiver extends WakefulBroadcastReceiver {

    private static final String TAG = InternalNotificationBroadcastReceiver.class.getSimpleName();

    @Inject EngageNotificationManager notificationManager;
    @Inject Profile profile;

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Injection must come before the switch, since showSoftwareUpdate uses
        // notificationManager, which stays null until BaseApp.inject fills it.
        Log.debug(TAG, "Internal notification received");

        ((BaseApp) context.getApplicationContext()).inject(this);

        // What type of notification is it?
        final NotificationType notificationType =
                (NotificationType) intent.getSerializableExtra("extra_internal_push_notification_type");
        final Bundle extras = intent.getExtras();

        // A missing type extra gives null, and switching on a null enum throws
        // NullPointerException.
        switch (notificationType) {
            case SOFTWARE_UPDATE:
                // If we have a current profile, then show firmware update notifications
                if (Profile.hasCurrentProfile()) {
                    showSoftwareUpdate(extras);
                }
                break;
            default:
                Log.error(TAG, "Unknown notification type");
        }
    }

    private void showSoftwareUpdate(Bundle extras) {
        // Extras must hold the metadata under extraKey. Its release notes become the notification
        // text.
        final FirmwareUpdateMetadata updateMetadata = extras.getParcelable(FirmwareUpdateMetadata.extraKey);
        // The notification type's ordinal doubles as notification id and request code
        final int notificationId = NotificationType.SOFTWARE_UPDATE.ordinal();
        // Throws NullPointerException when the extras lack the metadata.
        final Notification.Builder builder = notificationManager.createNotificationBuilder(
                notificationManager.context.getString(R.string.firmware_update_notification_title), updateMetadata.releaseNotes);
        final Intent updateIntent = new Intent(notificationManager.context, HudUpdateActivity.class);
        updateIntent.putExtra(FirmwareUpdateMetadata.extraKey, updateMetadata);
        // Because request code and notification id are the same fixed ordinal, a newer update
        // reuses the same pending intent, and FLAG_UPDATE_CURRENT swaps in the newer metadata
        // extra; FLAG_IMMUTABLE stops other apps from changing it.
        builder.setContentIntent(PendingIntent.getActivity(notificationManager.context, notificationId,
                updateIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // The id is the same every time, so a later update notification replaces an earlier one.
        notificationManager.showNotification(notificationId, builder);
    }

}
