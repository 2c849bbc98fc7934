/*
 * Timeline shown from the main navigation, which must be hosted in MainActivity. It places a
 * filter spinner in the activity's action bar and picks user ids from the static filterIndex.
 * Index 1 shows friends plus the current user, and any other value shows only the current user. A
 * spinner selection calls applyFilter2, which does nothing until onResume has set the current
 * user's id.
 */
package com.elvotec.jetandroid.timeline;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Spinner;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.main.MainActivity;
import com.elvotec.jetandroid.views.ErrorView;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.friends.FriendManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The Timeline aka Feed screen from main app navigator
 */
public class MainTimelineFragment extends BaseTimelineFragment {

    private static final String logTag = MainTimelineFragment.class.getName();
    private Spinner filterSpinner;
    /**
     * Shared by all instances and starts at 1, the friends-plus-me filter.
     */
    static int filterIndex = 1;

    public MainTimelineFragment() {}

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

    }

    @Override
    protected final void configureErrorView(ErrorView errorView) {
        // Unlike the single-user timeline, the empty state here adds a HUD connection button and a
        // find-friends footer link.
        errorView.setContent(R.drawable.ic_timeline_empty, R.string.timeline_empty_title, R.string.timeline_empty_main);
        errorView.showButton(R.string.timeline_empty_connect_hud, R.string.timeline_empty_connect_hud_detail, new MainTimelineFragment$1(this));
        View.OnClickListener listener = new MainTimelineFragment$2(this);
        errorView.footerView.setText(R.string.timeline_empty_find_friends);
        errorView.footerView.setOnClickListener(listener);
        errorView.footerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof MainActivity)) {
            // Thrown at attach time, so hosting in another activity fails before any view is
            // built.
            throw new RuntimeException(MainTimelineFragment.logTag + "must be hosted inside" + MainActivity.class.getName() );
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The spinner is looked up in the activity's layout, not in the fragment's view, so
        // MainActivity's layout must contain trip_feed_filter.
        filterSpinner = (Spinner) activity.findViewById(R.id.trip_feed_filter);
        ((ActionBarActivity)activity).getSupportActionBar().setDisplayShowTitleEnabled(false);
        filterSpinner.setVisibility(View.VISIBLE);
        filterSpinner.setAdapter(new MainTimelineFragment$FilterSpinnerAdapter(this, activity));
        filterSpinner.setOnItemSelectedListener(new MainTimelineFragment$3(this));
        // Restores the last filter choice kept in the static field.
        filterSpinner.setSelection(filterIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        String userId = AuthenticationManager.getCurrentUser().getId();
        // The id is set on every resume, so it follows the currently signed-in user.
        setUserId(userId);
    }

    @Override
    protected final List<String> getFilterUserIds() {

        List<String> userIds = new ArrayList<String>();
        // With friends [a, b] the result is [a, b, userId]. With no friends the result is an empty
        // list, not the user alone.
        if (filterIndex == 1) {
            //Show friends + current user
            List<String> friendIds = FriendManager.getFriendIds(activity);
            if (!friendIds.isEmpty()) {
                userIds.addAll(friendIds);
                userIds.add(userId);
            }
        } else {//Show only me
            // Any index other than 1 yields just the current user's id.
            userIds.add(userId);
        }
        return userIds;
    }
}
