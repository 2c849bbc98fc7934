package com.elvotec.mobilesdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/**
 * A utility class for device capabilities.
 *
 *
 */
public class DeviceUtils {
    /**
     * <p>
     * Determine if the device can act like a phone.
     * </p>
     *
     * <p>
     * Use this method to determine if the current device has a sim card and act
     * like a phone.
     * </p>
     *
     * @param context
     *            The application context
     * @return true if the device has the telephony feature or a ready sim card
     */
    public static boolean hasTelephony(Context context) {
        boolean hasTelephony = context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_TELEPHONY);
        if (!hasTelephony) {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null
                    && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                hasTelephony = true;
            }
        }
        return hasTelephony;
    }

}
