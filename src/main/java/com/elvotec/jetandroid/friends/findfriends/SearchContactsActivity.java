/*
 * Finds which of the device's contacts use the service. It reads every non-empty contact e-mail
 * address off the main thread, sends them as one string to FriendManager.searchUsers and shows the
 * matches in the UserListView. The activity is its own search listener, so onSearchResults updates
 * the count line, logs the count and hands the list to the base class through the inherited
 * friends field and refreshUsers. onCreate sets listView and countText before the search starts,
 * and the callback uses both.
 */
package com.elvotec.jetandroid.friends.findfriends;

import javax.inject.Inject;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.log.EngageAnalytics;
import com.elvotec.jetandroid.log.EngageAnalyticsEvents.FRIENDS;
import com.elvotec.mobilesdk.friends.Friend;
import com.elvotec.mobilesdk.friends.FriendManager;

import java.util.ArrayList;
import java.util.List;

public class SearchContactsActivity extends BaseUserListActivity implements FriendManager.OnSearchFriendsListener {

    private static final String TAG = SearchContactsActivity.class.getName();
    private TextView countText;

    @Inject EngageAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpEnabled(true);
        setContentView(R.layout.activity_find_contacts);
        listView = (UserListView) findViewById(R.id.userList);
        countText = (TextView) findViewById(R.id.search_result);
        new AsyncTask<Void, Void, String>() {
            // Collects the e-mail addresses of all contacts as a comma-separated list
            @Override
            protected String doInBackground(Void[] params) {
                List<String> emails = new ArrayList<>();
                String emailAddresses = "";
                // The selection drops rows whose address is an empty string, so only real
                // addresses are collected.
                Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Email.DATA + " NOT LIKE ''", null, null);
                if (cursor.moveToFirst()) {
                    int indexEmail = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
                    do {
                        emails.add(cursor.getString(indexEmail));
                    } while (cursor.moveToNext());
                }
                cursor.close();
                // Each address gets a trailing comma, so the addresses a@x and b@y become
                // "a@x,b@y,", and a device with no addresses gives an empty string.
                for (String email : emails) {
                    emailAddresses += email + ",";
                }
                return emailAddresses;
            }

            @Override
            protected void onPostExecute(String emails) {
                // This runs on the main thread, and the list switches to its loading state right
                // after the request is sent.
                FriendManager.searchUsers(SearchContactsActivity.this, emails);
                listView.showLoading();
            }
        }.execute();
    }

    @Override
    public final void onSearchResults(List<Friend> friends) {
        int userCount = friends.size();
        // userCount both picks the plural form and fills the format argument, so 1 and 5 can use
        // different wording.
        String message = getResources().getQuantityString(R.plurals.search_result_quatity, userCount, userCount);
        countText.setText(message);
        analytics.logEvent(FRIENDS.SEARCH_CONTACTS_RESULT_COUNT, userCount);
        this.friends = friends;
        refreshUsers();
    }
}
