package com.elvotec.jetandroid.device;

import javax.inject.Inject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elvotec.jetandroid.DaggerActivity;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.device.hudsettings.HudSettingsActivity;
import com.elvotec.jetandroid.device.pairing.DeviceSelectActivity;
import com.elvotec.jetandroid.services.ServiceManager;

/**
 * The HUD screen: shows the link state and lets the user pick, connect, disconnect and set up a
 * HUD. The HUD connectivity service does the connecting.
 */
public class HUDConnectionActivity extends DaggerActivity implements HUDConnectionView.ViewListener {

    private static final int REQUEST_SELECT_DEVICE = 1;

    @Inject
    ServiceManager serviceManager;

    HUDConnectionView connectionView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hud_connection);
        setUpEnabled(true);
        connectionView = (HUDConnectionView) findViewById(R.id.hud_connection_view);
        connectionView.viewListener = this;
        if (connectionView.connectedView != null) {
            connectionView.connectedView.listener = this;
        }
    }

    @Override
    public void onConnectRequested() {
        startActivityForResult(new Intent(this, DeviceSelectActivity.class), REQUEST_SELECT_DEVICE);
    }

    @Override
    public void onPairRequested() {
        onConnectRequested();
    }

    @Override
    public void onDisconnectRequested() {
        stopService(serviceManager.hudConnectivityIntent);
    }

    @Override
    public void onSettingsRequested() {
        startActivity(new Intent(this, HudSettingsActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_DEVICE && resultCode == Activity.RESULT_OK && data != null) {
            // The service connects to the address it is started with.
            Intent connect = new Intent(serviceManager.hudConnectivityIntent)
                    .putExtra("intent_device_address", data.getStringExtra("intent_device_address"));
            startService(connect);
        }
    }
}
