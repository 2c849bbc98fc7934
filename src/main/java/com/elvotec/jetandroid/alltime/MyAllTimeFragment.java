/*
 * All-time chart fragment for the logged-in user: it adds an edit entry to the options menu and
 * sends infographic taps to the user's own timeline, photo editor and friends list. Anything it
 * does not handle goes to AllTimeFragment.
 */
package com.elvotec.jetandroid.alltime;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.editprofile.EditProfilePhotoActivity;
import com.elvotec.jetandroid.infographic.InfographicListener.InfographicEvent;
import com.elvotec.jetandroid.settings.EditProfileActivity;
import com.elvotec.jetandroid.timeline.MyTimelineActivity;
import com.elvotec.jetandroid.util.AppNavUtil;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;

// Presents and handles all-time chart for 'me' (the currently logged-in user)
public class MyAllTimeFragment extends AllTimeFragment {

    @Override public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setHasOptionsMenu(true);
    }

    @Override public void onResume() {
        super.onResume();

        // Binding again on each resume shows the current user as it is now, for example after
        // returning from the edit screens this fragment opens.
        bindUser(AuthenticationManager.getCurrentUser());
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.fragment_alltime_me, menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_edit is handled here; for any other item the base class decides whether it
        // was handled.
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.action_edit:
                startActivity(new Intent(activity, EditProfileActivity.class));
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    protected final void onInfographicEvent(InfographicEvent event){
        switch (event) {
            case ON_SELECT_LOAD_MORE_ACTIVITIES:
                startActivity(new Intent(activity, MyTimelineActivity.class));
                break;
            case ON_SELECT_PROFILE_PHOTO:
                startActivity(new Intent(activity, EditProfilePhotoActivity.class));
                break;
            case ON_SELECT_ALLTIME_FRIENDS:
                AppNavUtil.create(activity).goToFriendsList().launch();
                break;

            // Events without a case here, such as any event not in the three listed, keep the base
            // fragment's handling.
            default: super.onInfographicEvent(event); break;
        }
    }

}
