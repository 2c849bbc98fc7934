package com.elvotec.jetandroid.services;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elvotec.mobilesdk.EngageSdkService;
import com.elvotec.mobilesdk.EngageSdkService;
import com.elvotec.mobilesdk.common.Log;

/**
 * This class saves you needing to declare a reference to the service you're
 * binding from an Activity.
 */
public class ServiceConnectionWrapper<T extends EngageSdkService> implements ServiceConnection {
	/**
	 * Tag for log lines written by this wrapper.
	 */
	private static final String logTag = ServiceConnectionWrapper.class.getSimpleName();
	
	private T service;

	/**
	 * The binder must be an EngageSdkService$LocalBinder, or the cast throws ClassCastException.
	 * The cast to T is unchecked, so a wrong service type only fails where the caller uses it as
	 * T.
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		EngageSdkService.LocalBinder b = (EngageSdkService.LocalBinder) binder;
		service = (T) b.service;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Only happens when you kill the process that runs the service, etc.
		Log.warn(logTag, name.toString() + " was unexpectedly disconnected");
		// Clearing the reference makes isConnected() report false until the service binds again.
		service = null;
	}

	public final boolean isConnected() {
		return service != null;
	}
}
