/*
 * Turns trip-sync broadcasts into calls to three abstract methods, chosen by the status extra.
 * Subclasses register and unregister through this class, which keeps the context for that purpose.
 */
package com.elvotec.mobilesdk.hudsync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityService;

/**
 * Receives the progress and outcome of the trip sync run by TripSyncManager.
 */
public abstract class TripSyncBroadcastReceiver extends BroadcastReceiver {

    static final String ACTION = "com.elvotec.mobilesdk.hudsync.TRIP_SYNC";
    static final String EXTRA_STATUS = "status", EXTRA_SUCCESS = "success", EXTRA_ERROR = "error";
    static final String STATUS_PROGRESS = "progress", STATUS_RESULT = "result", STATUS_ERROR = "error";

    private Context context;

    /**
     * The receiver is registered as not exported, so only this app's broadcasts reach it; the
     * context is kept for unregister.
     */
    public final void register(Context context) {
        this.context = context;
        HUDConnectivityService.registerAppReceiver(context, this, new IntentFilter(ACTION));
    }

    /**
     * A second call, or a call before register, does nothing.
     */
    public final void unregister() {
        if (context != null) {
            context.unregisterReceiver(this);
            context = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing or unknown status is ignored, and a result without the success extra counts as
        // a failure.
        String status = intent.getStringExtra(EXTRA_STATUS);
        if (STATUS_PROGRESS.equals(status)) {
            onSyncInProgress();
        } else if (STATUS_RESULT.equals(status)) {
            onSyncResult(intent.getBooleanExtra(EXTRA_SUCCESS, false));
        } else if (STATUS_ERROR.equals(status)) {
            onSyncError(intent.getStringExtra(EXTRA_ERROR));
        }
    }

    public abstract void onSyncInProgress();

    public abstract void onSyncResult(boolean success);

    public abstract void onSyncError(String error);
}
