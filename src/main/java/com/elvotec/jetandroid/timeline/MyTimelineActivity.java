/*
 * Shows the signed-in user's own timeline. It sets a fixed title, enables up navigation, and adds
 * a SingleUserTimelineFragment for the current user's id into R.id.content. The fragment is added
 * only when the fragment manager does not already hold one there.
 */
package com.elvotec.jetandroid.timeline;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.elvotec.jetandroid.BaseActivity;
import com.elvotec.jetandroid.R;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;

public class MyTimelineActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_timeline);
        setUpEnabled(true);

        setTitle(getResources().getString(R.string.my_timeline_title));

        final FragmentManager fm = getSupportFragmentManager();
        BaseTimelineFragment timeline = (BaseTimelineFragment) fm.findFragmentById(R.id.content);
        if (timeline == null) {
            // The user id is read only when a new fragment has to be created.
            String userId = AuthenticationManager.getCurrentUser().getId();
            SingleUserTimelineFragment f = SingleUserTimelineFragment.newInstance(userId);
            fm.beginTransaction().add(R.id.content, f).commit();
        }
    }
}
