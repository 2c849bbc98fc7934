/*
 * Abstract fragment that shows a trip timeline as a horizontal pager, with a scrubber bar, a
 * pull-to-refresh layout and an empty-state view. onCreateView wires these views to their
 * listeners. A subclass sets a user id and calls applyFilter2, which builds a TripFeedManager from
 * getFilterUserIds and the shared feedCallback. Lists that arrive go through onTripsReceived into
 * showTrips, which reverses them, fills the pager adapter and scrubber, and chooses the pager
 * position. setLoading drives the refresh layout and any attached trip fragment together.
 */
package com.elvotec.jetandroid.timeline;

import javax.inject.Inject;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.elvotec.jetandroid.BaseActivity;
import com.elvotec.jetandroid.DaggerFragment;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.trips.TripFragment;
import com.elvotec.jetandroid.views.DisableableViewPager;
import com.elvotec.jetandroid.views.EngageSwipeRefreshLayout;
import com.elvotec.jetandroid.views.ErrorView;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.trips.IFeedCallback;
import com.elvotec.mobilesdk.trips.ITripIdentifier;
import com.elvotec.mobilesdk.trips.TripFeedManager;
import com.elvotec.mobilesdk.trips.orm.TripsRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseTimelineFragment extends DaggerFragment {
    final static String logTag = BaseTimelineFragment.class.getName();;

    /**
     * Filled by the inject adapter; it is read only when applyFilter2 builds a feed manager.
     */
    @Inject
    TripsRepository tripsRepository;

    DisableableViewPager viewPager;
    public ScrubberWidget scrubber;
    protected String userId;

    TripsPagerAdapter pagerAdapter;
    TripFeedManager feedManager;
    public TripFragment tripFragment;
    /**
     * Holds the last non-null list received. It is the same object that showTrips reverses in
     * place, so it is ordered oldest first. applyFilter2 sets it back to null.
     */
    List<? extends ITripIdentifier> trips;

    ErrorView errorView;
    EngageSwipeRefreshLayout refreshLayout;

    public BaseTimelineFragment() {
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {

        View v = inflater.inflate(R.layout.fragment_timeline, parent, false);

        viewPager = (DisableableViewPager) v.findViewById(R.id.trip_pager);
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.trip_pager_margin));
        scrubber = (ScrubberWidget) v.findViewById(R.id.scrubber);

        errorView = (ErrorView) v.findViewById(R.id.error_view);
        errorView.setVisibility(View.GONE);
        refreshLayout = (EngageSwipeRefreshLayout) v.findViewById(R.id.trips_refresh_layout);
        // A swipe calls refresh, which needs feedManager to exist already.
        refreshLayout.setOnRefreshListener(new BaseTimelineFragment$1(this));
        refreshLayout.updateProgressViewOffset();
        // Both stay hidden until onRefreshComplete decides which views to show.
        refreshLayout.setVisibility(View.GONE);
        configureErrorView(errorView);

        pagerAdapter = new TripsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // pageChangeListener is assigned by a field initializer during construction, so it is
        // non-null by the time this runs.
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setPageTransformer(true, new BaseTimelineFragment$ParalaxPageTransformer(this));

        scrubber.setListener(new BaseTimelineFragment$2(this));
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result pair restarts the feed, and the log marks it as a trip
        // deletion.
        if (requestCode == 555 && resultCode == 666) {
            Log.debug(logTag, "A trip was deleted. Refresh the feed");
            if ( feedManager != null ) feedManager.initFeed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when no filter was ever applied, because no manager exists then.
        if (feedManager!=null) feedManager.removeCallback();
    }

    protected abstract void configureErrorView(ErrorView errorView);

    /** @return user Ids to filter by */
    protected abstract List<String> getFilterUserIds();

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Does nothing while userId is null. Otherwise it empties the pager and scrubber, which also
     * moves the pager to item 0, detaches the old manager's callback, and builds a new manager for
     * the current filter ids.
     */
    protected final void applyFilter2() {
        if (userId != null) {
            trips = null;
            // A fresh list is passed because showTrips reverses its argument in place.
            showTrips(new ArrayList<ITripIdentifier>());
            List<String> filterUserIds = getFilterUserIds();
            Log.debug(logTag, "applyFilter():" + filterUserIds.toString());
            if ( feedManager != null ) feedManager.removeCallback();
            this.feedManager = new TripFeedManager(tripsRepository, filterUserIds, feedCallback);
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new BaseTimelineFragment$3(this);

    /**
     * Runs on every onPageScrolled. It shows the action bar when the fragment has an activity and
     * animates the scrubber back to translationY 0.
     */
    public final void revealScrubber() {
        if (activity != null) ((BaseActivity) activity).showActionBar();
        scrubber.animate()
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    private IFeedCallback feedCallback = new BaseTimelineFragment$4(this);

    /** Stores and shows a received trip list; a null list is ignored */
    static void onTripsReceived(BaseTimelineFragment fragment, List<? extends ITripIdentifier> tripsList) {
        if (tripsList!=null) {
            fragment.trips = tripsList;
            // Any received list ends the loading state, even before onRefreshComplete arrives.
            fragment.setLoading(false);//hides refresh pull down as it will be unnecessary
            fragment.showTrips(tripsList);
        }
    }

    static void stopLoading(BaseTimelineFragment fragment) {
        fragment.setLoading(false);
    }

    /**
     * feedManager is dereferenced without a check, so this is valid only after applyFilter2 has
     * run with a non-null user id.
     */
    public final void refresh() {
        setLoading(true);
        feedManager.refreshFeed();
    }

    /** Shows the given trips in the pager and the scrubber */
    private void showTrips(List<? extends ITripIdentifier> tripsList) {
        //trips list is assumed to arrive sorted from current date to older ones
        //and feed is expected to show oldest content at most-left of pager adapter
        Collections.reverse(tripsList);
        // The ids follow the reversed, oldest-first order, which is the page order the adapter
        // receives.
        List<String> tripIds = new ArrayList<String>();
        for (ITripIdentifier trip: tripsList) {
            tripIds.add(trip.getId());
        }
        // The old count is read before the adapter's ids are replaced, so the two counts can be
        // compared below.
        int oldTripCount = pagerAdapter.getTripCount();
        int newTripCount = tripIds.size();
        scrubber.setTripIds(tripsList);
        TripsPagerAdapter adapter = this.pagerAdapter;
        Log.debug(TripsPagerAdapter.TAG, tripIds.toString());
        adapter.tripIds = tripIds;
        // An empty list leaves the adapter's noMoreTrips flag unchanged.
        if (adapter.tripIds != null && !adapter.tripIds.isEmpty()) {
            // A non-empty list clears noMoreTrips, so the loading page can appear again.
            adapter.noMoreTrips = false;
        }
        adapter.notifyDataSetChanged();

        int currentItem = viewPager.getCurrentItem();
        Log.debug(logTag, "oldTripCount:"+oldTripCount + " newTripCount:"+newTripCount + " currentPosition:"+currentItem);

        // An empty list always returns the pager to item 0.
        if ( newTripCount==0 ) {//got empty list
            viewPager.setCurrentItem(0);
        } else if ( ( oldTripCount==0 && newTripCount!=0
                      || (currentItem==0 && newTripCount>oldTripCount) ) ) {
            //scroll to new content when either of:
            // got first result, or if newest trip is focused and got a trip more fresh than that
            int tripsAdded = newTripCount - oldTripCount;
            // For example, with old 0, new 5 and any current item, the pager jumps to 5 when 5 <
            // getCount(). With current 0, old 5 and new 8, it jumps to 3, shifting by the pages
            // added. If the count shrank, or the current item is not 0, the position is kept.
            if ( tripsAdded >0 && tripsAdded < pagerAdapter.getCount() ) {//only scroll to an existing page
                viewPager.setCurrentItem(tripsAdded, false);//no animation
            }
        } else {//preserve pager position. Just update scrubber's dimmed arrows
            // The arrows are recomputed because the trip count may have changed without the
            // position changing.
            scrubber.setArrowsForPosition(currentItem);
        }
    }

    /**
     * Keeps the refresh layout's spinner and any attached trip fragment's spinner in the same
     * state.
     */
    private void setLoading(boolean bool) {
        refreshLayout.setRefreshing(bool);
        if ( tripFragment != null) tripFragment.setRefreshing(bool);
    }
}
