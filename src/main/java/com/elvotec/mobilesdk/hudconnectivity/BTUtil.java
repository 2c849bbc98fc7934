/*
 * Static Bluetooth helpers for starting a bond with a device, matching devices against fixed class
 * codes, and querying the default adapter's bonded set. getBondedWearables uses isWearableDevice
 * as its filter over the bonded devices, and isBondedAddress scans the same set by address. No
 * state is kept between calls apart from the log tag.
 */
package com.elvotec.mobilesdk.hudconnectivity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.os.Build;

import com.elvotec.mobilesdk.common.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BTUtil {

    /**
     * Fully qualified class name, used as the tag for every log line here.
     */
    private static final String logTag = BTUtil.class.getName();

    /**
     * Tries to pair with a remote device.
     * On KitKat and later the public API is used, on older versions it is invoked via reflection.
     *
     * @param device BluetoothDevice
     * @return true if pairing was successfully initiated.
     */
    @SuppressWarnings("unchecked")
    public static boolean createBond2(BluetoothDevice device) {
        // Stays false when any reflective step fails, because each catch below only logs.
        Boolean returnValue = false;

        // On API 19 and later createBond is called directly. Below that it is looked up by name
        // and invoked reflectively on the same device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            returnValue = device.createBond();
        } else {
            try {
                @SuppressWarnings("rawtypes")
                Class cl = Class.forName("android.bluetooth.BluetoothDevice");
                Method method = cl.getMethod("createBond");

                // invoke returns the boolean result boxed, hence the cast to Boolean.
                returnValue = (Boolean) method.invoke(device);
            } catch (ClassNotFoundException e) {
                Log.error(logTag, "" + e.getLocalizedMessage());
            } catch (NoSuchMethodException e1) {
                Log.error(logTag, "" + e1.getLocalizedMessage());
            } catch (IllegalArgumentException e) {
                Log.error(logTag, "" + e.getLocalizedMessage());
            } catch (IllegalAccessException e) {
                Log.error(logTag, "" + e.getLocalizedMessage());
            } catch (InvocationTargetException e) {
                Log.error(logTag, "" + e.getLocalizedMessage());
            }
        }
        Log.debug(logTag, "createBond() returned: " + returnValue.toString());

        return returnValue;
    }

    /**
     * Returns true only when the device is non-null, reports a Bluetooth class, and both its major
     * class and its full device class equal the fixed codes below. A null device or a missing
     * class gives false.
     */
    public static boolean isWearableDevice(BluetoothDevice device) {
        boolean wearableDevice = false;
        if (device != null) {
            BluetoothClass bluetoothClass = device.getBluetoothClass();
            if (bluetoothClass != null) {
                Log.debug(logTag, device.getName() + ", Class: " + bluetoothClass.getDeviceClass() + ", Major Class:" + bluetoothClass.getMajorDeviceClass());
                int majorDeviceCode = 0x0700, deviceMinorClassCode = 0x714;
                // Both checks must hold, so a device whose major class matches but whose full
                // class differs is rejected.
                if (bluetoothClass.getMajorDeviceClass() == majorDeviceCode && bluetoothClass.getDeviceClass() == deviceMinorClassCode) {
                    wearableDevice = true;
                }
            }
        }
        return wearableDevice;
    }

    /**
     * Returns true if any bonded device's address equals the given one, ignoring letter case. A
     * null address matches nothing and gives false.
     */
    public static boolean isBondedAddress(String address) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
        boolean isBonded = false;
        for (BluetoothDevice device : bondedDevices) {
            // Null entries are skipped, and the loop stops at the first match.
            if (device != null && device.getAddress().equalsIgnoreCase(address)) {
                isBonded = true;
                break;
            }
        }
        return isBonded;
    }

    /**
     * Builds a new list of the bonded devices that pass isWearableDevice. The list is empty when
     * none match.
     */
    public static List<BluetoothDevice> getBondedWearables() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
        List<BluetoothDevice> bondedWearables = new ArrayList<BluetoothDevice>();
        for (BluetoothDevice device : bondedDevices) {
            if (isWearableDevice(device)) {
                bondedWearables.add(device);
            }
        }
        return bondedWearables;
    }

}
