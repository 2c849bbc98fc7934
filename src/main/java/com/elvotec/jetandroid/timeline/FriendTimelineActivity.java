/*
 * Shows a friend's timeline. It reads friend_id and friend_name from the intent extras, sets the
 * title from the trimmed name, and adds a SingleUserTimelineFragment for that id into
 * R.id.content. The fragment is added only if none is there yet, so a recreated activity keeps its
 * restored fragment.
 */
package com.elvotec.jetandroid.timeline;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.elvotec.jetandroid.BaseActivity;
import com.elvotec.jetandroid.R;

public class FriendTimelineActivity extends BaseActivity {
    private static final String logTag = FriendTimelineActivity.class.getName();;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_timeline);
        Bundle args = getIntent().getExtras();
        // getExtras returns null for an intent without extras, and this line would then throw, so
        // the caller must supply them.
        String userId = args.getString("friend_id");
        setUpEnabled(true);

        String friendName = getIntent().getExtras().getString("friend_name");
        // A missing or empty name leaves the activity's default title.
        if (friendName != null && !friendName.isEmpty()) {
            setTitle(getResources().getString(R.string.friend_timeline_title, friendName.trim()));
        }

        final FragmentManager fm = getSupportFragmentManager();
        BaseTimelineFragment timeline = (BaseTimelineFragment) fm.findFragmentById(R.id.content);
        if (timeline == null) {
            SingleUserTimelineFragment f = SingleUserTimelineFragment.newInstance(userId);
            fm.beginTransaction().add(R.id.content, f).commit();
        }
    }
}
