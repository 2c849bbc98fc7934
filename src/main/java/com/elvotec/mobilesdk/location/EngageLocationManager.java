package com.elvotec.mobilesdk.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.util.StringBuilderPrinter;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.ak;
import com.google.android.gms.common.api.av;
import com.google.android.gms.common.api.az;
import com.google.android.gms.common.api.ba;
import com.google.android.gms.common.api.h;
import com.google.android.gms.common.api.i;
import com.google.android.gms.common.api.i$1;
import com.google.android.gms.common.api.j;
import com.google.android.gms.common.api.k;
import com.google.android.gms.common.e;
import com.google.android.gms.common.internal.ay;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.f;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityHelper;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityMessage;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityService;
import com.elvotec.mobilesdk.hudconnectivity.HUDStateUpdateListener;
import com.elvotec.mobilesdk.messages.LocationMessage;
import com.elvotec.mobilesdk.messages.LocationRequestMessage;

import java.util.HashSet;
import java.util.Set;

public class EngageLocationManager implements j, k, f {

    public static final String tag = EngageLocationManager.class.getSimpleName();

    private static EngageLocationManager instance;

    public LocationRequest locationRequest;

    h apiClient;

    private Set<f> listeners = new HashSet<f>();
    public Location lastLocation;

    private Context context = null;

    private EngageLocationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static EngageLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new EngageLocationManager(context);
        }
        return instance;
    }

    private static int intervalSeconds = 30;
    static int hudIntervalSeconds = 30;

    /**
     * Re-requests phone location updates unless HUD location is in use.
     */
    public final void resumeLocationUpdates() {
        if (!hudLocationAvailable && apiClient != null && apiClient.d()) {
            com.google.android.gms.location.h.b.a(apiClient, this);
            com.google.android.gms.location.h.b.a(apiClient, locationRequest, this);
        }
    }

    @Override
    public final void a(Bundle bundle) {
        Log.warn(tag, "GoogleApiClient onConnected()");
        com.google.android.gms.location.h.b.a(apiClient, locationRequest, this);
    }

    @Override
    public final void a(int cause) {
        Log.warn(tag, "GoogleApiClient onConnectionSuspended(): " + cause);
    }

    @Override
    public final void a(ConnectionResult result) {
        Log.warn(tag, "GoogleApiClient onConnectionFailed()");
    }

    @Override
    public final void a(Location location) {
        StringBuilder builder = new StringBuilder();
        location.dump(new StringBuilderPrinter(builder), "\n");
        Log.debug(tag, builder.toString());
        if (!hudLocationAvailable || location.getProvider().equals("MOD Live")) {
            lastLocation = location;
            notifyListeners(location);
        }
    }

    private void notifyListeners(Location location) {
        for (f listener : listeners) {
            listener.a(location);
        }
    }

    public final void addListener(f listener) {
        listeners.add(listener);

        // Give the last location we received to any new subscribers
        Location cachedLocation = lastLocation;
        if (cachedLocation != null) {
            listener.a(cachedLocation);
        }

        if (apiClient == null) {
            int errorCode = e.a(context);
            if (errorCode != ConnectionResult.SUCCESS) {
                throw new IllegalStateException(e.a(errorCode));
            }

            if (context != null) {
                //for the HUD relay
                context.registerReceiver(relayReceiver, new IntentFilter("RECON_LOCATION_RELAY"));
                //register a receiver to update hudLocationAvailable flag automatically
                hudStateListener.register(context);
                requestHudLocationUpdates(hudIntervalSeconds);
            }
            locationRequest = LocationRequest.a();
            locationRequest.a(102);
            // interval, fastest interval and smallest displacement (metres)
            long intervalMillis = intervalSeconds * 1000;
            LocationRequest.a(intervalMillis);
            locationRequest.c = intervalMillis;
            if (!locationRequest.e) {
                locationRequest.d = (long) (locationRequest.c / 6.0);
            }
            long millis = intervalSeconds * 1000;
            com.google.android.gms.location.LocationRequest.a(millis);
            locationRequest.e = true;
            locationRequest.d = millis;
            locationRequest.h = 5;

            if (apiClient == null) {
                // Build the API client with the location API and this manager as callbacks
                i builder = new i(this.context);
                a_2<Object> locationApi = com.google.android.gms.location.h.a;
                builder.c.put(locationApi, null);
                builder.a.addAll(locationApi.a().a());
                builder.k.add(this);
                builder.l.add(this);
                ay.b(!builder.c.isEmpty(), "must call addApi() to add at least one API");
                h client;
                if (builder.e >= 0) {
                    client = new ak(builder.b.getApplicationContext(), builder.h, builder.a(), builder.i, builder.j,
                            builder.c, builder.k, builder.l, builder.e, -1);
                    av lifecycleFragment = av.a(builder.d);
                    if (lifecycleFragment == null) {
                        new Handler(builder.b.getMainLooper()).post(new i$1(builder, client));
                    } else {
                        builder.a(lifecycleFragment, client);
                    }
                } else if (builder.f >= 0) {
                    com.google.android.gms.common.api.ay managingFragment =
                            com.google.android.gms.common.api.ay.a(builder.d);
                    int clientId = builder.f;
                    az managedEntry;
                    if (managingFragment.getActivity() != null
                            && (managedEntry = managingFragment.a(clientId)) != null) {
                        client = managedEntry.a;
                    } else {
                        client = null;
                    }
                    if (client == null) {
                        client = new ak(builder.b.getApplicationContext(), builder.h, builder.a(), builder.i,
                                builder.j, builder.c, builder.k, builder.l, -1, builder.f);
                    }
                    int managedId = builder.f;
                    k failedListener = builder.g;
                    ay.a(client, "GoogleApiClient instance cannot be null");
                    ay.a(managingFragment.a.indexOfKey(managedId) < 0,
                            "Already managing a GoogleApiClient with id " + managedId);
                    ba managedClient = new ba(client, failedListener, (byte) 0);
                    managingFragment.a.put(managedId, managedClient);
                    if (managingFragment.getActivity() != null) {
                        LoaderManager.enableDebugLogging(false);
                        managingFragment.getLoaderManager().initLoader(managedId, null, managingFragment);
                    }
                } else {
                    client = new ak(builder.b, builder.h, builder.a(), builder.i, builder.j, builder.c,
                            builder.k, builder.l, -1, -1);
                }
                apiClient = client;
                apiClient.b();
            } else if (apiClient.d()) {
                // Client is already running, so...
                resumeLocationUpdates();
            }
        }
    }

    public final void removeListener(f listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            if (apiClient != null) {
                handler.removeCallbacks(hudAvailableTimer);
                handler.removeCallbacks(hudWatchdog);
                Log.debug(tag, "requesting STOP HUD location updates");
                sendLocationRequest(new LocationRequestMessage.LocationRequest(LocationRequestMessage.LocationCommand.DISABLE));
                apiClient.c();
                apiClient = null;
                locationRequest = null;
                if (context != null) {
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
            for (f aListener : listeners) {
                builder.append(aListener.getClass().getSimpleName() + ", ");
            }
            Log.debug(tag, builder.toString());
        }
    }

    private void requestHudLocationUpdates(int intervalSeconds) {
        Log.debug(tag, "requesting HUD location updates every " + intervalSeconds + " seconds");
        hudLocation = null;
        hudLocationAvailable = false;
        sendLocationRequest(new LocationRequestMessage.LocationRequest(LocationRequestMessage.LocationCommand.ENABLE, intervalSeconds));
    }

    private void sendLocationRequest(LocationRequestMessage.LocationRequest request) {
        HUDConnectivityMessage message = new HUDConnectivityMessage();
        message.sender = EngageLocationManager.class.getCanonicalName();
        message.type = "RECON_LOCATION_REQUEST";
        message.payload = LocationRequestMessage.buildXml(request).getBytes();
        HUDConnectivityHelper.getInstance(context).sendMessage(message, HUDConnectivityService.Channel.OBJECT_CHANNEL);
    }

    /**********************************
     * Functions to support MOD Live
     *********************************/

    Handler handler = new Handler();
    Location hudLocation = null;
    boolean hudLocationAvailable = false;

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
                if (apiClient != null && apiClient.d()) {
                    Log.debug(tag, "HUD disconnected, (re)starting phone location services");
                    com.google.android.gms.location.h.b.a(apiClient, locationRequest, EngageLocationManager.this);
                }
            }
        }
    };

    private BroadcastReceiver relayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("RECON_LOCATION_RELAY")) {
                Bundle extras = intent.getExtras();
                String locationXml = extras.getString("message");
                Location location = LocationMessage.parseLocation(locationXml);
                Log.debug(tag, "HUD location received. Accuracy: " + location.getAccuracy());
                handler.removeCallbacks(hudWatchdog);
                handler.postDelayed(hudWatchdog, 4 * hudIntervalSeconds * 1000);
                if (hudLocation == null) {
                    handler.removeCallbacks(hudAvailableTimer);
                    handler.postDelayed(hudAvailableTimer, 4 * hudIntervalSeconds * 1000);
                }
                hudLocation = location;
                a(location);
            }
        }
    };

    Runnable hudWatchdog = new Runnable() {
        @Override
        public void run() {
            // we have stopped receiving HUD location updates, so...
            Log.debug(tag, "HUD location watchdog timer timout! Restarting phone location services.");
            hudLocation = null;
            hudLocationAvailable = false;
            if (apiClient != null && apiClient.d()) {
                com.google.android.gms.location.h.b.a(apiClient, locationRequest, EngageLocationManager.this);
            }
        }
    };

    Runnable hudAvailableTimer = new Runnable() {
        @Override
        public void run() {
            Log.debug(tag, "HUD location available timer timout! Disabling phone location services.");
            hudLocationAvailable = true;
            if (apiClient != null && apiClient.d()) {
                com.google.android.gms.location.h.b.a(apiClient, EngageLocationManager.this);
            }
        }
    };
}
