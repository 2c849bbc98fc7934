package com.elvotec.jetandroid.notifications;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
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
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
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
			// When called from the main thread, getToken throws an IOException that is caught
			// below, so every attempt returns null and register leaves the id null.
			String token = instanceID.getToken("YOUR_GCM_SENDER_ID", GoogleCloudMessaging.INSTANCE_ID_SCOPE);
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
