/*
 * Dropdown adapter that shows place descriptions. It ignores ArrayAdapter's own item list: the
 * count and the rows come only from results, which only the filter fills. getFilter hands out one
 * shared filter instance, and that filter fetches predictions through placeSearchUtil.
 */
package com.elvotec.jetandroid.editprofile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.elvotec.jetandroid.util.Place;
import com.elvotec.jetandroid.util.PlaceSearchUtil;

import java.util.ArrayList;

public class PlacesAutoCompleteAdapter extends ArrayAdapter implements Filterable {
    private static final String TAG = PlacesAutoCompleteAdapter.class.getName();

    PlaceSearchUtil placeSearchUtil;
    /**
     * Null until the filter first publishes. getCount treats null as empty.
     */
    ArrayList<Place> results;
    private Filter filter;
    
    public PlacesAutoCompleteAdapter(Context context) {
        super(context, android.R.layout.simple_dropdown_item_1line);
        // Created with no callback. The filter only calls fetchPredictions on it.
        placeSearchUtil = new PlaceSearchUtil(context, null);
    }
    
    @Override
    public int getCount() {
        return results == null ? 0 : results.size();
    }
    
    @Override
    public Object getItem(int position) {
        return getPlace(position);
    }
    
    public final Place getPlace(int position) {
    	// Needs results to be non-null and position below getCount.
    	return results.get(position);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	Place place = getPlace(position);
        if (convertView == null) {
            // Reuses convertView when given one. The platform row's text1 shows the description.
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        ((TextView)convertView.findViewById(android.R.id.text1)).setText(place.description);
        return convertView;
    }
    
    @Override
	public Filter getFilter() {
		// Returns the same filter on every call, so queued queries are coalesced.
		if (filter == null) {
			filter = new PlacesAutoCompleteAdapter$1(this);
		}
		return filter;
	}
}
