/*
 * Base for screens that show a list of users with each user's relationship to the current user.
 * Subclasses set listView and friends, and the broadcast receiver supplies the relationships map
 * whenever friend data is updated. refreshUsers draws only once all three are set, so friends and
 * relationships can arrive in either order. Each resume asks FriendManager to fetch the current
 * user's friends, and onError switches the list to its empty state.
 */
package com.elvotec.jetandroid.friends.findfriends;

import android.os.Bundle;

import com.elvotec.jetandroid.DaggerActivity;
import com.elvotec.jetandroid.dialog.EngagePopup;
import com.elvotec.mobilesdk.engageweb.IOnErrorListener;
import com.elvotec.mobilesdk.friends.Friend;
import com.elvotec.mobilesdk.friends.Friend.RELATIONSHIP;
import com.elvotec.mobilesdk.friends.FriendManager;
import com.elvotec.mobilesdk.friends.FriendUpdateBroadcastReceiver;
import com.elvotec.mobilesdk.friends.FriendUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public abstract class BaseUserListActivity extends DaggerActivity implements IOnErrorListener {

    protected UserListView listView;
    protected Collection<Friend> friends;
    protected Map<RELATIONSHIP, Collection<Friend>> relationships;

    /**
     * Registered in onPostCreate and unregistered in onDestroy. Each update replaces the whole
     * relationships map and redraws the list.
     */
    private FriendUpdateBroadcastReceiver updateReceiver = new FriendUpdateBroadcastReceiver() {

        @Override
        public final void onFriendsUpdated(final Map<RELATIONSHIP, Collection<Friend>> updatedRelationships, int i) {
            relationships = updatedRelationships;
            refreshUsers();
        }

    };

    @Override
    public void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        updateReceiver.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FriendManager.fetchFriends(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        updateReceiver.unregister();
    }

    /**
     * Does nothing until listView, friends and relationships are all non-null. It stamps each
     * friend with its relationship, looked up by id, and then passes the view a new list, so the
     * view never holds the friends collection itself.
     */
    protected final void refreshUsers() {
        if (relationships != null && friends != null && listView != null) {
            for (Friend friend : friends) {
                friend.relationship = FriendUtil.findRelationship(friend.getId(), relationships);
            }
            this.listView.setUsers(new ArrayList<Friend>(friends));
        }
    }

    @Override
    public void onError(String error) {
        new EngagePopup(this).showError2(error);
        UserListView userListView = listView;
        // 0 is View.VISIBLE and 8 is View.GONE: show the empty view and hide the spinner and the
        // list. This relies on the subclass having set listView.
        userListView.emptyView.setVisibility(0);
        userListView.progressView.setVisibility(8);
        userListView.listView.setVisibility(8);
    }

}
