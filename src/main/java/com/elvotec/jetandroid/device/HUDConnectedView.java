/*
 * Panel for a connected HUD: it shows the HUD type image and the time since the last trip sync,
 * and passes sync, disconnect and forget clicks to the listener. The status text is refreshed
 * every five seconds by a handler loop started in onFinishInflate and stopped on detach, and again
 * after each sync result. While the view is attached, a trip-sync receiver disables the sync
 * button and spins its icon during a sync.
 */
package com.elvotec.jetandroid.device;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.dialog.EngagePopup;
import com.elvotec.jetandroid.util.Util;
import com.elvotec.mobilesdk.hudsync.HUDInfo;
import com.elvotec.mobilesdk.hudsync.TripSyncBroadcastReceiver;
import com.elvotec.mobilesdk.hudsync.TripSyncManager;

public class HUDConnectedView
    extends LinearLayout
{
    /**
     * Button clicks call this directly, so it has to be set before the user can click.
     */
    HUDConnectionView.ViewListener listener;

    private ImageView typeIcon;
    private TextView statusText;

    View reconnectButton;
    ImageView syncIcon;
    TextView syncLabel;

    private View disconnectButton;
    private View forgetButton;

    Handler handler = new Handler();
    // Refreshes the last-sync text every five seconds
    Runnable refreshTask = new Runnable() {
        @Override public void run() {
            updateSyncTime();
            // The task posts itself again, so the loop keeps running until onDetachedFromWindow
            // removes it.
            handler.postDelayed(this, 5000);
        }
    };

    public HUDConnectedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();

        typeIcon = (ImageView) findViewById(R.id.icon);
        statusText = (TextView) findViewById(R.id.status_text);

        // The view with id get_vitals_button serves as the sync button and asks the listener for a
        // sync.
        reconnectButton = findViewById(R.id.get_vitals_button);
        reconnectButton.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(View view) {
                    listener.onSyncRequested();
                }
            }
        );
        syncIcon = (ImageView) findViewById(R.id.sync_icon);
        syncLabel = (TextView) findViewById(R.id.sync_label);

        // Posting starts the five-second loop; the direct call below fills the text right away,
        // except in the layout editor preview.
        handler.post(refreshTask);

        if (!isInEditMode()) {
            updateSyncTime();
        }

        disconnectButton = findViewById(R.id.pair_button);
        disconnectButton.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(View view) {
                    listener.onDisconnectRequested();
                }
            }
        );
        ((ImageView) disconnectButton.findViewById(R.id.item_icon))
            .setImageResource(R.drawable.icon_nohud);
        ((TextView) disconnectButton.findViewById(R.id.item_text))
            .setText(R.string.connectivitysettings_action_disconnect_device);

        forgetButton = findViewById(R.id.forget_button);
        forgetButton.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(View view) {
                    listener.onForgetRequested();
                }
            }
        );
        ((ImageView) forgetButton.findViewById(R.id.item_icon))
            .setImageResource(R.drawable.icon_forget);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        tripSyncReceiver.register(getContext());
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        tripSyncReceiver.unregister();
        handler.removeCallbacks(refreshTask);
    }

    /**
     * Uses views found in onFinishInflate, so it only works after inflation; JET gets its own
     * image and every other type gets the snow2 image, and the forget label includes the type's
     * label.
     */
    public void setHudType(HUDInfo.HudType hudType) {
        if (hudType == HUDInfo.HudType.JET) {
            typeIcon.setImageResource(R.drawable.jetimg_loserider);
        } else {
            typeIcon.setImageResource(R.drawable.snow2img_loserider);
        }

        ((TextView) forgetButton.findViewById(R.id.item_text))
            .setText(getResources()
                .getString(
                    R.string.connectivitysettings_action_forget_device,
                    hudType.label));
    }

    final void updateSyncTime() {
        long lastSyncTime = TripSyncManager.lastSyncTime;
        // A value of zero or less means no sync has been recorded, so the status text is cleared
        // instead of showing a relative time.
        if (lastSyncTime > 0) {
            String timeSinceSync
                = Util.formatRelativeTime(getContext(), lastSyncTime);

            statusText.setText(
                getResources().getString(
                    R.string.connectivitysettings_status_synced, timeSinceSync));

        } else {
            statusText.setText(null);
        }
    }

    private TripSyncBroadcastReceiver tripSyncReceiver =
        new TripSyncBroadcastReceiver() {
            // Disabling the button stops a second sync request while one is running.
            @Override public final void onSyncInProgress() {
                reconnectButton.setEnabled(false);
                syncLabel.setText(R.string.connectivitysettings_action_synchronizing);

                Animation rotation = AnimationUtils.loadAnimation(HUDConnectedView.this.getContext(), R.anim.rotate_spin_fascw);
                syncIcon.startAnimation(rotation);
            }

            // The button and icon are restored whether or not the sync succeeded, and the status
            // text is refreshed at once.
            @Override public final void onSyncResult(boolean isSucessful) {
                reconnectButton.setEnabled(true);
                syncLabel.setText(R.string.connectivitysettings_action_synchronize);
                syncIcon.clearAnimation();
                updateSyncTime();
            }

            // An error only shows a popup; the button and icon are left as they are.
            @Override
            public final void onSyncError(final String message) {
                new EngagePopup(HUDConnectedView.this.getContext()).showError2(message);
            }
        };

}
