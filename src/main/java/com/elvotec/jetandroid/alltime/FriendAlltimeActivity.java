/*
 * Shows another user's all-time profile, picked by the required "friend_id" intent extra, with an
 * action-bar button that shows and changes the relationship with that user. onCreate first looks
 * the user up locally and, if found, goes straight to onUserReceived; otherwise it shows a loading
 * fragment and fetches the user, which ends in onUserReceived or onError. onUserReceived binds the
 * user into an embedded FriendAllTimeFragment and requests the friend lists, and the update
 * receiver stores each friends update in relationships. The relationship item stays hidden until
 * both user and relationships are set, and every change to either calls invalidateOptionsMenu so
 * onPrepareOptionsMenu checks again.
 */
package com.elvotec.jetandroid.alltime;

import javax.inject.Inject;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.elvotec.jetandroid.DaggerActivity;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.dialog.EngagePopup;
import com.elvotec.jetandroid.friends.findfriends.RelationshipManager;
import com.elvotec.jetandroid.friends.findfriends.RelationshipStateButton;
import com.elvotec.jetandroid.main.LoadingFragment;
import com.elvotec.mobilesdk.engageweb.User;
import com.elvotec.mobilesdk.friends.Friend;
import com.elvotec.mobilesdk.friends.FriendManager;
import com.elvotec.mobilesdk.friends.FriendUpdateBroadcastReceiver;
import com.elvotec.mobilesdk.friends.FriendUtil;

import java.util.Collection;
import java.util.Map;

public class FriendAlltimeActivity extends DaggerActivity
    implements RelationshipManager.ICallback,
    FriendManager.OnReceiveUserListener
{
    private static final String TAG = FriendAlltimeActivity.class.getName();

    /**
     * Set by the Dagger members injector; onCreate calls attach on it, so injection has to be done
     * by then.
     */
    @Inject RelationshipManager relationshipManager;

    private String friendId;

    private FragmentManager fragmentManager;

    private LoadingFragment loadingFragment;
    private View container;

    /**
     * Null until the first friends update arrives, and until then the menu item stays hidden and
     * clicks do nothing.
     */
    Map<Friend.RELATIONSHIP, Collection<Friend>> relationships;

    /**
     * Null means the user is not known yet; onError relies on this to tell a failed user fetch
     * from a later error.
     */
    User user;
    RelationshipStateButton relationshipButton;

    /**
     * Registered at the end of onCreate and unregistered in onDestroy, so updates are only taken
     * while the activity exists.
     */
    private FriendUpdateBroadcastReceiver updateReceiver =
        new FriendUpdateBroadcastReceiver() {
            @Override public final void onFriendsUpdated(
                Map<Friend.RELATIONSHIP, Collection<Friend>> map, int count
            ) {
                relationships = map;
                invalidateOptionsMenu();
            }
        };

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.friend_alltime_activity);

        setUpEnabled(true);

        fragmentManager = getSupportFragmentManager();
        container = findViewById(R.id.fragment);

        relationshipManager.attach(this, this);

        Bundle extras = getIntent().getExtras();
        // Without the extra the activity cannot work, so it throws instead of showing an empty
        // screen.
        if (extras != null && extras.containsKey("friend_id")) {
            friendId = extras.getString("friend_id");
        } else {
            throw new IllegalArgumentException("Intent must contain a friend id string extra!");
        }

        // Sets the field and a local in one step; a null result means the user must be fetched.
        User theUser = user = FriendManager.findFriend(this, friendId);
        if (theUser != null) {
            onUserReceived(theUser);
        } else {
            // After recreation the loading fragment may already be in R.id.fragment, so it is
            // reused instead of adding a second one.
            loadingFragment =
                (LoadingFragment) fragmentManager.findFragmentById(R.id.fragment);
            if (loadingFragment == null) {
                loadingFragment = LoadingFragment
                    .newInstance(
                        R.string.loadingfragment_error_retry,
                        R.string.loadingfragment_error_msg_loaduser,
                        0,
                        R.drawable.iconalert_loadmore);
                fragmentManager
                    .beginTransaction()
                    .add(R.id.fragment, loadingFragment)
                    .commit();
            }
            loadingFragment.showLoading();

            // The container holding the loading fragment is shown only while loading or after a
            // fetch error; onUserReceived hides it.
            container.setVisibility(View.VISIBLE);

            FriendManager.fetchUser(friendId, this);
        }

        updateReceiver.register(this);
    }

    @Override public final void onUserReceived(User fromUser) {
        user = fromUser;

        container.setVisibility(View.GONE);

        // The embedded fragment is looked up first for the same reason, so a recreated activity
        // does not stack two copies.
        FriendAllTimeFragment fragment =
            (FriendAllTimeFragment) fragmentManager.findFragmentById(R.id.embedded_alltime_frag);
        if (fragment == null) {
            fragment = new FriendAllTimeFragment();
            fragmentManager
                .beginTransaction()
                .add(R.id.embedded_alltime_frag, fragment)
                .commit();
        }
        fragment.bindUser(user);

        // Relationship state needs the friend lists, so they are fetched only once the user is
        // known.
        FriendManager.fetchFriends(this);

        invalidateOptionsMenu();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        updateReceiver.unregister();
    }

    @Override public void onError(String message) {
        new EngagePopup(this).showError2(message);
        // Until the user is known, the error is the fetch's: the loading fragment turns to its
        // error state and the container is shown again. Later errors (relationship requests) leave
        // the profile on screen.
        if (user == null) {
            loadingFragment.showError();
            container.setVisibility(View.VISIBLE);
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.activity_alltime_friend, menu);

        // The menu item's action view is the relationship button; a new click listener is attached
        // each time the menu is created.
        relationshipButton = (RelationshipStateButton) MenuItemCompat.getActionView(
            menu.findItem(R.id.action_relationship));

        relationshipButton.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // Clicks are ignored until both user and relationships are known, because the
                    // current relationship cannot be computed before then.
                    if (relationships != null
                        && FriendAlltimeActivity.this.user != null) {
                        relationshipManager.handleRelationshipClick(relationshipButton, user.getId(),
                            FriendUtil.findRelationship(user.getId(), relationships));
                    }
                }
            });

        return true;
    }

    /**
     * Returning false while data is missing tells Android not to show the menu, and the item is
     * hidden as well.
     */
    @Override public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        boolean optionsMenuIsReady = false;
        MenuItem relationshipMenuItem = menu.findItem(R.id.action_relationship);
        if (relationships != null && user != null) {
            Friend.RELATIONSHIP rel =
                FriendUtil.findRelationship(user.getId(), relationships);
            relationshipButton.setRelationshipStatus(rel);

            relationshipMenuItem.setVisible(true);

            optionsMenuIsReady = true;
        } else {
            relationshipMenuItem.setVisible(false);
        }

        return optionsMenuIsReady;
    }

    /**
     * After each message from the relationship manager the friend lists are fetched again, so the
     * button shows the new relationship.
     */
    @Override public final void showMessage(int messageId) {
        new EngagePopup(this).showInfo2(this.getResources().getString(messageId));

        FriendManager.fetchFriends(this);
    }
}
