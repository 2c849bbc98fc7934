package com.elvotec.mobilesdk.engageweb.notifications;

/**
 * Receives the error message when fetchNotifications fails.
 */
public interface EngageNotificationsFetcher$OnErrorListener {
	public abstract void onError(String s);
}
