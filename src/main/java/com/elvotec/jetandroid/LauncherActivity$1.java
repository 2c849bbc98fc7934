/*
 * Background task that registers the device with GcmManager off the main thread, using the
 * launching activity as the context; it returns no result.
 */
package com.elvotec.jetandroid;

import android.os.AsyncTask;

import com.elvotec.jetandroid.notifications.GcmManager;

class LauncherActivity$1 extends AsyncTask<Void, Void, Void> {

    final LauncherActivity activity;

    LauncherActivity$1(final LauncherActivity activity) {
        this.activity = activity;
    }
    
    
	@Override
	protected Void doInBackground(Void... params) {
		
        GcmManager.register(activity);
		return null;
	}

}
