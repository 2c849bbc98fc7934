/*
 * All-time screen for a friend. bindUser only stores the user until the fragment is resumed, and
 * onResume binds it at that point. As a result, the base bindUser, with its adapter setup and
 * summary request, runs when the fragment resumes and again on every later resume. The class adds
 * handling for opening the friend's timeline and friend list, passing the friend's id and first
 * name as extras.
 */
package com.elvotec.jetandroid.alltime;

import android.content.Intent;

import com.elvotec.jetandroid.friends.findfriends.FriendsOfUserListActivity;
import com.elvotec.jetandroid.infographic.InfographicListener;
import com.elvotec.jetandroid.timeline.FriendTimelineActivity;
import com.elvotec.mobilesdk.engageweb.User;

public class FriendAllTimeFragment extends AllTimeFragment {

    /**
     * This field is separate from the base class user, which is set only when super.bindUser runs.
     */
    private User user;

    @Override
    public final void bindUser(User user) {
        this.user = user;
        // Before the fragment is resumed, the user is only stored here, and onResume binds it
        // later.
        if (isResumed())
            super.bindUser(user);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (user != null)
            super.bindUser(user);
    }

    @Override
    protected final void onInfographicEvent(InfographicListener.InfographicEvent event) {
        switch (event) {
            case ON_SELECT_LOAD_MORE_ACTIVITIES: {
                Intent timelineIntent = new Intent(activity, FriendTimelineActivity.class);
                timelineIntent.putExtra("friend_id", user.getId());
                timelineIntent.putExtra("friend_name", user.getFirstName());
                startActivity(timelineIntent);
            }
            break;
            case ON_SELECT_ALLTIME_FRIENDS: {
                Intent friendsIntent = new Intent(activity, FriendsOfUserListActivity.class);
                friendsIntent.putExtra("friend_id", user.getId());
                friendsIntent.putExtra("friend_name", user.getFirstName());
                startActivity(friendsIntent);
            }
            // falls through to the base handling
            default:
                // Gives the base handling a chance at the media and HUD events, along with any
                // other event not matched above.
                super.onInfographicEvent(event);
        }
    }
}
