package com.elvotec.jetandroid.device;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.hudconnectivity.BTUtil;
import com.elvotec.mobilesdk.hudsync.HUDInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its own device list instead of ArrayAdapter's storage. The count, the items and emptiness
 * all read that list.
 */
public abstract class AbstractDeviceListAdapter extends ArrayAdapter
{
    private static final String TAG = AbstractDeviceListAdapter.class.getName();

    /**
     * This list is public, so changes made to it directly skip notifyDataSetChanged.
     */
    public List<BluetoothDevice> devices;

    public AbstractDeviceListAdapter(Context context) {
        super(context, R.layout.view_list_device);

        this.devices = new ArrayList<BluetoothDevice>();
    }

    /**
     * Routes ArrayAdapter.add through the duplicate and wearable filter. Anything that is not a
     * BluetoothDevice throws ClassCastException.
     */
    @Override public void add(Object obj) {
        this.addDevice((BluetoothDevice) obj);
    }

    public final void addDevice(BluetoothDevice device){
        // BluetoothDevice equality compares addresses, so a rediscovered device is not listed
        // twice.
        if(!this.devices.contains(device)) {
            if (BTUtil.isWearableDevice(device)) {
                this.devices.add(device);
                // Only an actual addition triggers a refresh.
                this.notifyDataSetChanged();
            }
            else{
                Log.d(TAG,"Skipping device that doesn't match WEARABLE_UNCATEGORIZED and WEARABLE_GLASSES: " + device.getName());
            }
        }
    }

    @Override public int getCount() {
        return devices.size();
    }

    @Override public Object getItem (int position) {
        return this.getDevice(position);
    }

    @Override public boolean isEmpty(){
        return devices.isEmpty();
    }

    public final BluetoothDevice getDevice(int position) {
        return devices.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        // convertView is ignored, so each call inflates a new row.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_list_device, parent, false);

        TextView deviceName = (TextView) view.findViewById(R.id.item_text);
        ImageView deviceIcon = (ImageView) view.findViewById(R.id.device_icon);

        String name = devices.get(position).getName();

        // Names are matched by case-insensitive substring, with Jet checked first. A null or
        // unmatched name shows the unknown-device label and the helmet icon.
        if (name != null && name.toLowerCase().contains(HUDInfo.HudType.JET.label.toLowerCase())) {
            deviceName.setText(name);
            deviceIcon.setImageResource(R.drawable.jeticon_device);
        }
        else if(name != null && name.toLowerCase().contains(HUDInfo.HudType.SNOW2.label.toLowerCase())) {
            deviceName.setText(name);
            deviceIcon.setImageResource(R.drawable.snow2icon_device);
        }
        else{
            deviceName.setText(R.string.setting_connectivity_unknowndevice);
            deviceIcon.setImageResource(R.drawable.icon_helmet);
        }

        return view;
    }
}
