/*
 * Lets the user search for other users by a typed query. The result list stays hidden until a
 * query is submitted. It then shows a loading state while FriendManager.searchUsers runs with this
 * activity as listener, and onSearchResults passes the matches to the base class through friends
 * and refreshUsers. Emptying the query, by typing or by Back, hides the list again. Back leaves
 * the screen only when the query is already empty.
 */
package com.elvotec.jetandroid.friends.findfriends;

import javax.inject.Inject;

import android.os.Bundle;
import android.view.View;
import android.widget.SearchView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.log.EngageAnalytics;
import com.elvotec.jetandroid.log.EngageAnalyticsEvents.FRIENDS;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.friends.Friend;
import com.elvotec.mobilesdk.friends.FriendManager;

import java.util.List;

public class SearchUsersActivity extends BaseUserListActivity implements FriendManager.OnSearchFriendsListener {

    private static final String TAG = SearchUsersActivity.class.getName();

    SearchView searchView;
    @Inject EngageAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpEnabled(true);
        setContentView(R.layout.activity_findfriends);
        listView = (UserListView) findViewById(R.id.userList);
        // The list stays hidden until the first submit, so the screen at first shows only the
        // search field.
        listView.setVisibility(View.GONE);
        searchView = (SearchView) findViewById(R.id.search);
        searchView.setIconifiedByDefault(false);
        try {
            // The plate is looked up by the platform's internal id name. If that lookup or the
            // color change throws, the exception is only logged at info level and the field keeps
            // its default background.
            int searchPlateId = this.getResources().getIdentifier("android:id/search_plate", null, null);
            View searchPlateView = searchView.findViewById(searchPlateId);
            searchPlateView.setBackgroundColor(this.getResources().getColor(R.color.white_05));
        } catch (Exception ex) {
            Log.info(TAG, ex.getMessage(), ex);
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override public boolean onQueryTextChange(String newText) {
                // Only an emptied field hides the list. Other edits leave earlier results showing
                // until the next submit.
                if (newText.isEmpty()) {
                    hideResults();
                }
                return true;
            }

            @Override public boolean onQueryTextSubmit(String query) {
                // The list is shown in its loading state before the request goes out.
                listView.showLoading();
                listView.setVisibility(View.VISIBLE);
                FriendManager.searchUsers(SearchUsersActivity.this, query);
                analytics.logEvent(FRIENDS.SEARCH_KEYWORD);
                searchView.clearFocus();
                return true;
            }

        });
    }

    @Override
    public void onBackPressed() {
        // With text present, Back clears it without submitting instead of closing the activity.
        if (searchView.getQuery().length() > 0) {
            searchView.setQuery("", false);
            hideResults();
        } else {
            super.onBackPressed();
        }
    }

    final void hideResults() {
        listView.setVisibility(View.GONE);
    }

    @Override
    public final void onSearchResults(List<Friend> users) {
        listView.setVisibility(View.VISIBLE);
        this.friends = users;
        refreshUsers();
    }

    @Override
    public void onError(String errorMessage) {
        super.onError(errorMessage);
        // After the base class handles the error, the list area is shown again.
        listView.setVisibility(View.VISIBLE);
    }
}
