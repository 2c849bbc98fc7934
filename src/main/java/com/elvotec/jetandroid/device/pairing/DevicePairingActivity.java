/*
 * Bonds with the Bluetooth device whose address arrives in the intent and reports the outcome as
 * the activity result. The result is RESULT_OK with the same address once bonded, or
 * RESULT_CANCELED when bonding can't start, throws, or ends without a bond. The bond-state
 * receiver is registered in onCreate before bonding starts, so a fast state change is still
 * caught, and it is unregistered in onDestroy. While waiting, the screen shows artwork and text
 * for the HUD type.
 */
package com.elvotec.jetandroid.device.pairing;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.hudconnectivity.BTUtil;
import com.elvotec.mobilesdk.hudsync.HUDInfo;

public class DevicePairingActivity extends BaseDeviceFlowActivity {

    static final String TAG = DevicePairingActivity.class.getSimpleName();

    private BroadcastReceiver bondReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {

                int previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);
                int newBondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                BluetoothDevice changedDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Broadcasts about other devices are ignored, with addresses compared
                // case-insensitively, while one with no device extra is still processed.
                if (changedDevice != null && !changedDevice.getAddress().equalsIgnoreCase(deviceAddress)) return;

                Log.debug(TAG, "ACTION_BOND_STATE_CHANGED prevState:"+previousBondState+", state:"+newBondState);

                // A drop from BONDING to NONE means the attempt ended without a bond, and other
                // transitions, such as NONE to BONDING, leave the screen waiting.
                if(newBondState == BluetoothDevice.BOND_BONDED){
                    finishPaired();
                }else if(newBondState == BluetoothDevice.BOND_NONE && previousBondState == BluetoothDevice.BOND_BONDING){
                    finishFailed();
                }
            }
        }
    };

    private String deviceAddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_device_instruct);

        // The launching intent must carry extras, though the address itself may be absent, which
        // ends in finishFailed below.
        deviceAddress = getIntent().getExtras().getString("intent_device_address");

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bondReceiver, filter);

        if(deviceAddress!=null) {
            try {
                BluetoothDevice btDev = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(deviceAddress);
                // An already bonded device finishes at once with RESULT_OK and no pairing request.
                if (btDev.getBondState() == BluetoothDevice.BOND_BONDED) {
                    finishPaired();
                } else {
                    // A false return from BTUtil.createBond2 is treated as failure straight away
                    // instead of waiting for a broadcast.
                    if(!BTUtil.createBond2(btDev))
                        finishFailed();
                }

            } catch (Exception ex) {
                // Any exception, such as getRemoteDevice rejecting a malformed address, ends the
                // attempt as failed.
                Log.error(TAG, ex.getMessage());
                finishFailed();
            }
        }else{
            finishFailed();
        }
    }

    @Override
    protected final void applyHudType(HUDInfo.HudType hudType) {
        ImageView oldIcon = (ImageView)findViewById(R.id.old_hud);
        TextView connText = (TextView)findViewById(R.id.connect_text);
        ImageView newIcon = (ImageView)findViewById(R.id.new_hud);

        // Only the connect text differs by type, and both branches set the same two icons.
        if(hudType == HUDInfo.HudType.JET){
            oldIcon.setImageResource(R.drawable.ic_m100_color);
            connText.setText(R.string.connect_jet);
            newIcon.setImageResource(R.drawable.ic_color_jet);
        }else{
            oldIcon.setImageResource(R.drawable.ic_m100_color);
            connText.setText(R.string.connect_snow2);
            newIcon.setImageResource(R.drawable.ic_color_jet);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, which runs on every create, including those that
        // finish at once.
        unregisterReceiver(bondReceiver);
    }

    final void finishPaired() {
        Intent intent = new Intent();
        // The address travels back through each BaseDeviceFlowActivity's onActivityResult to the
        // start of the flow.
        intent.putExtra("intent_device_address", deviceAddress);
        setResult(RESULT_OK, intent);
        finish();
    }

    final void finishFailed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.debug(TAG, "resultCode: "+resultCode);
    }

}
