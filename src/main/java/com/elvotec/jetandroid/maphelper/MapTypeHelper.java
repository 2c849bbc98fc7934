/*
 * Lets an options menu switch the map between normal, terrain and hybrid display. inflateMenu adds
 * the menu and handleMenuItem maps a selected item id to a map type. A choice made before the map
 * is set is ignored.
 */
package com.elvotec.jetandroid.maphelper;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.google.android.gms.maps.GoogleMap;
import com.elvotec.jetandroid.R;

public class MapTypeHelper extends MapMenuHelper {
	public MapTypeHelper(Context context) {
		super(context);
	}
	
	@Override
	public void setMap(GoogleMap googleMap) {
		super.setMap(googleMap);
	}
	
	public static void inflateMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_map_type, menu);
	}
	
	/**
	 * Returns false for ids it does not know, so the caller can pass the item on.
	 */
	public final boolean handleMenuItem(MenuItem item) {
		switch (item.getItemId()) {
		
			case R.id.fragment_map_type_normal:
				setMapType(GoogleMap.MAP_TYPE_NORMAL);
				return true;
			
			case R.id.fragment_map_type_terrain:
				setMapType(GoogleMap.MAP_TYPE_TERRAIN);
				return true;
				
			case R.id.fragment_map_type_hybrid:
				setMapType(GoogleMap.MAP_TYPE_HYBRID);
				return true;
					
			default:
				return false;
		}
	}
	
	private void setMapType(int type) {
		if (hasMap()) {
			map.setMapType(type);
		}
	}
}
