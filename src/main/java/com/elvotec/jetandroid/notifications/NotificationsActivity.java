/*
 * Shows the user's notifications in a list grouped under sticky relative-date headers, with
 * swipe-to-refresh and an empty-state view that offers friend search. Each resume registers
 * notificationsReceiver and starts a fetch. Fetch failures come back through an error listener,
 * while new lists reach the adapter only through the receiver, which replaces the adapter's data,
 * stops both spinners and marks notifications seen when any are unseen. Tapping a row navigates
 * through AppNavUtil with a user id, a trip id parsed from the target URL, or no id, depending on
 * the type.
 */
package com.elvotec.jetandroid.notifications;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotec.jetandroid.BaseActivity;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.dialog.EngagePopup;
import com.elvotec.jetandroid.util.AppNavUtil;
import com.elvotec.jetandroid.util.CircleTransform;
import com.elvotec.jetandroid.util.PhotoLoader;
import com.elvotec.jetandroid.util.Util;
import com.elvotec.jetandroid.views.EngageSwipeRefreshLayout;
import com.elvotec.jetandroid.views.ErrorView;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.notifications.EngageNotification;
import com.elvotec.mobilesdk.engageweb.notifications.EngageNotificationsFetcher;
import com.elvotec.mobilesdk.engageweb.notifications.NotificationsBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class NotificationsActivity extends BaseActivity implements OnRefreshListener {

    static final String TAG = NotificationsActivity.class.getSimpleName();

    private StickyListHeadersListView listView;
    NotificationsAdapter adapter;
    EngageSwipeRefreshLayout contentRefreshLayout;
    /**
     * Two refresh layouts exist because the list's empty view is itself a refresh layout; both use
     * this activity as listener, and both are stopped after a fetch ends.
     */
    EngageSwipeRefreshLayout emptyRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notifications_layout);

        setUpEnabled(true);

        contentRefreshLayout = (EngageSwipeRefreshLayout) findViewById(R.id.notification_content_refresh_layout);
        contentRefreshLayout.setOnRefreshListener(this);
        emptyRefreshLayout = (EngageSwipeRefreshLayout) findViewById(R.id.notification_empty_refresh_layout);
        emptyRefreshLayout.setOnRefreshListener(this);
        ErrorView errorView = (ErrorView) emptyRefreshLayout.findViewById(R.id.error_view);
        errorView.setContent(R.drawable.ic_notification_dark, R.string.no_new_notifications, R.string.fine_end_this_happiness);
        // The empty view's button leads to friend search rather than retrying a load.
        errorView.showRetryButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppNavUtil.create(NotificationsActivity.this)
                        .goToFindFriends()
                        .launch();
            }
        });

        listView = (StickyListHeadersListView) findViewById(R.id.list);
        // The list hides itself and shows emptyRefreshLayout whenever the adapter count is zero.
        listView.setEmptyView(emptyRefreshLayout);

        adapter = new NotificationsAdapter(this, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EngageNotification notification = adapter.getNotification(position);

                switch (notification.type) {
                    // Friend acceptances navigate with the notification's userId.
                    case FRIEND_ACCEPT:
                        AppNavUtil.create(NotificationsActivity.this)
                                .forNotification(notification.type, notification.userId)
                                .launch();
                        break;
                    // These types all lead to a trip and so need its id, which only the target URL
                    // carries.
                    case LIKES:
                    case COMMENT_MENTION:
                    case ADDED_TO_TRIP:
                    case PHOTO_MENTION:
                    case COMMENTS:
                    case ADDITIONAL_COMMENTS:
                    case TRIP_DESCRIPTION_MENTION:
                    case TRIP_COMPLETED:
                        try {
                            // Takes the segment after the first one containing "trips": for
                            // example, "a/trips/42/comments" splits into ["a", "trips", "42",
                            // "comments"] and yields "42". The loop stops one short of the end so
                            // parts[i+1] stays in range, and a URL ending in "trips" gives no id.
                            String[] parts = notification.targetUrl.split("/");
                            if (parts.length == 0) throw new NoSuchFieldException("Invalid target url");
                            String tripId = null;
                            for (int i = 0; i < parts.length - 1; ++i) {
                                // contains rather than equals, so a segment such as "mytrips" also
                                // matches.
                                if (parts[i].contains("trips")) {
                                    tripId = parts[i+1];
                                    break;
                                }
                            }

                            if (tripId == null) {
                                throw new NoSuchFieldException("Trip ID not found in target url");
                            }

                            AppNavUtil.create(NotificationsActivity.this)
                                    .forNotification(notification.type, tripId)
                                    .launch();

                        } catch (NoSuchFieldException e) {
                            // Either failure is only logged, and the tap then does nothing.
                            Log.info(TAG, e.getMessage(), e);
                        }
                        break;
                    default:
                        AppNavUtil.create(NotificationsActivity.this)
                                .forNotification(notification.type, null)
                                .launch();
                        break;
                }
            }
        });

    }

    /**
     * Registering before fetching lets a list delivered by this fetch reach the adapter; since
     * onPause unregisters, updates while paused are picked up by the next resume's fetch.
     */
    @Override
    public void onResume() {
        super.onResume();
        notificationsReceiver.register(this);
        fetchNotifications();
    }

    @Override
    public void onPause() {
        super.onPause();
        notificationsReceiver.unregister();
    }

    /**
     * Also called from onRefresh. Only failures come back through this listener, which shows the
     * message and stops both spinners, since either layout may be the one refreshing.
     */
    private void fetchNotifications() {
        EngageNotificationsFetcher.fetchNotifications(this, new EngageNotificationsFetcher.OnErrorListener() {
            @Override
            public void onError(String errorMessage) {
                EngagePopup errorPopup = new EngagePopup(NotificationsActivity.this);
                errorPopup.showError2(errorMessage);
                contentRefreshLayout.setRefreshing(false);
                emptyRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Created with the activity but receives only while registered between onResume and onPause;
     * adapter is set in onCreate, so it is non-null by then.
     */
    private NotificationsBroadcastReceiver notificationsReceiver = new NotificationsBroadcastReceiver() {
        @Override
        public void onNotificationsUpdated(List<EngageNotification> notifications, int unseen) {
            // The adapter holds the delivered list by reference.
            adapter.notifications = notifications;
            adapter.notifyDataSetChanged();
            contentRefreshLayout.setRefreshing(false);
            emptyRefreshLayout.setRefreshing(false);
            // markNotificationsSeen is called only when the count is positive; rows drawn from
            // this list keep the unseen highlight until a later list arrives with seen set.
            if (unseen > 0) {
                EngageNotificationsFetcher.markNotificationsSeen(NotificationsActivity.this);
            }
        }
    };

    /**
     * Backs the sticky list: one row per notification, plus a header label derived from each row's
     * timestamp.
     */
    static class NotificationsAdapter extends BaseAdapter implements StickyListHeadersAdapter {

        final NotificationsActivity activity;

        /**
         * Starts empty, so getCount is zero and the empty view shows until the first update
         * arrives.
         */
        List<EngageNotification> notifications = new ArrayList<EngageNotification>();
        private Context context;

        public NotificationsAdapter(NotificationsActivity activity, Context context) {
            this.activity = activity;
            this.context = context;
        }

        @Override
        public int getCount() {
            return notifications.size();
        }

        @Override
        public Object getItem(int position) {
            return getNotification(position);
        }

        /**
         * Indexes the current list directly; a position outside it throws
         * IndexOutOfBoundsException.
         */
        public final EngageNotification getNotification(int position) {
            return notifications.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated for every row, so no state from an earlier row, such as the
            // unseen background below, needs resetting.
            View v = LayoutInflater.from(context).inflate(R.layout.notifications_item_layout, parent, false);

            EngageNotification notification = notifications.get(position);

            // Unseen rows get a distinct background, while seen rows keep the layout's default.
            if (!notification.seen) {
                v.setBackgroundResource(R.drawable.night_bg_gear);
            }

            TextView message = (TextView) v.findViewById(R.id.notification_message);
            message.setText(notification.message);

            ImageView userImageView = (ImageView) v.findViewById(R.id.notification_user_image);
            PhotoLoader.createRequestCreator(context, notification.userPictureUrl)
                    .transform(new CircleTransform(context))
                    .placeholder(R.drawable.ic_profile)
                    .into(userImageView, null);

            ImageView notificationType = (ImageView) v.findViewById(R.id.notification_type_image);
            // Fallback icon for types not listed below.
            int typeImageId = R.drawable.ic_map_other;
            switch (notification.type) {
                case FRIEND_REQUEST:
                    typeImageId = R.drawable.ic_friend_request;
                    break;
                case FRIEND_ACCEPT:
                    typeImageId = R.drawable.ic_friend_accept;
                    break;
                case COMMENTS:
                case COMMENT_MENTION:
                case ADDITIONAL_COMMENTS:
                    typeImageId = R.drawable.ic_comment;
                    break;
                case ADDED_TO_TRIP:
                case PHOTO_MENTION:
                case TRIP_DESCRIPTION_MENTION:
                    typeImageId = R.drawable.ic_mention;
                    break;
                case LIKES:
                    typeImageId = R.drawable.ic_heart;
                    break;
                // There is no break here, but default only breaks, so ic_jets is kept.
                case TRIP_COMPLETED:
                    typeImageId = R.drawable.ic_jets;
                default:
                    break;
            }
            notificationType.setImageResource(typeImageId);

            return v;
        }


        @Override
        public final View getHeaderView(int position, View convertView, ViewGroup parent) {
            TextView headerText = (TextView) LayoutInflater.from(context).inflate(R.layout.notifications_item_header, parent, false);
            headerText.setText(getRelativeTime(position));
            return headerText;
        }

        /**
         * Consecutive rows whose relative-time strings are equal share a header id and are shown
         * under one sticky header.
         */
        @Override
        public final long getHeaderId(int position) {
            return getRelativeTime(position).hashCode();
        }

        /**
         * The label is built from the notification's timestamp, with DAY_IN_MILLIS passed to
         * Util.formatRelativeTime; the same string serves as header text and, hashed, as header
         * id.
         */
        private String getRelativeTime(int position) {
            return Util.formatRelativeTime(context, getNotification(position).timestamp, DateUtils.DAY_IN_MILLIS);
        }

    }

    /**
     * Both swipe layouts call this, and the refresh ends when the receiver or the error listener
     * stops both spinners.
     */
    @Override
    public void onRefresh() {
        fetchNotifications();
    }

}
