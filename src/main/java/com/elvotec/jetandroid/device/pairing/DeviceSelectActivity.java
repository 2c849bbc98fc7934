/*
 * First pairing screen: the user picks a HUD type with one of two buttons, which logs the choice,
 * stores it as hudType and opens the discovery dialog. The dialog's callbacks start
 * DevicePairingActivity for a tapped device or DiscoveryFailedActivity for a failed scan, both
 * receiving the chosen type. Results come back through the base class, which finishes this screen
 * on success, and then feed the pairing attempt counter.
 */
package com.elvotec.jetandroid.device.pairing;

import javax.inject.Inject;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elvotec.jetandroid.BaseApp;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.log.EngageAnalytics;
import com.elvotec.jetandroid.log.EngageAnalyticsEvents;
import com.elvotec.mobilesdk.hudsync.HUDInfo;

public class DeviceSelectActivity extends BaseDeviceFlowActivity
        implements DeviceDiscoveryDialog.DeviceDiscoveryListener {

    @Inject
    EngageAnalytics analytics;

    private View jetButton;
    private View snow2Button;
    private PairingAttemptHelper pairingHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseApp)getApplication()).inject(this);
        setContentView(R.layout.activity_select_hud_instruct);

        jetButton = findViewById(R.id.hud_jet_button);
        jetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                analytics.logEvent(EngageAnalyticsEvents.HUD.SETUP_NEW_HUD_TYPE, HUDInfo.HudType.JET);
                // Set before the dialog opens so startForHudResult passes this type on to the next
                // screen.
                hudType = HUDInfo.HudType.JET;
                getSupportFragmentManager().beginTransaction().add(new DeviceDiscoveryDialog(), DeviceDiscoveryDialog.TAG)
                        .commitAllowingStateLoss();
            }
        });

        snow2Button = findViewById(R.id.hud_snow2_button);
        snow2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                analytics.logEvent(EngageAnalyticsEvents.HUD.SETUP_NEW_HUD_TYPE, HUDInfo.HudType.SNOW2);
                hudType = HUDInfo.HudType.SNOW2;
                getSupportFragmentManager().beginTransaction().add(new DeviceDiscoveryDialog(), DeviceDiscoveryDialog.TAG)
                        .commitAllowingStateLoss();
            }
        });

        pairingHelper = new PairingAttemptHelper(this);
    }

    /**
     * This screen's views don't depend on the HUD type, so nothing is applied.
     */
    @Override
    protected final void applyHudType(HUDInfo.HudType hudType) {

    }

    @Override
    public final void onDeviceSelected(String deviceAddress) {
        Intent intent = new Intent(this, DevicePairingActivity.class);
        intent.putExtra("intent_device_address", deviceAddress);
        startForHudResult(intent);
    }

    @Override
    public final void onDiscoveryFailed() {
        startForHudResult(new Intent(this, DiscoveryFailedActivity.class));
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_CANCELED counts, so backing out of DiscoveryFailedActivity, which leaves its
        // result at the default RESULT_CANCELED, also adds a failed attempt.
        pairingHelper.onPairingResult(resultCode);
    }

}
