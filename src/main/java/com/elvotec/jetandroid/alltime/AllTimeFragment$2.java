/*
 * Callback for the all-time summary request. On success it stores the summary, passes its trips to
 * the map helper, shows the cover photo, binds the adapter and stops the refresh indicator. On
 * error it shows a popup, stops refreshing and, only when no summary has loaded yet, switches the
 * list to the error items.
 */
package com.elvotec.jetandroid.alltime;

import com.elvotec.jetandroid.dialog.EngagePopup;
import com.elvotec.jetandroid.infographic.AllTImeInfographicAdapter;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.trips.IAllTimeRequestCallback;
import com.elvotec.mobilesdk.trips.model.AllTimeSummary;

class AllTimeFragment$2 implements IAllTimeRequestCallback {

		final AllTimeFragment fragment;
		
		AllTimeFragment$2(final AllTimeFragment fragment) {
			this.fragment = fragment;
	    }
		
		@Override
        public void onReceiveAllTime(AllTimeSummary allTimeSummary) {
            Log.debug(AllTimeFragment.TAG, "onReceiveAllTime");

            // The summary is stored first because showCoverPhoto and bindSummary read it from the
            // fragment.
            this.fragment.summary = allTimeSummary;
            this.fragment.mapHelper.setTrips(this.fragment.summary.getTripList());
            AllTimeFragment.showCoverPhoto(this.fragment);
            AllTimeFragment.bindSummary(this.fragment);
            this.fragment.setRefreshing(false);
        }

        @Override
        public void onError(String s) {
            Log.debug(AllTimeFragment.TAG, "onError:" + s);
            new EngagePopup(this.fragment.activity).showError2(s);
            this.fragment.setRefreshing(false);

            // A failed refresh after an earlier success keeps the old summary on screen instead of
            // showing the error items.
            if (this.fragment.summary == null) {
            	AllTImeInfographicAdapter adapter = this.fragment.adapter;
            	adapter.items = AllTImeInfographicAdapter.errorItems;
            	adapter.notifyDataSetChanged();
            }
        }
}
