/*
 * Callback that receives the Bluetooth address of the device the user picked.
 */
package com.elvotec.jetandroid.device.pairing;

public interface DeviceSelectedListener {

    public void onDeviceSelected(String deviceAddress);

}
