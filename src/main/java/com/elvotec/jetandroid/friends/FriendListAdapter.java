/*
 * Supplies ListView rows from a list of Friend objects that FriendsMainFragment fills and reorders
 * directly. Each row is a newly built FriendsListItemView for the friend at that position.
 */
package com.elvotec.jetandroid.friends;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elvotec.mobilesdk.friends.Friend;

import java.util.ArrayList;
import java.util.List;

public class FriendListAdapter extends BaseAdapter  {

    /**
     * Package-visible so the fragment's receiver can clear and refill it in place and then call
     * notifyDataSetChanged.
     */
    List<Friend> friends = new ArrayList<>();
    private Context context;

    public FriendListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return getFriend(position);
    }

    public final Friend getFriend(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return new FriendsListItemView(context, getFriend(position));
    }
}
