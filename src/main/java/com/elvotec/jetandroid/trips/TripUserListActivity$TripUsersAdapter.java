/*
 * List adapter over a fixed list of trip users, showing each user's full name and round profile
 * picture. getView inflates a new friend row on every call, overwriting the passed view, and sets
 * the row's checkbox visibility. It loads the picture through PhotoLoader with a circle transform
 * and a placeholder shown while loading. Positions index straight into the list, which must be
 * non-null. getItemId returns 0 for every position.
 */
package com.elvotec.jetandroid.trips;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.util.CircleTransform;
import com.elvotec.jetandroid.util.PhotoLoader;
import com.elvotec.mobilesdk.trips.model.TripUser;

import java.util.List;

class TripUserListActivity$TripUsersAdapter extends BaseAdapter {
    final TripUserListActivity activity;
    /**
     * Held as given, not copied; getCount, getItem and getView read it directly.
     */
    private List<TripUser> users;

    public TripUserListActivity$TripUsersAdapter(TripUserListActivity tripUserListActivity, List<TripUser> list) {
        this.activity = tripUserListActivity;
        this.users = list;
    }

    public int getCount() {
        return this.users.size();
    }

    public Object getItem(int i) {
        return getUser(i);
    }

    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TripUser tripUser = this.users.get(i);
        view = LayoutInflater.from(this.activity).inflate(R.layout.list_item_friend, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_name);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
        ((CheckBox) view.findViewById(R.id.cb_checkbox)).setVisibility(8);
        textView.setText(tripUser.getFullName());
        String pictureUrl = tripUser.getPictureUrl();
        PhotoLoader.createRequestCreator(this.activity, pictureUrl).transform(new CircleTransform(this.activity)).placeholder(R.drawable.default_profile_img_100).into(imageView, null);
        return view;
    }

    public final TripUser getUser(int i) {
        return this.users.get(i);
    }
}
