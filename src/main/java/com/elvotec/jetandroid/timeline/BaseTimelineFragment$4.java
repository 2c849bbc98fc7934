/*
 * Routes TripFeedManager results back into the fragment. Trip lists go through onTripsReceived,
 * the end of paging sets the adapter's noMoreTrips flag, and errors show a popup. When a refresh
 * completes, the spinner stops and either the empty-state views or the pager is shown.
 */
package com.elvotec.jetandroid.timeline;

import android.view.View;

import com.elvotec.jetandroid.dialog.EngagePopup;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.trips.IFeedCallback;
import com.elvotec.mobilesdk.trips.ITripIdentifier;

import java.util.List;

class BaseTimelineFragment$4 implements IFeedCallback {
    final  BaseTimelineFragment outer;

    BaseTimelineFragment$4(BaseTimelineFragment f) {
        outer = f;
    }

    @Override
    public void onGotCachedTripIdentifiers(List<? extends ITripIdentifier> tripsList) {
        Log.debug(BaseTimelineFragment.logTag, "onGotCachedTripIdentifiers()");
        BaseTimelineFragment.onTripsReceived(outer, tripsList);
        // Cached trips are shown at once, and then a refresh is started to fetch current ones.
        outer.refresh();
    }
    @Override
    public void onGotTripIdentifiers(List<? extends ITripIdentifier> tripsList) {
        Log.debug(BaseTimelineFragment.logTag, "onGotTripIdentifiers()");
        // A null list is ignored by onTripsReceived, so the current pages stay as they are.
        BaseTimelineFragment.onTripsReceived(outer, tripsList);
        //Do not show anything if trip list is null
    }
    @Override
    public void onError(String message) {
        new EngagePopup(outer.activity).showError2(message);
    }
    @Override
    public void onNoMoreTripPages() {
        //stop/remove loading view
        TripsPagerAdapter adapter = outer.pagerAdapter;
        // notifyDataSetChanged makes the pager read the flag again, so the adapter can drop the
        // loading page.
        adapter.noMoreTrips = true;
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onRefreshComplete() {
        Log.debug(BaseTimelineFragment.logTag, "onRefreshComplete()");
        BaseTimelineFragment.stopLoading(outer);//hide refresh pull down, if any
        // A null or empty list shows the error view together with the refresh layout, whose swipe
        // calls refresh. Any other list hides both and shows only the pager.
        if (outer.trips == null || outer.trips.isEmpty()) {
            outer.errorView.setVisibility(View.VISIBLE);
            outer.refreshLayout.setVisibility(View.VISIBLE);
            outer.viewPager.setVisibility(View.GONE);
        } else {
            outer.errorView.setVisibility(View.GONE);
            outer.refreshLayout.setVisibility(View.GONE);
            outer.viewPager.setVisibility(View.VISIBLE);
        }
    }
}
