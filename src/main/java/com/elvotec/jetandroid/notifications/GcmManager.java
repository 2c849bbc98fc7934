package com.elvotec.jetandroid.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.e;
import com.google.android.gms.iid.InstanceID;
import com.elvotec.mobilesdk.common.Log;

import java.io.IOException;

/**
 * Obtains the Cloud Messaging registration token and keeps it in a static field for the life of
 * the process.
 */
public class GcmManager {

	private static final String TAG = GcmManager.class.getSimpleName();
	/**
	 * Null until register succeeds, and reset to null when the availability check fails.
	 */
	private static String registrationId = null;

	public static String getRegistrationId() {
		return registrationId;
	}

	public static void register(Context context) {
		String revID = null;
		// Any result other than SUCCESS skips registration.
		if (e.a(context) != ConnectionResult.SUCCESS) {
			Log.warn(TAG, "No Google Play Services, skipping Google Cloud Messaging device registration");
			registrationId = null;
		} else {
			final SharedPreferences preferences = context.getSharedPreferences(GcmManager.class.getName(), Context.MODE_PRIVATE);
			String registrationID = preferences.getString(GcmManager.PREFERENCE.REGISTRATION_ID.toString(), null);
			if (registrationID == null) {
				Log.verbose(TAG, "No previous GCM registration ID");
			} else {
				Log.verbose(TAG, "Using stored GCM registration ID");
				// A stored id is used as is, without contacting the server.
				revID = registrationID;
			}
			
			if (revID == null) {
				// max number of attempts to receive registration id
				int maxFetch = 3;
				int count = 0;
				// Makes at most 3 fetches with no pause between them and stops at the first
				// non-null token.
				do {
					revID = fetchRegistrationId(context);
				} while (++count < maxFetch && revID == null);
			}
			registrationId = revID;
		}
	}

	/**
	 * Obtains a Cloud Messaging registration token, reusing the cached one while
	 * it is still valid, and stores it in the preferences.
	 *
	 * @return the token, or null if the registration failed
	 */
	private static String fetchRegistrationId(Context context) {
		try {
			InstanceID instanceID = InstanceID.getInstance(context);
			// When called from the main thread, this IOException is caught below, so every attempt
			// returns null and register leaves the id null.
			if (Looper.getMainLooper() == Looper.myLooper()) {
				throw new IOException("MAIN_THREAD");
			}
			// The cached token is reused unless the app version changed or it is older than a week
			boolean refreshNeeded;
			String storedVersion = InstanceID.c.a("appVersion");
			if (storedVersion != null && storedVersion.equals(InstanceID.g)) {
				String lastToken = InstanceID.c.a("lastToken");
				if (lastToken == null) {
					refreshNeeded = true;
				} else {
					long lastTokenTime = Long.parseLong(lastToken);
					// 604800 seconds is 7 days, and lastToken holds a time in seconds. A
					// non-numeric value throws NumberFormatException, which is not caught.
					refreshNeeded = System.currentTimeMillis() / 1000L - lastTokenTime > 604800L;
				}
			} else {
				refreshNeeded = true;
			}
			String token;
			if (refreshNeeded) {
				token = null;
			} else {
				token = InstanceID.c.a(instanceID.e, "YOUR_GCM_SENDER_ID", "GCM");
			}
			if (token == null) {
				Bundle extras = new Bundle();
				boolean cacheable = extras.getString("ttl") == null;
				if ("jwt".equals(extras.getString("type"))) {
					cacheable = false;
				}
				token = instanceID.a("YOUR_GCM_SENDER_ID", "GCM", extras);
				if (token != null && cacheable) {
					InstanceID.c.a(instanceID.e, "YOUR_GCM_SENDER_ID", "GCM", token, InstanceID.g);
				}
			}
			final SharedPreferences.Editor preferenceEditor = context.getSharedPreferences(GcmManager.class.getName(), Context.MODE_PRIVATE).edit();
			// A null token removes the stored id, so the next register fetches again. commit
			// writes synchronously on this thread.
			preferenceEditor.putString(GcmManager.PREFERENCE.REGISTRATION_ID.toString(), token);
			preferenceEditor.commit();
			return token;
		} catch (IOException ex) {
			Log.error(TAG, "GCM Registration failed: " + ex.getMessage());
		}
		return null;
	}

	enum PREFERENCE {
		REGISTRATION_ID, APP_VERSION

	}

}
