/*
 * Keeps one shared manager that feeds location fixes to subscribed listeners, drawing on the fused
 * location provider and on fixes relayed from a connected HUD. The first addListener checks Play
 * Services, registers the HUD relay receiver and state listener, asks the HUD to start sending
 * fixes, then builds and connects the GoogleApiClient. Fused updates begin in onConnected. Relayed
 * HUD fixes arm two Handler timers: hudAvailableTimer switches phone updates off and lets only
 * "MOD Live" fixes through, and hudWatchdog switches them back on when HUD fixes stop. Removing
 * the last listener sends DISABLE to the HUD and tears everything down.
 */
package com.elvotec.mobilesdk.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.StringBuilderPrinter;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityHelper;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityMessage;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityService;
import com.elvotec.mobilesdk.hudconnectivity.HUDStateUpdateListener;
import com.elvotec.mobilesdk.messages.LocationMessage;
import com.elvotec.mobilesdk.messages.LocationRequestMessage;
import com.elvotec.mobilesdk.messages.LocationRequestMessage$LocationCommand;
import com.elvotec.mobilesdk.messages.LocationRequestMessage$LocationRequest;

import java.util.HashSet;
import java.util.Set;

public class EngageLocationManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    public static final String tag = EngageLocationManager.class.getSimpleName();

    /**
     * Single shared instance; created lazily by getInstance and never reset.
     */
    private static EngageLocationManager instance;

    /**
     * Built on the first addListener and set back to null when the last listener is removed, so it
     * is null whenever apiClient is null.
     */
    public LocationRequest locationRequest;

    GoogleApiClient apiClient;

    /**
     * A HashSet, so adding the same listener twice keeps one entry, and one removeListener call
     * drops it.
     */
    private Set<LocationListener> listeners = new HashSet<LocationListener>();
    /**
     * Replayed to each new subscriber in addListener; cleared once no listeners remain.
     */
    public Location lastLocation;

    private Context context = null;

    private EngageLocationManager(Context context) {
        // Only the application context is kept, so the singleton does not hold an Activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Not synchronized, and on later calls the context argument is ignored. The first call must
     * come from a thread with a Looper, because the handler field uses the no-argument Handler
     * constructor.
     */
    public static EngageLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new EngageLocationManager(context);
        }
        return instance;
    }

    private static int intervalSeconds = 30;
    /**
     * Sets the HUD send interval and both HUD timers: 4 * 30 * 1000 = 120000 ms.
     */
    static int hudIntervalSeconds = 30;

    /**
     * Re-requests phone location updates unless HUD location is in use.
     */
    public final void resumeLocationUpdates() {
        // Skipped while HUD fixes are in use. Removing before re-requesting restarts updates with
        // the current locationRequest.
        if (!hudLocationAvailable && apiClient != null && apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        }
    }

    @Override
    public final void onConnected(Bundle bundle) {
        Log.warn(tag, "GoogleApiClient onConnected()");
        // locationRequest was built in addListener before connect(), so it is not null here.
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        Log.warn(tag, "GoogleApiClient onConnectionSuspended(): " + cause);
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        Log.warn(tag, "GoogleApiClient onConnectionFailed()");
    }

    @Override
    public final void onLocationChanged(Location location) {
        StringBuilder builder = new StringBuilder();
        location.dump(new StringBuilderPrinter(builder), "\n");
        Log.debug(tag, builder.toString());
        // While hudLocationAvailable is true, only fixes whose provider is "MOD Live" update
        // lastLocation and reach listeners. All other fixes are logged and dropped.
        if (!hudLocationAvailable || location.getProvider().equals("MOD Live")) {
            lastLocation = location;
            notifyListeners(location);
        }
    }

    private void notifyListeners(Location location) {
        for (LocationListener listener : listeners) {
            listener.onLocationChanged(location);
        }
    }

    /**
     * Subscribes a listener and replays the cached fix to it. Only when no client exists does it
     * start HUD and fused tracking.
     */
    public final void addListener(LocationListener listener) {
        listeners.add(listener);

        // Give the last location we received to any new subscribers
        Location cachedLocation = lastLocation;
        if (cachedLocation != null) {
            listener.onLocationChanged(cachedLocation);
        }

        if (apiClient == null) {
            int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
            if (errorCode != ConnectionResult.SUCCESS) {
                // By this point the listener has already been added to the set, so it stays
                // subscribed even though this throws.
                throw new IllegalStateException(GooglePlayServicesUtil.getErrorString(errorCode));
            }

            if (context != null) {
                //for the HUD relay
                HUDConnectivityService.registerAppReceiver(context, relayReceiver, new IntentFilter("RECON_LOCATION_RELAY"));
                //register a receiver to update hudLocationAvailable flag automatically
                hudStateListener.register(context);
                // The HUD enable request is sent before the fused client exists. This also resets
                // hudLocation and hudLocationAvailable.
                requestHudLocationUpdates(hudIntervalSeconds);
            }
            locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            // interval, fastest interval and smallest displacement (metres)
            locationRequest.setInterval(intervalSeconds * 1000);
            // 30 s * 1000 = 30000 ms for both the interval and the fastest interval.
            locationRequest.setFastestInterval(intervalSeconds * 1000);
            locationRequest.setSmallestDisplacement(5);

            if (apiClient == null) {
                // Build the API client with the location API and this manager as callbacks
                apiClient = new GoogleApiClient.Builder(this.context).addApi(LocationServices.API)
                        .addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
                // connect() is asynchronous; fused updates start only in onConnected.
                apiClient.connect();
            } else if (apiClient.isConnected()) {
                // Client is already running, so...
                resumeLocationUpdates();
            }
        }
    }

    public final void removeListener(LocationListener listener) {
        listeners.remove(listener);
        // Teardown runs only when the set is empty. lastLocation is cleared even if no client was
        // running.
        if (listeners.isEmpty()) {
            if (apiClient != null) {
                handler.removeCallbacks(hudAvailableTimer);
                handler.removeCallbacks(hudWatchdog);
                Log.debug(tag, "requesting STOP HUD location updates");
                // DISABLE tells the HUD to stop relaying before the client is dropped. The pending
                // timers are cancelled first so neither can re-request updates on a null client.
                sendLocationRequest(new LocationRequestMessage$LocationRequest(LocationRequestMessage$LocationCommand.DISABLE));
                apiClient.disconnect();
                apiClient = null;
                locationRequest = null;
                if (context != null) {
                    // unregisterReceiver throws IllegalArgumentException for a receiver that is
                    // not registered. That exception is logged here rather than propagated.
                    try {
                        context.unregisterReceiver(relayReceiver);
                        context.unregisterReceiver(hudStateListener);
                    } catch (IllegalArgumentException e) {
                        Log.error(tag, e.getMessage());
                    }
                }
            }
            lastLocation = null;
            Log.info(tag, "No location listeners remaining, disabling location tracking");
        } else {
            StringBuilder builder = new StringBuilder(listeners.size() + " location listeners remain: ");
            for (LocationListener aListener : listeners) {
                builder.append(aListener.getClass().getSimpleName() + ", ");
            }
            Log.debug(tag, builder.toString());
        }
    }

    private void requestHudLocationUpdates(int intervalSeconds) {
        Log.debug(tag, "requesting HUD location updates every " + intervalSeconds + " seconds");
        // Clearing hudLocation makes the next relayed fix count as the first one, which re-arms
        // hudAvailableTimer.
        hudLocation = null;
        hudLocationAvailable = false;
        sendLocationRequest(new LocationRequestMessage$LocationRequest(LocationRequestMessage$LocationCommand.ENABLE, intervalSeconds));
    }

    private void sendLocationRequest(LocationRequestMessage$LocationRequest request) {
        HUDConnectivityMessage message = new HUDConnectivityMessage();
        message.sender = EngageLocationManager.class.getCanonicalName();
        message.intentFilter = "RECON_LOCATION_REQUEST";
        // The XML is encoded with the platform default charset and sent on the object channel.
        message.data = LocationRequestMessage.buildXml(request).getBytes();
        HUDConnectivityHelper.getInstance(context).sendMessage(message, HUDConnectivityService.Channel.OBJECT_CHANNEL);
    }

    /**********************************
     * Functions to support MOD Live
     *********************************/

    Handler handler = new Handler();
    Location hudLocation = null;
    boolean hudLocationAvailable = false;

    /**
     * On CONNECTED it only re-requests HUD fixes. On any other state it drops the HUD-only mode,
     * cancels both timers and restarts fused updates if the client is connected.
     */
    private HUDStateUpdateListener hudStateListener = new HUDStateUpdateListener() {
        @Override
        public final void onStateChanged(HUD_STATE state) {
            if (state == HUD_STATE.CONNECTED) {
                Log.debug(tag, "HUD connected, starting requesting HUD location...");
                requestHudLocationUpdates(hudIntervalSeconds);
            } else {
                hudLocationAvailable = false;
                handler.removeCallbacks(hudAvailableTimer);
                handler.removeCallbacks(hudWatchdog);
                if (apiClient != null && apiClient.isConnected()) {
                    Log.debug(tag, "HUD disconnected, (re)starting phone location services");
                    LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, EngageLocationManager.this);
                }
            }
        }
    };

    private BroadcastReceiver relayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Each broadcast carries a HUDConnectivityMessage under the "message" extra; its data
            // bytes hold location XML.
            if (action.equals("RECON_LOCATION_RELAY")) {
                Bundle extras = intent.getExtras();
                String locationXml = new String(new HUDConnectivityMessage(extras.getByteArray("message")).data);
                Location location = LocationMessage.parseLocation(locationXml);
                Log.debug(tag, "HUD location received. Accuracy: " + location.getAccuracy());
                handler.removeCallbacks(hudWatchdog);
                // Every HUD fix pushes the watchdog back to 120000 ms from now. It fires only
                // after that long without a fix.
                handler.postDelayed(hudWatchdog, 4 * hudIntervalSeconds * 1000);
                // The available timer starts only on the first fix after a reset, and later fixes
                // do not move it. For example, with a first fix at t=0 it fires at t=120 s.
                if (hudLocation == null) {
                    handler.removeCallbacks(hudAvailableTimer);
                    handler.postDelayed(hudAvailableTimer, 4 * hudIntervalSeconds * 1000);
                }
                hudLocation = location;
                // Routed through the same filter and listener path as fused fixes.
                onLocationChanged(location);
            }
        }
    };

    /**
     * Fires after 120 s with no HUD fix. It leaves HUD-only mode and re-requests fused updates;
     * hudLocation is cleared so the next HUD fix re-arms hudAvailableTimer.
     */
    Runnable hudWatchdog = new Runnable() {
        @Override
        public void run() {
            // we have stopped receiving HUD location updates, so...
            Log.debug(tag, "HUD location watchdog timer timout! Restarting phone location services.");
            hudLocation = null;
            hudLocationAvailable = false;
            if (apiClient != null && apiClient.isConnected()) {
                LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, EngageLocationManager.this);
            }
        }
    };

    /**
     * Enters HUD-only mode: onLocationChanged then passes only "MOD Live" fixes, and fused updates
     * are removed to stop phone tracking.
     */
    Runnable hudAvailableTimer = new Runnable() {
        @Override
        public void run() {
            Log.debug(tag, "HUD location available timer timout! Disabling phone location services.");
            hudLocationAvailable = true;
            if (apiClient != null && apiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, EngageLocationManager.this);
            }
        }
    };
}
