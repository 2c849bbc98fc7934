/*
 * Persists the tracking interval, in milliseconds, as an int under a single key in the
 * TRACKING_PREF preferences file opened with mode 0. The file offers set, get, presence check and
 * removal, and commit writes synchronously before returning.
 */
package com.elvotec.jetandroid.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtil {

	public static void setTrackingInterval(Context pContext, int frequencyMillis) {
		SharedPreferences pref = pContext.getSharedPreferences("TRACKING_PREF", 0);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("trackingInterval", frequencyMillis);
		editor.commit();
	}
	
	public static int getTrackingInterval(Context pContext) {
		// Returns 30000 when nothing is stored. Use hasTrackingInterval to tell that default apart
		// from a stored 30000.
		return pContext.getSharedPreferences("TRACKING_PREF", 0).getInt("trackingInterval", 30000);
	}
	
	public static boolean hasTrackingInterval(Context pContext) {
		return pContext.getSharedPreferences("TRACKING_PREF", 0).contains("trackingInterval");
	}
	
	public static void clearTrackingInterval(Context pContext) {
		SharedPreferences pref = pContext.getSharedPreferences("TRACKING_PREF", 0);
		SharedPreferences.Editor editor = pref.edit();
		editor.remove("trackingInterval");
		editor.commit();
	}
}
