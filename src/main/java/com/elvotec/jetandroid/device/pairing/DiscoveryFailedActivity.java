/*
 * Shown after a scan finds no device: it explains the failure for the chosen HUD type and offers a
 * retry button that opens the discovery dialog again. A device picked on retry goes to
 * DevicePairingActivity just as from the selection screen. Results pass through the base class and
 * then the shared pairing attempt counter. A second empty scan only closes the dialog, leaving
 * this screen in place.
 */
package com.elvotec.jetandroid.device.pairing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.mobilesdk.hudsync.HUDInfo;

public class DiscoveryFailedActivity extends BaseDeviceFlowActivity
        implements DeviceDiscoveryDialog.DeviceDiscoveryListener {

    private static final String TAG = DiscoveryFailedActivity.class.getName();

    /**
     * Cached in onCreate for the retry click handler.
     */
    FragmentManager fragmentManager;

    private View retryButton;
    private PairingAttemptHelper pairingHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_device_no_devices);

        fragmentManager = getSupportFragmentManager();

        retryButton = findViewById(R.id.retry_button);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                fragmentManager.beginTransaction().add(new DeviceDiscoveryDialog(), DeviceDiscoveryDialog.TAG)
                        .commitAllowingStateLoss();
            }
        });

        pairingHelper = new PairingAttemptHelper(this);
    }

    @Override
    protected final void applyHudType(HUDInfo.HudType hudType) {
        TextView titleText = (TextView)findViewById(R.id.content_title);
        ImageView discoveryFailedIcon = (ImageView)findViewById(R.id.discovery_failed_icon);
        TextView instructText = (TextView)findViewById(R.id.instruct_text);

        // JET gets its own texts and image, and every other type, SNOW2 included, gets the snow2
        // set.
        if (hudType == HUDInfo.HudType.JET) {
            titleText.setText(R.string.no_hud_for_jet);
            discoveryFailedIcon.setImageResource(R.drawable.img_m100_initiate);
            instructText.setText(R.string.discovery_failed_jet);
        } else {
            titleText.setText(R.string.no_hud_for_snow2);
            discoveryFailedIcon.setImageResource(R.drawable.img_glasses_initiate);
            instructText.setText(R.string.discovery_failed_snow2);
        }
    }

    @Override
    public final void onDeviceSelected(String deviceAddress) {
        Intent intent = new Intent(this, DevicePairingActivity.class);
        intent.putExtra("intent_device_address", deviceAddress);
        startForHudResult(intent);
    }

    @Override
    public final void onDiscoveryFailed() {
        // no-op
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after the base class, which may already have finished this screen on RESULT_OK, and
        // a result other than RESULT_CANCELED resets the count.
        pairingHelper.onPairingResult(resultCode);
    }

}
