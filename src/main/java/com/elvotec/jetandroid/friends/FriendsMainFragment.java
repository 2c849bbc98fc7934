/*
 * Shows the user's friend relationships in one ListView, with pull-to-refresh and an add-friend
 * menu action. onResume registers a friend-update receiver and starts a fetch. The receiver's
 * onFriendsUpdated rebuilds the adapter's list, dismisses any progress popup and stops the refresh
 * spinners. Pull-to-refresh and relationship updates start another fetch, and onError stops the
 * spinners and shows an error popup. A tap opens a profile or an action dialog depending on the
 * relationship, and a long press opens the action dialog for each handled relationship.
 */
package com.elvotec.jetandroid.friends;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvotec.jetandroid.BaseFragment;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.dialog.EngagePopup;
import com.elvotec.jetandroid.dialog.FriendActionDialogFragment;
import com.elvotec.jetandroid.util.AppNavUtil;
import com.elvotec.jetandroid.util.Util;
import com.elvotec.jetandroid.views.EngageSwipeRefreshLayout;
import com.elvotec.jetandroid.views.ErrorView;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.friends.Friend;
import com.elvotec.mobilesdk.friends.FriendManager;
import com.elvotec.mobilesdk.friends.FriendManager.OnUserRelationshipUpdated;
import com.elvotec.mobilesdk.friends.FriendManager.USER_ACTION;
import com.elvotec.mobilesdk.friends.FriendUpdateBroadcastReceiver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The list of current relationships with friends
 * Includes a way of adding new friends
 */
public class FriendsMainFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, OnUserRelationshipUpdated {

    final static String TAG = FriendsMainFragment.class.getSimpleName();
    private EngageSwipeRefreshLayout friendsRefreshLayout;
    private EngageSwipeRefreshLayout emptyRefreshLayout;

    FriendListAdapter adapter;
    private ListView listView;

    private EngagePopup popup;


    /**
     * Receives fetched friend data while registered, between onResume and onPause. It writes
     * straight into the adapter field, so it relies on onCreateView having already created the
     * adapter.
     */
    private FriendUpdateBroadcastReceiver receiver = new FriendUpdateBroadcastReceiver() {
       @Override
       public final void onFriendsUpdated(Map<Friend.RELATIONSHIP, Collection<Friend>> friendMap, int failedCount) {

            Log.debug(FriendsMainFragment.TAG, "Recevied latest friend data");
            FriendListAdapter adapter = FriendsMainFragment.this.adapter;

            // Clearing first makes each update replace the list rather than add to it.
            adapter.friends.clear();

            // Get friends per relation ship
            ArrayList<Friend> friendRequests = new ArrayList<Friend>(friendMap.get(Friend.RELATIONSHIP.FRIEND_REQUEST));
            // The map's collections are copied into new lists so they can be sorted without
            // reordering the map's own collections.
            ArrayList<Friend> friendRequesting = new ArrayList<Friend>(friendMap.get(Friend.RELATIONSHIP.FRIEND_REQUESTING));

            List<Friend> onlineFriends = new ArrayList<Friend>();
            List<Friend> offlineFriends = new ArrayList<Friend>();
            // Friends are split by state, and any state other than ONLINE counts as offline.
            for (Friend friend : friendMap.get(Friend.RELATIONSHIP.FRIEND)) {
                if (friend.state == Friend.STATE.ONLINE) {
                    onlineFriends.add(friend);
                } else {
                    offlineFriends.add(friend);
                }
            }

            // Sort them by name
            Util.NameComparator comparator = new Util.NameComparator();
            // Each group is sorted by name on its own. The groups are then appended in this order:
            // friend requests, online friends, offline friends, requesting entries.
            Collections.sort(friendRequests, comparator);
            Collections.sort(friendRequesting, comparator);
            Collections.sort(onlineFriends, comparator);
            Collections.sort(offlineFriends, comparator);

            // Combine into one big list
            adapter.friends.addAll(friendRequests);
            adapter.friends.addAll(onlineFriends);
            adapter.friends.addAll(offlineFriends);
            adapter.friends.addAll(friendRequesting);

            // Without this notification the ListView keeps showing the old rows and count.
            adapter.notifyDataSetChanged();
            FriendsMainFragment.this.dismissPopup();
            // Both refresh layouts are stopped because either one may have started the refresh,
            // depending on whether the list was empty.
            FriendsMainFragment.this.stopRefreshing();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu below to be called, which adds the add-friend action.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_friend_main, container, false);

        this.listView = (ListView) rootView.findViewById(R.id.listview);

        // to activate pull-down-to-refresh
        this.friendsRefreshLayout = (EngageSwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout_main);
        this.emptyRefreshLayout = (EngageSwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout_empty);

        ErrorView errorView = (ErrorView) emptyRefreshLayout.findViewById(R.id.empty_error_view);
        errorView.setContent(R.drawable.error_friends, R.string.no_data_friends, R.string.nothing_to_see_here);
        // On the empty screen, the retry button leads to friend search rather than fetching again.
        errorView.showRetryButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToFriendSearch();
            }
        });

        // Vanilla listeners
        friendsRefreshLayout.setOnRefreshListener(this);
        // Both layouts trigger onRefresh because the empty layout takes the list's place whenever
        // the adapter holds no rows.
        emptyRefreshLayout.setOnRefreshListener(this);


        listView.setEmptyView(emptyRefreshLayout);

        adapter = new FriendListAdapter(this.activity);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FriendsMainFragment fragment = FriendsMainFragment.this;
                Friend friend = adapter.getFriend(position);
                Log.debug(TAG, "Clicked on : " + friend.getFirstName());
                // FRIEND and FRIEND_REQUESTING open the user's profile, FRIEND_REQUEST opens the
                // action dialog, and any other relationship does nothing.
                switch (friend.relationship) {

                    case FRIEND:
                        fragment.openFriendProfile(friend); break;
                    case FRIEND_REQUEST:
                        fragment.showFriendActionDialog(friend);
                        break;
                    case FRIEND_REQUESTING:
                        fragment.openFriendProfile(friend);
                        break;
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                FriendsMainFragment fragment = FriendsMainFragment.this;
                Friend friend = adapter.getFriend(position);
                switch (friend.relationship) {
                    case FRIEND:
                    case FRIEND_REQUEST:
                    case FRIEND_REQUESTING:
                        fragment.showFriendActionDialog(friend); break;
                }

                // Returning true consumes the long press, so the regular click handler does not
                // also fire.
                return true;
            }

        });

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_friend_profile, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The add-friend item goes to friend search; every other item falls through to the
            // base fragment.
            case R.id.action_add_friend:
                navigateToFriendSearch();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered before fetching, so it is already listening when the fetch
        // starts. It is unregistered in onPause, so updates reach the list only while the fragment
        // is resumed.
        receiver.register(this.activity);
        fetchFriends();
    }

    @Override
    public void onPause() {
        super.onPause();
        receiver.unregister();
    }

    final void navigateToFriendSearch() {
        AppNavUtil.create(this.activity).goToFindFriends().launch();
    }

    final void stopRefreshing() {
        friendsRefreshLayout.setRefreshing(false);
        emptyRefreshLayout.setRefreshing(false);
    }

    final void openFriendProfile(Friend friend) {
        AppNavUtil.create(this.activity).goToUserProfile(friend.getId()).launch();
    }

    final void showFriendActionDialog(Friend friend) {
        // The dialog is hosted by this fragment's child fragment manager under a fixed tag.
        FriendActionDialogFragment.newInstance(friend).show(getChildFragmentManager(), "FriendActionDialogFragment");
    }

    // Fetch again
    @Override
    public void onRefresh() {
        fetchFriends();
    }

    private void fetchFriends() {
        // This fragment is passed as the OnUserRelationshipUpdated listener for errors and
        // relationship updates. The list itself is rebuilt only when the receiver gets
        // onFriendsUpdated.
        FriendManager.fetchFriends(this.activity, this);
    }


    // After a relationship change, fetch friends again
    @Override
    public final void onRelationshipUpdated(USER_ACTION action) {
        // The action value is not used, so every kind of change leads to a full refetch.
        Log.verbose(TAG, "User relationship updated, fetching latest friend data");
        fetchFriends();
    }

    @Override
    public void onError(String result) {

        // The current list rows are left unchanged. The error appears in a new EngagePopup
        // instance, separate from the progress popup field.
        stopRefreshing();
        dismissPopup();
        new EngagePopup(this.activity).showError2(result);

    }

    // ///////////////////////////////////////////////////////////////////////
    // Dialogs
    // ///////////////////////////////////////////////////////////////////////

    public final void showMessage(int resId) {
        // Any earlier progress popup is dismissed before a new one is created and stored, so
        // dismissPopup can close it later. The message comes from the given string resource, with
        // no title.
        dismissPopup();
        popup = new EngagePopup(activity);
        popup.showProgress(null, getResources().getString(resId), false);
    }

    final void dismissPopup() {
        // The check only tests whether showMessage has ever stored a popup. Dismissal goes through
        // EngagePopup's static dismissProgress, not the stored instance.
        if (popup != null) {
            EngagePopup.dismissProgress();
        }
    }
}
