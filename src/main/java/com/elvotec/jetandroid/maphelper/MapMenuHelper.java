/*
 * Adds no behavior to MapHelper. MapTypeHelper builds its map-type menu on it.
 */
package com.elvotec.jetandroid.maphelper;

import android.content.Context;

public abstract class MapMenuHelper extends MapHelper {
	public MapMenuHelper(Context context) {
		super(context);
	}
}
