/*
 * A foreground service that extends FriendService and adapts how often friends are refreshed. It
 * registers a friend-update broadcast receiver and a friend-online push receiver in onCreate and
 * removes them in onDestroy. Both receivers drive one shared field, lastFriendOnlineTimestamp,
 * which is reset to Long.MAX_VALUE whenever a friend is seen online or a push arrives, and
 * otherwise holds the elapsed-realtime moment the list was first seen with nobody online. After
 * each update the refresh period is recomputed from that field. onStartCommand sets the base
 * interval and posts the ongoing notification, and analytics records tracking on, off and its
 * duration.
 */
package com.elvotec.jetandroid.services;

import javax.inject.Inject;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.BaseApp;
import com.elvotec.jetandroid.log.EngageAnalytics;
import com.elvotec.jetandroid.log.EngageAnalyticsEvents.FRIEND_TRACKING;
import com.elvotec.jetandroid.notifications.EngageNotificationManager;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.friends.Friend;
import com.elvotec.mobilesdk.friends.FriendOnlineBroadcastReceiver;
import com.elvotec.mobilesdk.friends.FriendService;
import com.elvotec.mobilesdk.friends.FriendUpdateBroadcastReceiver;
import com.elvotec.mobilesdk.friends.FriendUtil;

import java.util.Map;

public class EngageFriendService extends FriendService {
    static final String TAG = EngageFriendService.class.getName();
    private FriendOnlineBroadcastReceiver onlineReceiver = new FriendOnlineBroadcastReceiver() {
        @Override
        public void onFriendOnlineReceived() {
            Log.debug(TAG, "Friend Online Push Received! Trigger fetch friends");
            // Goes through the override below, which resets the offline timer before the
            // superclass fetches a fresh list.
            fetchFriends();
        }
    };
    private FriendUpdateBroadcastReceiver updateReceiver = new FriendUpdateBroadcastReceiver() {
        @Override
        public void onFriendsUpdated(Map<Friend.RELATIONSHIP, java.util.Collection<Friend>> data,
                                     int checksum) {
            int onlineFriendNumber = FriendUtil.getOnlineFriends(data).size();
            // A non-empty online set resets the timer; an empty set starts it only when it is not
            // already running, so later empty updates keep the first start time and the backoff
            // keeps growing.
            if (onlineFriendNumber > 0) {
                updateFriends();
            } else if (lastFriendOnlineTimestamp == Long.MAX_VALUE && onlineFriendNumber == 0) {
                // Means no friend online and it is the first time of no friend online
                startFriendOfflineTimer();
            }
            // update the interval accordingly
            updateFriendUpdatePeriod();
        }
    };

    /**
     * Static, so an interval passed to onStartCommand remains the default for later starts and the
     * base for the backoff; 120000 ms is two minutes.
     */
    static int trackingIntervalMs = 120000;

    // the last time that any friend online
    long lastFriendOnlineTimestamp = Long.MAX_VALUE;

    private long trackingStartTime;
    @Inject
    EngageNotificationManager notificationManager;
    @Inject
    EngageAnalytics analytics;

    @Override
    public void onCreate() {
        super.onCreate();
        ((BaseApp) getApplication()).inject(this);
        Log.debug(TAG, "onCreate()");
        updateReceiver.register(this);
        // onDestroy uses the same context to unregister and treats a non-null value as meaning the
        // receiver is still registered.
        onlineReceiver.context = this;
        LocalBroadcastManager.getInstance(onlineReceiver.context)
                .registerReceiver(onlineReceiver, new IntentFilter("com.elvotec.mobilesdk.INTENT_FRIEND_ONLINE_PUSH"));

        analytics.logEvent(FRIEND_TRACKING.TRACKING_ON);
        trackingStartTime = System.currentTimeMillis();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing extra keeps the current value, which may be one set by an earlier start.
        trackingIntervalMs = intent.getIntExtra("tracking_interval", trackingIntervalMs);
        setFriendUpdatePeriod(trackingIntervalMs);
        // Uses notification id 2 and request code 2; FLAG_UPDATE_CURRENT refreshes an existing
        // pending intent that has the same request code.
        startForeground(2, notificationManager.getNotificationBuilder()
                .setContentTitle(notificationManager.context.getString(R.string.tracking_notification_title))
                .setContentText(notificationManager.context.getString(R.string.tracking_notification_text))
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setContentIntent(PendingIntent.getActivity(notificationManager.context, 2,
                        notificationManager.getLaunchIntent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build());
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Log.debug(TAG, "onDestroy()");
        updateReceiver.unregister();
        if (onlineReceiver.context != null) {
            LocalBroadcastManager.getInstance(onlineReceiver.context).unregisterReceiver(onlineReceiver);
            onlineReceiver.context = null;
        }

        analytics.logEvent(FRIEND_TRACKING.TRACKING_OFF);
        // Integer division truncates, so 119999 ms is logged as 119 seconds.
        long trackDuration = (System.currentTimeMillis() - trackingStartTime) / 1000; // in seconds
        analytics.logEvent(FRIEND_TRACKING.TRACKING_ENABLED_DURATION_SECONDS, trackDuration);

        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public final void fetchFriends() {
        // clear the timer
        updateFriends();
        super.fetchFriends();
    }

    /**
     * Puts the timer back to the Long.MAX_VALUE sentinel, which updateFriendUpdatePeriod reads as
     * zero offline time.
     */
    final void updateFriends() {
        Log.debug(TAG, "resetFriendOfflineTimer()");
        // reset the timer
        lastFriendOnlineTimestamp = Long.MAX_VALUE;
    }

    private void startFriendOfflineTimer() {
        Log.debug(TAG, "startFriendOfflineTimer()");
        // start the timer
        lastFriendOnlineTimestamp = SystemClock.elapsedRealtime();
    }

    private void updateFriendUpdatePeriod() {
        // While the sentinel is set the difference is negative and clamps to 0; once the timer has
        // started, it is the number of milliseconds since nobody was online.
        long timeSinceLastFriendOnline = Math.max(0L, SystemClock.elapsedRealtime() - lastFriendOnlineTimestamp);
        Log.debug(TAG, "updateFriendUpdatePeriod(): lastFriendOnlineTimestamp:" + lastFriendOnlineTimestamp
                + ", timeSinceLastFriendOnline: " + timeSinceLastFriendOnline);

        if (timeSinceLastFriendOnline == 0L) {
            // some friend online, or the offline timer has just started
            setFriendUpdatePeriod(trackingIntervalMs);
            setPhoneLocationPowerConsumption(100);
        } else if (timeSinceLastFriendOnline > 0L) {
            // no friends or all friends offline: back off exponentially, at most 270 s
            double interval = trackingIntervalMs;
            // Example with the 120000 ms base: after 10 minutes offline the factor is
            // 2^(600000/600000) = 2, giving 240000 ms; after 20 minutes 4 × 120000 = 480000 is
            // capped to 270000.
            setFriendUpdatePeriod((int) Math.min(Math.pow(2.0, timeSinceLastFriendOnline / 600000.0F) * interval, 270000.0));
            setPhoneLocationPowerConsumption(102);
        }
    }
}
