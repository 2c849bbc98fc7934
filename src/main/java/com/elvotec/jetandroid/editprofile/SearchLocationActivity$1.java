/*
 * Click handler that stores the tapped place on the activity and starts the country-code lookup
 * for it.
 */
package com.elvotec.jetandroid.editprofile;

import android.view.View;
import android.widget.AdapterView;

class SearchLocationActivity$1 implements AdapterView.OnItemClickListener {
    final SearchLocationActivity activity;

    SearchLocationActivity$1(SearchLocationActivity searchlocationactivity) {
        super();
        activity = searchlocationactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        activity.selectedPlace = activity.adapter.getPlace(position);
        // The activity's onCountryCode callback completes the pick, so selectedPlace must be set
        // first.
        activity.placeSearchUtil.fetchCountryCode(activity.selectedPlace.placeId);
    }
}
