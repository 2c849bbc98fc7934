/*
 * A fragment that stacks a Google map and a photo view in one layout and switches between them by
 * alpha. The map is a child SupportMapFragment created with static options that turn off every
 * gesture, the compass and the zoom controls, so it is display only. onCreateView reuses a child
 * map fragment that is already registered instead of adding a second one. getMapAsync works only
 * after onCreateView, because mapFragment is assigned there.
 */
package com.elvotec.jetandroid.infographic;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.elvotec.jetandroid.BaseFragment;
import com.elvotec.jetandroid.R;

public class MapPhotoFragment extends BaseFragment {
	
	public static enum MAP_PHOTO_MODE {
		MAP,
		PHOTO,
	}
	
	/**
	 * Built once in the static block and shared by every instance.
	 */
	private static final GoogleMapOptions mapOptions;
	
	static {
		final GoogleMapOptions options = new GoogleMapOptions();
		options.mapType(GoogleMap.MAP_TYPE_NORMAL);
		mapOptions = options.rotateGesturesEnabled(false).zoomGesturesEnabled(false).compassEnabled(false).zoomControlsEnabled(false).scrollGesturesEnabled(false).tiltGesturesEnabled(false);
	}
	
	protected SupportMapFragment mapFragment;
	public View mapContainer;
	public ImageView photoView;
	private FragmentManager fragmentManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Stored here because onCreateView looks up and adds the child map fragment through it.
		fragmentManager = getChildFragmentManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_map_photo, container, false);
		
		// Finds a map fragment that the child manager already holds under the container id, for
		// example one restored with the fragment's state.
		mapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.map_container);
		if (mapFragment == null) {
			mapFragment = SupportMapFragment.newInstance(mapOptions);
			// commit is asynchronous, so the map fragment is attached after this method returns.
			fragmentManager.beginTransaction().add(R.id.map_container, mapFragment).commit();
		}
		
		mapContainer = root.findViewById(R.id.map_container);
		photoView = (ImageView) root.findViewById(R.id.picture);
		
		// The fragment always opens on the map. The photo stays in the layout at alpha 0.
		showMap();
		
		return root;
	}
	
	public final void getMapAsync(OnMapReadyCallback callback) {
		mapFragment.getMapAsync(callback);
	}
	
	public final void showMap() {
		mapContainer.setAlpha(1f);
		photoView.setAlpha(0f);
	}

}
