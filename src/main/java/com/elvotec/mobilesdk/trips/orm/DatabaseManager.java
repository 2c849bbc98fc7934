package com.elvotec.mobilesdk.trips.orm;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;

/**
 * Hands out the one shared, reference-counted database helper.
 */
public class DatabaseManager {

	public DatabaseHelper getHelper(Context context) {
		return OpenHelperManager.getHelper(context, DatabaseHelper.class);
	}
}
