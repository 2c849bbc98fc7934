/*
 * Runs the HUD screen and reacts to its taps. The state listener runs from onResume to onPause; on
 * each state change it redraws the status and stores the state in linkState. Tap handlers open
 * pairing, sync, settings, disconnect or forget. A device chosen in DeviceSelectActivity comes
 * back in onActivityResult and restarts the connectivity service with that device's address.
 */
package com.elvotec.jetandroid.device;

import javax.inject.Inject;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elvotec.jetandroid.DaggerActivity;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.device.hudsettings.HudSettingsActivity;
import com.elvotec.jetandroid.device.pairing.DeviceSelectActivity;
import com.elvotec.jetandroid.log.EngageAnalytics;
import com.elvotec.jetandroid.log.EngageAnalyticsEvents;
import com.elvotec.jetandroid.services.ServiceManager;
import com.elvotec.mobilesdk.hudconnectivity.BTUtil;
import com.elvotec.mobilesdk.hudconnectivity.HUDStateUpdateListener.HUD_STATE;
import com.elvotec.mobilesdk.hudsync.HUDInfo;
import com.elvotec.mobilesdk.hudsync.TripSyncManager;

/**
 * The HUD screen: shows the link state and lets the user pick, connect, disconnect and set up a
 * HUD. The HUD connectivity service does the connecting.
 */
public class HUDConnectionActivity extends DaggerActivity implements HUDConnectionView.ViewListener {

    /**
     * Request code that marks the DeviceSelectActivity result in onActivityResult.
     */
    private static final int REQUEST_SELECT_DEVICE = 1;

    @Inject
    ServiceManager serviceManager;
    @Inject
    EngageAnalytics analytics;

    HUDConnectionView connectionView;
    /**
     * Latest state from the listener; it stays null until the first update arrives, so an early
     * tap goes to pairing.
     */
    HUD_STATE linkState;

    /** Shows the state: the connected panel with the HUD's image only while connected. */
    private final EngageHUDStateListener hudStateListener = new EngageHUDStateListener() {
        @Override
        public void onStateChanged(HUD_STATE state, HUDInfo info) {
            linkState = state;
            boolean connected = state == HUD_STATE.CONNECTED;
            // CONNECTING gets its own text, but shares the disconnected icon.
            connectionView.statusText.setText(connected ? R.string.hud_status_connected
                    : state == HUD_STATE.CONNECTING ? R.string.hud_status_connecting : R.string.hud_status_disconnected);
            connectionView.statusIcon.setImageResource(connected ? R.drawable.ic_hud_connected : R.drawable.ic_hud_disconnected);
            if (connected) {
                // The info fields are read only while connected, so no HUD details are needed in
                // the other states.
                connectionView.subtitleText.setText(info.hudName);
                connectionView.connectedView.setHudType(info.hudType);
                connectionView.connectedView.updateSyncTime();
            } else {
                connectionView.subtitleText.setText(R.string.hud_tap_to_pair);
            }
            // Hidden for both CONNECTING and DISCONNECTED, so the sync, settings and forget
            // controls show only while connected.
            connectionView.connectedView.setVisibility(connected ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hud_connection);
        setUpEnabled(true);
        connectionView = (HUDConnectionView) findViewById(R.id.hud_connection_view);
        connectionView.viewListener = this;
        connectionView.connectedView.listener = this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Started on every resume and stopped on pause, so the views update only while the screen
        // is in front.
        hudStateListener.start(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        hudStateListener.stop();
    }

    /** A tap on the status: the settings of a connected HUD, else pairing one. */
    @Override
    public void onConnectRequested() {
        if (linkState == HUD_STATE.CONNECTED) {
            onSettingsRequested();
        } else {
            onPairRequested();
        }
    }

    @Override
    public void onPairRequested() {
        startActivityForResult(new Intent(this, DeviceSelectActivity.class), REQUEST_SELECT_DEVICE);
    }

    @Override
    public void onSyncRequested() {
        analytics.logEvent(EngageAnalyticsEvents.HUD.TRIP_SYNC_BUTTON_CLICKED);
        TripSyncManager.getInstance(this).startSync();
    }

    @Override
    public void onDisconnectRequested() {
        // Drops the link by stopping the connectivity service; pairing starts it again from
        // onActivityResult.
        stopService(serviceManager.hudConnectivityIntent);
    }

    /** Disconnects and unpairs the HUD, so the app no longer connects to it on its own. */
    @Override
    public void onForgetRequested() {
        onDisconnectRequested();
        // Unbonds every device BTUtil returns, not only the one shown as connected.
        for (BluetoothDevice device : BTUtil.getBondedWearables()) {
            device.removeBond();
        }
    }

    @Override
    public void onSettingsRequested() {
        startActivity(new Intent(this, HudSettingsActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result changes nothing.
        if (requestCode == REQUEST_SELECT_DEVICE && resultCode == Activity.RESULT_OK && data != null) {
            // The service connects to the address it is started with.
            Intent connect = new Intent(serviceManager.hudConnectivityIntent)
                    .putExtra("intent_device_address", data.getStringExtra("intent_device_address"));
            // Passing the same intent with an address extra to startService delivers the address
            // to the service, whether or not it is already running.
            startService(connect);
        }
    }
}
