/*
 * Lists the friends of another user, whose id and display name come from the launching intent's
 * extras. Each resume fetches that user's friends into the inherited friends field. refreshUsers
 * then tags each friend using the relationships map kept by the base class.
 */
package com.elvotec.jetandroid.friends.findfriends;

import android.os.Bundle;

import com.elvotec.jetandroid.R;
import com.elvotec.mobilesdk.friends.Friend;
import com.elvotec.mobilesdk.friends.FriendManager;

import java.util.Collection;

public class FriendsOfUserListActivity extends BaseUserListActivity implements FriendManager.OnFetchFriendsOfUserListener {
  private String friendId;

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.activity_friends_of_user);
    this.listView = ((UserListView)findViewById(R.id.userList));
    // The intent must carry extras. If the friend_id key is missing, friendId is null and is
    // passed on to the fetch as it is.
    this.friendId = getIntent().getExtras().getString("friend_id");
    setUpEnabled(true);

    String fname = getIntent().getExtras().getString("friend_name");
    // The title is replaced only when a non-blank name is given, and the name is trimmed first.
    if ((fname != null)&&(!fname.isEmpty())) setTitle(getResources().getString(R.string.friends_of_user_title, fname.trim()));

    // The spinner stays on until the first refreshUsers render or until onError.
    this.listView.showLoading();
  }

  @Override
  public void onResume() {
    super.onResume();
    FriendManager.fetchFriendsOfUser(this.friendId, this);
  }

  @Override
  public final void onFriendsFetched(Collection<Friend> fetchedFriends) {
    this.friends = fetchedFriends;
    refreshUsers();
  }
}
