/*
 * Timeline for a single user, whose id comes from the user_id argument set by newInstance.
 * onCreate reads that argument. onViewCreated then sets it as the user id and calls applyFilter2,
 * so the feed is built once the view exists and is filtered by that one id.
 */
package com.elvotec.jetandroid.timeline;

import android.os.Bundle;
import android.view.View;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.views.ErrorView;

import java.util.ArrayList;
import java.util.List;

/**
 * Show trips from a chosen user
 */
public class SingleUserTimelineFragment extends BaseTimelineFragment {
    private static final String logTag = SingleUserTimelineFragment.class.getName();;

    /** User id from whom trips are shown by this fragment */
    private String viewedUserId;

    public static SingleUserTimelineFragment newInstance(String userId) {
        Bundle state = new Bundle();
        state.putString("user_id", userId);
        SingleUserTimelineFragment f = new SingleUserTimelineFragment();
        // The id goes into the fragment arguments, which are kept when the fragment is recreated,
        // so onCreate can read it again.
        f.setArguments(state);
        return f;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        Bundle args = getArguments();
        viewedUserId = args.getString("user_id");
    }

    @Override
    protected final void configureErrorView(ErrorView errorView) {
        // Only the content is set; there is no button or footer, unlike the main timeline.
        errorView.setContent(R.drawable.ic_timeline_empty, R.string.timeline_empty_title, R.string.timeline_empty_user);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The user id must be set first, because applyFilter2 does nothing while userId is null.
        setUserId(viewedUserId);
        applyFilter2();
    }

    @Override
    protected final List<String> getFilterUserIds() {
        //configure feedManager
        List<String> userIds = new ArrayList<String>();
        // The list holds exactly the viewed user, whatever the signed-in user is.
        userIds.add(viewedUserId);
        return userIds;
    }
}
