/*
 * Adds a notifications item with an unread badge to the action bar. onAttach registers a broadcast
 * receiver and starts a notification fetch. When the total unread count changes, the receiver
 * stores it in unreadCount and invalidates the menu. onPrepareOptionsMenu then draws the badge
 * from that count. onDetach unregisters the receiver, so each attach is paired with one
 * registration.
 */
package com.elvotec.jetandroid.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;

import com.elvotec.jetandroid.BaseFragment;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.notifications.NotificationsActivity;
import com.elvotec.mobilesdk.engageweb.notifications.EngageNotificationsFetcher;
import com.elvotec.mobilesdk.engageweb.notifications.NotificationsBroadcastReceiver;

/**
 * A fragment that shows the unread notifications badge in the action bar
 */
public class MainActionbarHelperFragment extends BaseFragment {

    private final static String TAG = MainActionbarHelperFragment.class.getName();
    /**
     * Built along with the fragment, so one receiver instance is reused across every attach and
     * detach cycle.
     */
    private NotificationsBroadcastReceiver notificationsReceiver = new MainActionbarHelperFragment$2(this);
    /**
     * Starts at 0, so the badge stays hidden and dimmed until the receiver reports a count.
     */
    int unreadCount;

    /**
     * The isAdded check keeps clicks on a detached fragment from starting an activity.
     */
    static void openNotifications(MainActionbarHelperFragment fragment) {
        if (fragment.isAdded()) {
            Intent intent = new Intent(fragment.activity, NotificationsActivity.class);
            fragment.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the framework never calls the two menu callbacks below.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The action_notifications item must have an action view that contains a TextView with id
        // text.
        View actionView = MenuItemCompat.getActionView(menu.findItem(R.id.action_notifications));
        TextView labelView = (TextView) actionView.findViewById(R.id.text);
        // For example, a count of 3 shows "3" at full opacity, while 0 or any negative count hides
        // the label and sets the view to 0.5 alpha.
        if (unreadCount > 0) {
            labelView.setText(Integer.toString(unreadCount));
            labelView.setVisibility(View.VISIBLE);
            actionView.setAlpha(1f);
        } else {
            labelView.setVisibility(View.GONE);
            actionView.setAlpha(0.5f);
        }
        // Attached again on every prepare, because the menu can be rebuilt after
        // invalidateOptionsMenu.
        actionView.setOnClickListener(new MainActionbarHelperFragment$1(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The receiver is registered before the fetch begins, so it is already listening when that
        // fetch runs.
        notificationsReceiver.register(activity);
        EngageNotificationsFetcher.fetchNotifications(activity, null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onAttach.
        notificationsReceiver.unregister();
    }
}
