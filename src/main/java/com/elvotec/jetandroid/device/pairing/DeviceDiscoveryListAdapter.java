/*
 * Extends the device list adapter with one extra row, a progress indicator placed after the last
 * device, which the discovery dialog switches on and off with setDiscovering.
 */
package com.elvotec.jetandroid.device.pairing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.device.AbstractDeviceListAdapter;

public class DeviceDiscoveryListAdapter extends AbstractDeviceListAdapter {

    private static final String TAG = DeviceDiscoveryListAdapter.class.getName();

    private boolean discovering = false;

    public DeviceDiscoveryListAdapter(Context context) {
        super(context);
    }

    public final void setDiscovering(boolean discovering) {
        this.discovering = discovering;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: while discovering with no devices the count is 1, so position 0 equals
        // devices.size() and shows only the progress row; otherwise the base count is used.
        return discovering && devices.isEmpty() ? 1 : super.getCount();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // the row after the last device is the discovery progress indicator
        if (position == devices.size())
            return LayoutInflater.from(getContext()).inflate(R.layout.item_device_discovery_progress, null);
        return super.getView(position, convertView, parent);
    }

    @Override
    public boolean isEnabled(int position) {
        // The progress row at index devices.size() can't be clicked, while every device row can.
        return position != devices.size();
    }

}
