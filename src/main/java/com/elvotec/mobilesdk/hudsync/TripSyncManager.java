/*
 * Keeps one process-wide instance whose receiver is registered on creation and never removed. That
 * receiver listens for trip files, the done marker and HUD state changes. startSync marks a sync
 * as running and sends the request with the last success time. finish ends the sync on the done
 * marker, or on a state change away from CONNECTED. syncInProgress and lastSyncTime are static and
 * shared by every caller.
 */
package com.elvotec.mobilesdk.hudsync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.elvotec.mobilesdk.common.FileUtils;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityHelper;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityMessage;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityService;
import com.elvotec.mobilesdk.hudconnectivity.HUDStateUpdateListener.HUD_STATE;

import java.io.File;

/**
 * Pulls the trip files from the HUD: asks for them on the command channel; the HUD sends each
 * trip as a RECON_TRIP_FILE file, which is copied into the app's EngageTripTransfer directory,
 * then RECON_TRIP_SYNC_DONE. Progress and outcome go out to TripSyncBroadcastReceivers.
 */
public class TripSyncManager {

    private static final String TAG = TripSyncManager.class.getSimpleName();
    static final String REQUEST = "RECON_TRIP_SYNC", TRIP_FILE = "RECON_TRIP_FILE", DONE = "RECON_TRIP_SYNC_DONE";

    /**
     * Milliseconds of the last successful sync, 0 until one succeeds. It is kept only in memory,
     * so a new process starts again from 0.
     */
    public static long lastSyncTime = 0;
    private static boolean syncInProgress = false;
    private static TripSyncManager instance;

    final Context context;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any state other than CONNECTED during a sync, CONNECTING included, fails the sync.
            if (action.equals("HUD_STATE_CHANGED")) {
                if (syncInProgress && intent.getIntExtra("state", 0) != HUD_STATE.CONNECTED.ordinal()) {
                    finish(false, "HUD disconnected during trip sync");
                }
                return;
            }
            // The extra holds the serialized message that the service re-broadcast under this
            // action.
            HUDConnectivityMessage message = new HUDConnectivityMessage(intent.getByteArrayExtra("message"));
            // Trip files are copied even when no sync is running. The file name is the last
            // segment of the path in data, e.g. "/cache/trip_1.tmp" gives "trip_1.tmp".
            if (action.equals(TRIP_FILE)) {
                FileUtils.copyFileIntoDir(TripSyncManager.this.context, message.data, "EngageTripTransfer",
                        new File(new String(message.data)).getName());
            } else if (syncInProgress) {
                finish(true, null);
            }
        }
    };

    private TripSyncManager(Context context) {
        // The application context keeps this long-lived singleton from holding an Activity.
        this.context = context.getApplicationContext();
        IntentFilter filter = new IntentFilter(TRIP_FILE);
        filter.addAction(DONE);
        filter.addAction("HUD_STATE_CHANGED");
        HUDConnectivityService.registerAppReceiver(this.context, receiver, filter);
    }

    /**
     * Only the first caller's context is used; later ones are ignored.
     */
    public static synchronized TripSyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new TripSyncManager(context);
        }
        return instance;
    }

    public static boolean isSyncInProgress() {
        return syncInProgress;
    }

    /**
     * When the HUD is not connected, only an ERROR broadcast goes out, with no RESULT. A call
     * during a running sync sends the request again.
     */
    public final void startSync() {
        if (HUDConnectivityService.getHudState() != HUD_STATE.CONNECTED) {
            broadcast(TripSyncBroadcastReceiver.STATUS_ERROR, false, "HUD not connected");
            return;
        }
        Log.debug(TAG, "Starting trip sync");
        syncInProgress = true;
        broadcast(TripSyncBroadcastReceiver.STATUS_PROGRESS, false, null);
        HUDConnectivityMessage message = new HUDConnectivityMessage();
        message.sender = TAG;
        message.intentFilter = REQUEST;
        // With lastSyncTime 0 the body is <recon intent="RECON_TRIP_SYNC"><sync
        // since="0"/></recon>.
        message.data = ("<recon intent=\"" + REQUEST + "\"><sync since=\"" + lastSyncTime + "\"/></recon>").getBytes();
        HUDConnectivityHelper.getInstance(context).sendMessage(message, HUDConnectivityService.Channel.COMMAND_CHANNEL);
    }

    /**
     * A failure sends ERROR and then RESULT false; a success sends only RESULT true and stamps
     * lastSyncTime with the finish time.
     */
    final void finish(boolean success, String error) {
        syncInProgress = false;
        if (success) {
            lastSyncTime = System.currentTimeMillis();
        } else {
            broadcast(TripSyncBroadcastReceiver.STATUS_ERROR, false, error);
        }
        broadcast(TripSyncBroadcastReceiver.STATUS_RESULT, success, null);
    }

    /**
     * All three extras are always set, with error possibly null, so receivers read whichever one
     * the status needs.
     */
    private void broadcast(String status, boolean success, String error) {
        Intent intent = new Intent(TripSyncBroadcastReceiver.ACTION);
        intent.putExtra(TripSyncBroadcastReceiver.EXTRA_STATUS, status);
        intent.putExtra(TripSyncBroadcastReceiver.EXTRA_SUCCESS, success);
        intent.putExtra(TripSyncBroadcastReceiver.EXTRA_ERROR, error);
        context.sendBroadcast(intent);
    }
}
