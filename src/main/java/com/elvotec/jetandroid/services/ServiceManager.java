/*
 * Builds intents for the app's services and wraps the Context calls that bind, unbind, start and
 * stop them. The intents are built once in the constructor and kept in public fields.
 * startTrackingService and stopTrackingService both act on the shared friendIntent: the first
 * decides from login state and preferences whether the friend service runs, and the second stops
 * it.
 */
package com.elvotec.jetandroid.services;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.elvotec.jetandroid.util.PrefUtil;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;

/**
 * An activity can use one of these to manage the lifecycle of services used by
 * the app.
 */
public class ServiceManager {
	private static final String className = ServiceManager.class.getName();

	public Context context;
	public Intent hudConnectivityIntent;
	public Intent hudWebIntent;
	public Intent friendIntent;

	public ServiceManager(Context context) {
		this.context = context;

		hudConnectivityIntent = new Intent(this.context, EngageHudConnectivityService.class);
		hudWebIntent = new Intent(this.context, HUDWebService.class);
		friendIntent = new Intent(this.context, EngageFriendService.class);

	}

	/**
	 * BIND_AUTO_CREATE makes the system create the service if it is not running while the binding
	 * exists; a fresh intent is built on each call.
	 */
	public final void bindService(Class serviceClass, ServiceConnection serviceConnection) {
		Intent intent = new Intent(context, serviceClass);
		context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	public final void unbindService(ServiceConnection serviceConnection) {
		context.unbindService(serviceConnection);
	}

	public final void startTrackingService() {
		// If either check fails (not logged in, or tracking disabled), the service is stopped
		// instead, so calling this after a setting change brings the service in line with it.
		if (AuthenticationManager.isLoggedIn() == true) {

			if (AuthenticationManager.getCurrentUser().isBuddyTrackingEnabled() == true) {

				if (PrefUtil.hasTrackingInterval(context) == true) {
					int trackingInterval = PrefUtil.getTrackingInterval(context);
					// The extra goes onto the shared friendIntent field, so the value stays on
					// that intent for later start calls.
					friendIntent.putExtra("tracking_interval", trackingInterval);
				}

				context.startService(friendIntent);
				// If the service is already running, onStartCommand is called
			} else {
				stopTrackingService();
			}
		} else {
			stopTrackingService();
		}
	}

	public final void stopTrackingService() {
		context.stopService(friendIntent);
	}

}
