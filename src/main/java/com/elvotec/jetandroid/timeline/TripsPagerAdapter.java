/*
 * Supplies the pages of a ViewPager of trips. Position 0 is a status page that shows loading, or
 * an error state once noMoreTrips is set. Each later position holds the TripFragment for one id in
 * tripIds. Every item reports POSITION_NONE, so a data-set change makes the pager rebuild all
 * pages from getItem.
 */
package com.elvotec.jetandroid.timeline;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.elvotec.jetandroid.BaseFragment;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.main.LoadingFragment;
import com.elvotec.jetandroid.trips.TripFragment;
import com.elvotec.mobilesdk.common.Log;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

public class TripsPagerAdapter extends FragmentStatePagerAdapter {
    static final String TAG = TripsPagerAdapter.class.getName();
    /**
     * Trip ids in page order: page p shows tripIds.get(p - 1). It starts empty, so the adapter
     * then has only the status page.
     */
    List<String> tripIds = Collections.emptyList();
    boolean noMoreTrips;
    /**
     * Extra pages before the trips. getItem hard-codes the status page at position 0.
     */
    private int loadingPageCount = 1;

    public TripsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment f;
        if (position == 0) {
            final LoadingFragment lf = LoadingFragment.newInstance(R.string.no_trips_available_title,
                    R.string.no_trips_available_message,
                    R.string.error_loading_data_title,
                    R.drawable.ic_trip_placeholder);
            f = lf;
            if (noMoreTrips) {
                lf.showError();
            } else {
                lf.showLoading();
            }
        } else {
            f = TripFragment.newInstance(tripIds.get(position - 1));
        }

        return f;
    }

    @Override
    public int getCount() {
        // Example: three trip ids give 3 + 1 = 4 pages, at positions 0 to 3.
        return getTripCount() + loadingPageCount;
    }

    public final int getTripCount() {
        return tripIds.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that no existing item keeps its place. After
        // notifyDataSetChanged it destroys and recreates the pages, which picks up new trips and
        // the current noMoreTrips state.
        return POSITION_NONE;
    }

    // Gives the fragment's saved state bundle this app's class loader via reflection.
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object f = super.instantiateItem(container, position);
        try {
            Field field = Fragment.class.getDeclaredField("mSavedFragmentState");
            field.setAccessible(true);
            Bundle mSavedFragmentState = (Bundle) field.get(f);
            if (mSavedFragmentState != null) {
                mSavedFragmentState.setClassLoader(Fragment.class.getClassLoader());
            }
        } catch (Exception e) {
            // Reflection failures are only logged, and the fragment is returned either way.
            Log.warn("CustomFragmentStatePagerAdapter", "Could not get mSavedFragmentState field: " + e);
        }
        return f;
    }
}
