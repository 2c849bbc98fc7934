/*
 * A dialog fragment that runs a Bluetooth scan, lists the devices it finds, and reports either a
 * tapped device's address or a failed scan to its hosting activity, which must implement
 * DeviceDiscoveryListener. onStart registers the broadcast receiver and starts discovery only when
 * an adapter exists and is enabled, and onStop undoes both. Found devices go into the list
 * adapter. A scan that ends with none found, or a user cancel, calls onDiscoveryFailed, and in the
 * empty case the dialog also closes itself.
 */
package com.elvotec.jetandroid.device.pairing;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.dialog.BaseDialogFragment;
import com.elvotec.mobilesdk.common.Log;

public class DeviceDiscoveryDialog extends BaseDialogFragment {

    /**
     * Adds the failure callback, and the hosting activity is cast to this type both on a tap and
     * on a failed scan.
     */
    public interface DeviceDiscoveryListener extends DeviceSelectedListener {

        public void onDiscoveryFailed();

    }

    public static final String TAG = DeviceDiscoveryDialog.class.getSimpleName();

    DeviceDiscoveryListAdapter adapter;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Lets onStop unregister the receiver only after onStart registered it, which is skipped when
     * Bluetooth is off or absent.
     */
    private boolean receiverRegistered = false;

    private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.debug(TAG, action);

            if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                // device found
                BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null)
                    adapter.addDevice(device);
            } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                // discovery finished; with nothing found there is nothing useful to do in the dialog
                if (adapter.isEmpty()) {
                    notifyCancelled();
                    // Allowing state loss lets the dismiss go through even if the broadcast
                    // arrives after the host has saved its state.
                    dismissAllowingStateLoss();
                } else {
                    // A non-empty list stays open for selection, and with the flag cleared the
                    // adapter's getCount falls back to the base count.
                    adapter.setDiscovering(false);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        adapter = new DeviceDiscoveryListAdapter(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.select_hud_dialog_title)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // the progress row has no device behind it
                        if(which < adapter.devices.size()){
                            String address = adapter.getDevice(which).getAddress();
                            ((DeviceDiscoveryListener) activity).onDeviceSelected(address);
                        }
                    }
                });

        Dialog dlg = builder.create();
        // Touches outside don't close it, but a back press still cancels, which reaches onCancel
        // and is reported as a failed discovery.
        dlg.setCanceledOnTouchOutside(false);
        return dlg;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            activity.registerReceiver(discoveryReceiver, filter);
            receiverRegistered = true;

            bluetoothAdapter.startDiscovery();
            // Turns on the progress row so the list is not blank before the first device arrives.
            adapter.setDiscovering(true);
        }
    }

    @Override
    public void onStop(){
        super.onStop();
        Log.debug(TAG, "onStop()");
        if (receiverRegistered){
            receiverRegistered = false;
            activity.unregisterReceiver(discoveryReceiver);
        }
        // Ending the scan here means a later ACTION_DISCOVERY_FINISHED is not handled by this
        // dialog, since its receiver is already gone.
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering())
            bluetoothAdapter.cancelDiscovery();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Log.debug(TAG, "onCancel");
        notifyCancelled();
    }

    final void notifyCancelled() {
        // No callback is made once the fragment is no longer added to its host.
        if (isAdded())
            ((DeviceDiscoveryListener) activity).onDiscoveryFailed();
    }

}
