/*
 * Filter that fetches place predictions for the typed text and swaps them into the adapter.
 * Android runs performFiltering off the UI thread and publishResults on it, so the network lookup
 * stays off the main thread and only the list swap touches the adapter.
 */
package com.elvotec.jetandroid.editprofile;

import android.widget.Filter;

import com.elvotec.jetandroid.util.Place;

import java.util.ArrayList;

class PlacesAutoCompleteAdapter$1 extends Filter {
    final PlacesAutoCompleteAdapter adapter;

    PlacesAutoCompleteAdapter$1(PlacesAutoCompleteAdapter placesautocompleteadapter) {
        super();
        adapter = placesautocompleteadapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charsequence) {
        FilterResults filterResults = new FilterResults();
        // A null query gives empty results: values null and count 0.
        if (charsequence != null) {
            ArrayList<Place> predictions = adapter.placeSearchUtil.fetchPredictions(charsequence.toString());
            filterResults.values = predictions;
            // A null prediction list counts as zero results.
            filterResults.count = predictions == null ? 0 : predictions.size();
        }
        return filterResults;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence charsequence, FilterResults filterresults) {
        // Results are replaced only for a non-null query. A non-null query with null predictions
        // sets results to null, so getCount returns 0.
        if (charsequence != null && filterresults != null) {
            adapter.results = (ArrayList<Place>) filterresults.values;
        }
        // Zero results invalidate the list instead of just refreshing it.
        if (filterresults != null && filterresults.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
