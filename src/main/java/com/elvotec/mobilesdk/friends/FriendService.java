/*
 * Keeps friend data fresh by polling on a one-shot alarm that re-arms itself. Each alarm broadcast
 * runs updateFriends, which requests friends changed since the last data timestamp and reposts the
 * latest phone location, then schedules the next alarm. Friend batches arrive through
 * updateReceiver, which stores them with their timestamp and forwards online friends that have a
 * location to the HUD. The first location fix is posted at once; later fixes are only stored until
 * the next poll. onCreate sets all of this up only for a logged-in user, and onDestroy tears it
 * down.
 */
package com.elvotec.mobilesdk.friends;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.location.LocationListener;
import com.elvotec.mobilesdk.EngageSdkService;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.IOnErrorListener;
import com.elvotec.mobilesdk.friends.Friend.RELATIONSHIP;
import com.elvotec.mobilesdk.friends.FriendManager.OnPostLocationListener;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityHelper;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityMessage;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityService.Channel;
import com.elvotec.mobilesdk.location.EngageLocationManager;
import com.elvotec.mobilesdk.messages.BuddyInfoMessage;
import com.elvotec.mobilesdk.messages.BuddyInfoMessage.BuddyInfo;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Runs as a background service to poll Engage to get the latest information and location for friends
 * and followers. Maintain its own location listener to post user's location update to the Engage
 * service. </p>
 * <p>
 * The timer interval can be adjusted by calling {@link FriendService#setFriendUpdatePeriod(int)}, the
 * default interval is 30 seconds.
 * </p>
 * <p>
 * {@link FriendService#setPhoneLocationPowerConsumption(int)} can be used to set the location power
 * consumption.
 * 
 * If more detailed control over the location service is needed, use
 * {@link com.elvotec.mobilesdk.location.EngageLocationManager} directly instead.
 * </p>
 */

public abstract class FriendService extends EngageSdkService {

    static final String TAG = FriendService.class.getSimpleName();
    /**
     * Static, so the period is shared by every instance. A change only takes effect when the next
     * alarm is scheduled; the alarm already set keeps its time.
     */
    private static int updatePeriodMillis = 30000;
    /**
     * Timestamp of the last friend batch, sent with each fetch so only newer changes are
     * requested; it starts at 0 and is set back to 0 when register replays cached friends.
     */
    int friendDataTimestamp = 0;
    Map<RELATIONSHIP, Collection<Friend>> friends = null;
    protected EngageLocationManager locationManager;
    Location lastLocation;

    private PendingIntent fetchIntent;
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {
            // Only the first fix is posted right away; later fixes are just kept in lastLocation
            // and posted by updateFriends on the next poll, so posting follows the fetch period.
            if (lastLocation == null) {
                postLocation(location);
            }
            lastLocation = location;
        }
    };
    private FriendUpdateBroadcastReceiver updateReceiver = new FriendUpdateBroadcastReceiver() {
        @Override
        public void onFriendsUpdated(Map<RELATIONSHIP, Collection<Friend>> newFriends, int dataTimeStamp) {
            // Storing the timestamp here lets the next updateFriends ask only for changes since
            // this batch.
            friends = newFriends;
            friendDataTimestamp = dataTimeStamp;
            // Friends are forwarded to the HUD only while a user is logged in and has buddy tracking
            // on.
            if (AuthenticationManager.isLoggedIn() && AuthenticationManager.getCurrentUser().isBuddyTrackingEnabled()) {
                // Only friends in the FRIEND group that are online and have a location become
                // BuddyInfo entries, so an update with none of these sends nothing to the HUD.
                List<BuddyInfo> buddyInfoList = FriendUtil.toBuddyInfoList(friends);
                if (!buddyInfoList.isEmpty()) {
                    Log.debug(TAG, String.format("Sending %d Friend update(s) to HUD", buddyInfoList.size()));
                    HUDConnectivityMessage message = new HUDConnectivityMessage();
                    message.sender = FriendService.class.getCanonicalName();
                    message.intentFilter = "RECON_FRIENDS_LOCATION_UPDATE";
                    message.data = new BuddyInfoMessage().serialize(buddyInfoList).getBytes();
                    HUDConnectivityHelper.getInstance(FriendService.this).sendMessage(message, Channel.OBJECT_CHANNEL);
                }
            }
        }
    };
    private BroadcastReceiver fetchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateFriends();

            // Each alarm is one-shot, so the next one is scheduled after every poll; this path
            // does not re-check buddy tracking, so the chain continues until onDestroy cancels it.
            scheduleFetch();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        if (AuthenticationManager.isLoggedIn() == false) {
            Log.error(TAG, "No user logged in, FriendService should not be running");
            // onDestroy then runs with fetchReceiver unregistered and locationManager null, which
            // is why it tolerates both.
            stopSelf();
        } else {

            registerReceiver(fetchReceiver,
                    new IntentFilter("com.elvotec.mobilesdk.friends.FriendService.FRIEND_FETCH_ACTION"));
            // register replays any cached friends through onFriendsUpdated at once, so the HUD can
            // receive them before the first fetch.
            updateReceiver.register(this);

            Log.info(TAG, "Starting friend updating...");
            locationManager = EngageLocationManager.getInstance(this);
            locationManager.addListener(locationListener);
            // Runs the first poll now instead of waiting a full period, and arms the alarm chain
            // when buddy tracking is on.
            fetchFriends();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.info(TAG, "Stopping friend data polling...");
        if (fetchIntent != null) {
            ((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(fetchIntent);
        }
        try {
            // Throws IllegalArgumentException when onCreate stopped the service before
            // registering, so the exception is logged and ignored.
            unregisterReceiver(fetchReceiver);
        } catch (IllegalArgumentException e) {
            Log.info(TAG, e.getMessage(), e);
        }

        if (locationManager != null) {
            locationManager.removeListener(locationListener);
        }

        updateReceiver.unregister();
    }

    /**
     * Set the time period for every update in milliseconds, default value is 30 seconds
     * 
     * @param millis
     *            an int value indicating Friend query period
     */
    public static void setFriendUpdatePeriod(int millis) {
        Log.debug(TAG, "setFriendUpdatePeriod(): " + millis);
        updatePeriodMillis = millis;
    }

    /**
     * Set power consumption for location service.
     * 
     * @param powerConsumption
     *            the location priority to apply
     */
    public final void setPhoneLocationPowerConsumption(int powerConsumption) {
        // Does nothing before onCreate has set locationManager or while it has no location
        // request; resuming updates applies the new priority.
        if (locationManager != null) {
            Log.debug(EngageLocationManager.tag, "setPhoneLocationPowerConsumption(): " + powerConsumption);
            if (locationManager.locationRequest != null) {
                locationManager.locationRequest.setPriority(powerConsumption);
                locationManager.resumeLocationUpdates();
            }
        }
    }

    private void postLocation(Location location) {

        // Shadows the field of the same name. On success the posted location is sent as a local
        // LOCATION_POSTED broadcast under the extra "location" so other components can react.
        OnPostLocationListener locationListener = new OnPostLocationListener() {
            @Override
            public void onLocationPosted(Location location) {
                Intent broadCastLocation = new Intent("com.elvotec.mobilesdk.location.LOCATION_POSTED");
                broadCastLocation.putExtra("location", location);
                LocalBroadcastManager.getInstance(FriendService.this).sendBroadcast(broadCastLocation);
            }

            @Override
            public void onError(String error) {
                Log.debug(TAG, "Failed posting location to Engage: " + error);
            }
        };
        FriendManager.postLocation(locationListener, location);
    }

    /**
     * Manually fetching Friend data.
     */
    public void fetchFriends() {
        Log.debug(TAG, "manual fetching friends...");
        updateFriends();
        // Schedule the next periodic fetch.
        if (AuthenticationManager.getCurrentUser().isBuddyTrackingEnabled()) {
            scheduleFetch();
        }
    }

    final void scheduleFetch() {
        // The same request code and action yield a matching PendingIntent, so set replaces any
        // pending alarm rather than adding one. With the default 30000 ms and elapsedRealtime at
        // 100000, the fetch fires at 130000, waking the device if asleep.
        fetchIntent = PendingIntent.getBroadcast(this, 0,
                new Intent("com.elvotec.mobilesdk.friends.FriendService.FRIEND_FETCH_ACTION"), PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + updatePeriodMillis, fetchIntent);
    }

    private void updateFriends() {
        // When logged out nothing is fetched or posted, but fetchReceiver still schedules the next
        // alarm.
        if (AuthenticationManager.isLoggedIn()) {
            Log.debug(TAG, "fetching Friends...");
            FriendManager.fetchFriendsSince(FriendService.this, new IOnErrorListener() {
                @Override
                public void onError(String error) {
                    Log.debug(TAG, "updateFriends(): " + error);
                }
            }, friendDataTimestamp);
            // Reposts the newest stored fix each poll, since the location listener only posts the
            // first one itself.
            if (lastLocation != null) {
                postLocation(lastLocation);
            }
        }
    }
}
