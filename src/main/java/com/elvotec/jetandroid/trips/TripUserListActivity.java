/*
 * Screen that lists the users passed in its start intent, under a title taken from the extras;
 * tapping a row opens that user's profile. onCreate reads the "trip_users" parcelable list and the
 * "title" int, which setTitle takes as a string resource id, so both extras are required.
 */
package com.elvotec.jetandroid.trips;

import android.os.Bundle;
import android.widget.ListView;

import com.elvotec.jetandroid.BaseActivity;
import com.elvotec.jetandroid.R;

import java.util.ArrayList;

public class TripUserListActivity extends BaseActivity {

    private static final String logTag = TripUserListActivity.class.getName();

    TripUserListActivity$TripUsersAdapter adapter;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpEnabled(true);
        final Bundle extras = getIntent().getExtras();
        ArrayList users = extras.getParcelableArrayList("trip_users");
        adapter = new TripUserListActivity$TripUsersAdapter(this, users);
        int title = extras.getInt("title");
        setTitle(title);
        setContentView(R.layout.activity_user_list);
        listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        // The empty view shows when the list holds no users.
        listView.setEmptyView(findViewById(R.id.tv_list_empty));
        listView.setOnItemClickListener(new TripUserListActivity$1(this));
    }

}
