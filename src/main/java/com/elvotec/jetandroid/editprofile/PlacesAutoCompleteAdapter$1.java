package com.elvotec.jetandroid.editprofile;

import android.widget.Filter;

class PlacesAutoCompleteAdapter$1 extends Filter {
    final PlacesAutoCompleteAdapter adapter;

    PlacesAutoCompleteAdapter$1(PlacesAutoCompleteAdapter placesautocompleteadapter) {
        super();
        adapter = placesautocompleteadapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charsequence) {
        FilterResults filterResults = new FilterResults();
        // A null query leaves the count at 0 and keeps the previous results.
        if (charsequence != null) {
            adapter.results = adapter.placeSearchUtil.fetchPredictions(charsequence.toString());
            filterResults.values = adapter.results;
            filterResults.count = adapter.results == null ? 0 : adapter.results.size();
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence charsequence, FilterResults filterresults) {
        // An empty result invalidates the list instead of refreshing it.
        if (filterresults != null && filterresults.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
