/*
 * Row-click handler for the user list. The clicked position selects the user from the adapter, and
 * that user's profile opens by id.
 */
package com.elvotec.jetandroid.trips;

import android.view.View;
import android.widget.AdapterView;

import com.elvotec.jetandroid.util.AppNavUtil;

class TripUserListActivity$1 implements AdapterView.OnItemClickListener {
    final TripUserListActivity activity;

    TripUserListActivity$1(TripUserListActivity tripUserListActivity) {
        this.activity = tripUserListActivity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        AppNavUtil.create(this.activity).goToUserProfile(this.activity.adapter.getUser(i).id).launch();
    }
}
