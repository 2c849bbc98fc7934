/*
 * Status card above the live map that forwards taps to a LiveViewListener and shows the values the
 * host fragment pushes in. Once setLocationState(AVAILABLE) is called, a Handler loop rewrites the
 * "fix is" text every 5 seconds from lastUpdateTime. The loop stops when the state returns to
 * WAITING or the view is detached. updatesRunning lets the loop resume when the view is attached
 * again. onFinishInflate looks up every child view, so the setters assume inflation has finished.
 */
package com.elvotec.jetandroid.live;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.util.Util;
import com.elvotec.mobilesdk.friends.Friend;

import java.util.Collection;
import java.util.Collections;

/**
 * Status card above the live map: online friend count, friend tracking state and the time of the last location fix.
 */
public class LiveStatusView extends RelativeLayout {

    private TextView friendCountValue;
    private TextView friendCountLabel;

    private TextView trackingStatusText;
    TextView locationStatusText;
    View trackingToggle;
    private ImageView trackingIcon;
    private View infoButton;
    View menuButton;

    /**
     * Epoch milliseconds of the last fix. 0 means no fix yet, and the refresh leaves the text
     * unchanged in that case.
     */
    long lastUpdateTime;
    /**
     * Remembers that the state is AVAILABLE so that reattaching to a window restarts the loop.
     */
    private boolean updatesRunning;
    Handler handler = new Handler();
    /**
     * Reschedules itself every 5000 ms. Only removeCallbacks in setLocationState or
     * onDetachedFromWindow ends the loop.
     */
    Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            if (lastUpdateTime > 0) {
                String updateTimeString = Util.formatRelativeTime(getContext(), lastUpdateTime);
                locationStatusText.setText(getResources().getString(R.string.UI_GPS_FixIs) + updateTimeString);
            }
            handler.postDelayed(updateRunnable, 5000);
        }
    };

    /**
     * Must be set before the user taps anything, because the click handlers call it without a null
     * check.
     */
    LiveViewListener listener;

    public LiveStatusView(Context context, AttributeSet atts) {
        super(context, atts);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        friendCountValue = (TextView) findViewById(R.id.live_friend_count_value);
        friendCountLabel = (TextView) findViewById(R.id.live_friend_count_label);
        View friendCountContainer = findViewById(R.id.live_friend_count_container);
        friendCountContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFriendsClicked();
            }
        });
        // Shows 0 friends until the first friend broadcast arrives.
        updateFriendCount(Collections.<Friend>emptyList());

        trackingStatusText = (TextView) findViewById(R.id.live_friend_tracking_title);
        locationStatusText = (TextView) findViewById(R.id.live_location_time);
        setLocationState(LocationState.WAITING);

        trackingToggle = findViewById(R.id.live_friend_tracking_toggle);
        trackingIcon = (ImageView) findViewById(R.id.live_friend_tracking_icon);

        infoButton = findViewById(R.id.live_info_button);
        infoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onLocationButtonClicked();
            }
        });

        menuButton = findViewById(R.id.live_menu_button);
        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu menu = new PopupMenu(getContext(), menuButton);
                menu.getMenuInflater().inflate(R.menu.live_toolbar_menu, menu.getMenu());
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        listener.onMenuItemSelected(menuItem);
                        return true;
                    }
                });
                menu.show();
            }
        });
    }
    public void setListener(LiveViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (updatesRunning) {
            // Removing before posting ensures only one loop runs even if a callback was still
            // queued.
            handler.removeCallbacks(updateRunnable);
            handler.post(updateRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // updatesRunning is left unchanged so that onAttachedToWindow can restart the loop.
        handler.removeCallbacks(updateRunnable);
        super.onDetachedFromWindow();
    }

    public final void updateFriendCount(Collection<Friend> collection) {
        int n;
        // null counts as zero friends; the label uses the plural form for n.
        if (collection == null) {
            n = 0;
        } else {
            n = collection.size();
        }
        friendCountValue.setText(String.valueOf(n));
        friendCountLabel.setText(getResources().getQuantityString(R.plurals.Friends2, n));
    }

    void setLocationState(LocationState state) {
        // Each call clears the pending refresh. AVAILABLE then runs it immediately, so repeated
        // fixes never start parallel loops.
        handler.removeCallbacks(updateRunnable);
        updatesRunning = state == LocationState.AVAILABLE;
        switch (state) {
            case WAITING: {
                locationStatusText.setText(R.string.GPS_SearchWaypoints);
                break;
            }
            case AVAILABLE: {
                handler.post(updateRunnable);
                break;
            }
        }
    }

    /**
     * Tracking off hides both the fix time and the interval icon. The click listener is replaced
     * on every call.
     */
    public void setTrackinghEnabled(boolean enabled) {
        if (enabled) {
            trackingStatusText.setText(R.string.UI_Friends_Ftracking_on);
            trackingStatusText.setTextColor(getResources().getColor(R.color.track_me_toggle_green));
            locationStatusText.setVisibility(VISIBLE);
            trackingIcon.setVisibility(VISIBLE);
        } else {
            trackingStatusText.setText(R.string.UI_Friends_Ftracking_off);
            trackingStatusText.setTextColor(getResources().getColor(R.color.track_me_toggle_gray));
            locationStatusText.setVisibility(GONE);
            trackingIcon.setVisibility(GONE);
        }

        trackingToggle.setSelected(enabled);
        final OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle flips its own state and reports the new value. Example: selected is
                // true, a tap gives false, the listener is called with false, and the toggle is
                // left unselected.
                boolean selected = !trackingToggle.isSelected();
                listener.onTrackingToggled(selected);
                trackingToggle.setSelected(selected);
            }
        };
        trackingToggle.setOnClickListener(clickListener);
    }

    /**
     * n is in milliseconds and must match a case exactly. Example: 60000 gives the 1m icon, and 0
     * or any unlisted value gives the 2m icon.
     */
    public final void setUpdateInterval(int n) {
        switch (n) {
            case 5000:
                trackingIcon.setImageResource(R.drawable.t_5s);
                break;
            case 30000:
                trackingIcon.setImageResource(R.drawable.t_30s);
                break;
            case 60000:
                trackingIcon.setImageResource(R.drawable.t_1m);
                break;
            case 120000:
                trackingIcon.setImageResource(R.drawable.t_2m);
                break;
            case 240000:
                trackingIcon.setImageResource(R.drawable.t_5m);
                break;
            default:
                trackingIcon.setImageResource(R.drawable.t_2m);
                break;
        }
    }

}
