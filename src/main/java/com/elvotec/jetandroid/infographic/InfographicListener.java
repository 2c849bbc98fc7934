/*
 * Callback base for user actions in infographic rows. Subclasses implement onEvent. dispatchEvent
 * logs the event name at debug level and then forwards it, so callers that go through
 * dispatchEvent get both.
 */
package com.elvotec.jetandroid.infographic;

import com.elvotec.mobilesdk.common.Log;

public abstract class InfographicListener {
	
	private static final String TAG = InfographicListener.class.getName();
	
	public enum InfographicEvent {
		ON_EDIT_TRIP,
		ON_SELECT_PROFILE_PHOTO,
		ON_SELECT_COMMENT,
		ON_SELECT_SOCIAL,
		ON_SELECT_LIKE,
		ON_SELECT_TAG_FRIENDS,
		ON_SELECT_MEDIA,
		ON_SELECT_MAP_MODE,
		ON_SELECT_PHOTO_MODE,
		ON_SELECT_LOAD_MORE_ACTIVITIES,
		ON_CONNECT_TO_HUD_SELECTED,
		ON_SELECT_USER,
		ON_SHARE_TRIP_SELCTED,
		ON_SELECT_ALLTIME_LOCATIONS,
		ON_SELECT_ALLTIME_FRIENDS,
		ON_ADD_DESCRIPTION_SELECTED,
		;
		
		/**
		 * Each enum constant is a single shared instance, so a label set anywhere is seen by every
		 * user of that constant.
		 */
		public String label;
	}
	
	public abstract void onEvent(InfographicEvent event);
	
	public final void dispatchEvent(InfographicEvent event) {
		Log.debug(TAG, event.toString());
		onEvent(event);
	}
	
}
