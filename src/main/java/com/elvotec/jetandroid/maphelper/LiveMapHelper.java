/*
 * Shows the current user and online friends as photo markers on a live map, and reports marker
 * taps and map load to a Listener. Friends arrive through updateOnlineFriends2 and the user's
 * position through the public location field. updateMarkers rebuilds every marker from both but
 * needs a map, so setMap redraws once the map arrives. setMap also restores the camera that
 * saveView stored under TAG, and zoomToFriends and moveToLocation move the camera over the same
 * data.
 */
package com.elvotec.jetandroid.maphelper;

import android.app.Activity;
import android.location.Location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.util.CircleTransform;
import com.elvotec.jetandroid.util.LocationUtil;
import com.elvotec.jetandroid.util.PhotoLoader;
import com.elvotec.jetandroid.util.PicassoMarker;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.User;
import com.elvotec.mobilesdk.friends.Friend;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LiveMapHelper extends MapTypeHelper {

	static final String TAG = LiveMapHelper.class.getName();
	
	Marker selfMarker;
	
	/**
	 * Links each friend marker back to its friend so that taps can be resolved. It is cleared and
	 * refilled together with the map's markers in updateMarkers.
	 */
	Map<Marker, Friend> friendMarkers = new HashMap<Marker, Friend>();
	
	public Location location;
	protected Collection<Friend> friends = Collections.<Friend>emptyList();

	public com.elvotec.jetandroid.maphelper.LiveMapHelper.Listener listener;
	
	public LiveMapHelper(Activity activity) {
		
		super(activity);		

	}
	
	public final void updateOnlineFriends2(Collection<Friend> friends) {
		
		// The given collection is stored as is and pruned in place below, so it must support
		// removal through its iterator.
		this.friends = friends;
		Log.debug(TAG, "updateOnlineFriends(), numFriend: " + this.friends.size());
		
		// Friends without a location are dropped here, because updateMarkers and zoomToFriends
		// convert every friend's location to a LatLng.
		for(Iterator<Friend> iterator = this.friends.iterator(); iterator.hasNext();) {
			if(iterator.next().location == null) iterator.remove();
		}
		
		updateMarkers();
		
	}
	
	@Override
	public final void setMap(GoogleMap googleMap) {
		
		super.setMap(googleMap);
		
		int margin_left = context.getResources().getDimensionPixelSize(R.dimen.live_map_padding);
		int margin_right = context.getResources().getDimensionPixelSize(R.dimen.live_map_padding_bottom);
		int margin_bottom = context.getResources().getDimensionPixelSize(R.dimen.live_map_padding_top);
		map.setPadding(margin_left, margin_right, margin_left, margin_bottom);
		
		googleMap.setOnMarkerClickListener(markerClickListener);
		
		GoogleMap.OnMapLoadedCallback settledListener = new GoogleMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				if (listener != null) {
					listener.onMapSettled();
				}
			}
		};
		googleMap.setOnMapLoadedCallback(settledListener);
		
		// map type is going to be handled in restoreCamera
		CameraPosition.Builder cameraPosition = new CameraPosition.Builder();
		// Keeps the current target and sets a 45 degree tilt. restoreCamera then moves to the
		// saved target and zoom.
		cameraPosition.target(map.getCameraPosition().target);
		cameraPosition.tilt(45);
		map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition.build()));
		
		
		restoreCamera(TAG);
		updateMarkers();
		
	}
	
	public final void updateMarkers() {
		
		if (this.hasMap()) {
			
			GoogleMap googleMap = map;
			
			final int iconDefault = R.drawable.ic_placeholder_person;
			final int iconRequest = R.drawable.marker_frame_friend;
			
			friendMarkers.clear();
			// Clearing the whole map also removes the previous self marker, so friend and self
			// markers are all recreated on every call.
			googleMap.clear();
			
			for(Friend friend : friends) {

				MarkerOptions options = new MarkerOptions();
				options.position(LocationUtil.toLatLng(friend.location));
				Marker marker = googleMap.addMarker(options);
				
				friendMarkers.put(marker, friend);
				
				// Each friend marker is filled by a photo request for the friend's profile URL.
				// The request uses the default person icon as placeholder and a PicassoMarker
				// holding the marker and the friend frame.
				PhotoLoader
					.createRequestCreator(context, friend.getProfileUrl())
					.placeholder(iconDefault)
					.transform(new CircleTransform(context, R.dimen.live_marker_photo_size))
					.into(new PicassoMarker(context, marker, iconRequest));
					
			}
		}
		
		// The self marker is drawn only when a location has been set. When no current user is
		// returned, the photo request is skipped.
		if (this.location != null && this.hasMap()) {
			
			MarkerOptions options = new MarkerOptions();
			options.position(LocationUtil.toLatLng(this.location));
			options.title(context.getResources().getString(R.string.live_marker_me));
			
			if (this.selfMarker != null) {
				this.selfMarker.remove();
			}
			this.selfMarker = map.addMarker(options);
			
			User user = AuthenticationManager.getCurrentUser();
			if (user != null) {
				PhotoLoader
					.createRequestCreator(context, user.getProfileUrl())
					.placeholder(R.drawable.ic_placeholder_person)
					.transform(new CircleTransform(context, R.dimen.live_marker_photo_size))
					.into(new PicassoMarker(context, this.selfMarker, R.drawable.marker_frame_self));
			}
		}
	}
	
	/**
	 * Saves the camera and map type under TAG; setMap reads them back later.
	 */
	public final void saveView() {
		this.saveCamera(TAG);
	}
	
	public final void zoomToFriends() {
		
		if (this.hasMap()) {
			LatLngBounds.Builder bounds = new LatLngBounds.Builder();
			// Counts the included points because building bounds from none fails. With no location
			// and no friends, the camera stays where it is.
			int counter = 0;
	
			if (this.location != null) {
				bounds.include(LocationUtil.toLatLng(this.location));
				counter++;
			}
			
			for (Friend friend : this.friends) {
				bounds.include(LocationUtil.toLatLng(friend.location));
				counter++;
			}
	
			if (counter > 0) {
				bounds = LocationUtil.adjustViewport(bounds);
				map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), this.zoomPadding));
			}
		}
	}
	
	/**
	 * Receives marker taps from markerClickListener and the map-loaded event registered in setMap.
	 */
	public interface Listener {
        void onFriendClick(Friend friend);
        void onSelfMarkerClick();
        void onMapSettled();
    }
	
	private GoogleMap.OnMarkerClickListener markerClickListener = new GoogleMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
        	
            Log.debug(TAG, "onMarkerClick()");

            if (listener != null) {
            	
            	
            	// The info window is opened explicitly, because returning true below suppresses
            	// the map's default marker handling.
            	if (marker.equals(selfMarker)) {
            		listener.onSelfMarkerClick();
            		selfMarker.showInfoWindow();
            	}

                if (friendMarkers.containsKey(marker)) {
                    Friend friend = friendMarkers.get(marker);
                    listener.onFriendClick(friend);
                }
            }

            // Returning true consumes every tap, even when no listener is set. The map therefore
            // neither centers on the marker nor shows its info window by itself.
            return true;
        }
    };
    
    public final void moveToLocation(Location location) {
    	
    	if (this.hasMap()) {
    		LatLng latlng = LocationUtil.toLatLng(location);
    		// Animates to the given location at a fixed zoom of 15, whatever the current zoom is.
    		map.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 15));
    	}
    }
}
