/*
 * Extends the SDK connectivity service with the app's own handlers, all set up in onCreate and
 * removed in onDestroy. HUD_INFO messages are parsed into a static HUDInfo, which is then
 * broadcast locally. ID files go to the injected HUDConfigManager, music messages and volume
 * changes go to an EngageAudioController, and "show" keyboard requests open HudKeyboardActivity.
 * onStateChanged times each connection with connectedAt and logs analytics events. On disconnect
 * it clears the stored HUDInfo.
 */
package com.elvotec.jetandroid.services;

import javax.inject.Inject;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import com.elvotec.jetandroid.BaseApp;
import com.elvotec.jetandroid.device.hudsettings.HudKeyboardActivity;
import com.elvotec.jetandroid.log.EngageAnalytics;
import com.elvotec.jetandroid.log.EngageAnalyticsEvents.HUD;
import com.elvotec.jetandroid.log.EngageAnalyticsEvents.MUSIC;
import com.elvotec.jetandroid.log.EngageCrashReporter;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityMessage;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityService;
import com.elvotec.mobilesdk.hudconnectivity.HUDStateUpdateListener.HUD_STATE;
import com.elvotec.mobilesdk.hudsync.HUDConfigManager;
import com.elvotec.mobilesdk.hudsync.HUDInfo;
import com.elvotec.mobilesdk.mediaplayer.EngageAudioController;
import com.elvotec.mobilesdk.mediaplayer.EngageAudioController$Listener;
import com.elvotec.mobilesdk.remotekeyboard.KeyboardRequestMessage;
import com.elvotec.mobilesdk.remotekeyboard.RemoteKeyboardRequestListener;

/**
 * The app's HUD link: keeps the HUDInfo the HUD reports (HUD_INFO: {@code <type>Jet</type>
 * <name/><version/>}) and hands it on as a local broadcast, forwards ID files to the
 * HUDConfigManager, serves the HUD's music controls, opens the keyboard when the HUD asks for it
 * and logs the connection and music events.
 */
public class EngageHudConnectivityService extends HUDConnectivityService implements EngageAudioController$Listener {

    static final String TAG = EngageHudConnectivityService.class.getSimpleName();
    static final String HUD_INFO = "HUD_INFO";

    /**
     * Static, so getHudInfo works without a service reference. It is null until the first HUD_INFO
     * message and again after each disconnect.
     */
    private static HUDInfo hudInfo;

    @Inject
    EngageAnalytics analytics;
    @Inject
    HUDConfigManager hudConfigManager;

    EngageAudioController audioController;
    /**
     * Zero means no connection since the last disconnect or since the service was created.
     */
    long connectedAt;

    public static HUDInfo getHudInfo() {
        return hudInfo;
    }

    private final BroadcastReceiver hudInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // new String(byte[]) decodes with the platform default charset.
            String xml = new String(new HUDConnectivityMessage(intent.getByteArrayExtra("message")).data);
            HUDInfo info = new HUDInfo();
            try {
                // A missing type tag falls back to the NONE label. If fromLabel throws, a warning
                // is logged and hudType keeps the value new HUDInfo gave it.
                info.hudType = HUDInfo.HudType.fromLabel(HUDInfo.parseXmlText(xml, "type", HUDInfo.HudType.NONE.label));
            } catch (IllegalArgumentException e) {
                Log.warn(TAG, e.getMessage());
            }
            // Name and version are null when their tags are absent.
            info.hudName = HUDInfo.parseXmlText(xml, "name", null);
            info.hudVersion = HUDInfo.parseXmlText(xml, "version", null);
            // Stored before the broadcast goes out, so receivers that call getHudInfo already see
            // the new info.
            hudInfo = info;
            EngageCrashReporter.logHudInfo(info);
            Intent infoIntent = new Intent("com.elvotec.mobilesdk.hudsync.HudInfoBroadcastReceiver");
            infoIntent.putExtra("hud_info_data", info);
            // A local broadcast reaches only receivers inside this app's process.
            LocalBroadcastManager.getInstance(EngageHudConnectivityService.this).sendBroadcast(infoIntent);
        }
    };

    private final RemoteKeyboardRequestListener keyboardRequestListener = new RemoteKeyboardRequestListener() {
        @Override
        public void onKeyboardRequest(KeyboardRequestMessage requestMessage) {
            // the keyboard screen closes itself on a hide request
            if ("show".equals(requestMessage.action)) {
                Intent keyboard = new Intent(EngageHudConnectivityService.this, HudKeyboardActivity.class);
                // Needed because the activity is started from a service rather than from an
                // activity.
                keyboard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                keyboard.putExtra("extra_keyboard_type", requestMessage.type);
                keyboard.putExtra("extra_keyboard_label", requestMessage.label);
                startActivity(keyboard);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        ((BaseApp) getApplication()).inject(this);
        HUDConnectivityService.registerAppReceiver(this, hudInfoReceiver, new IntentFilter(HUD_INFO));
        HUDConnectivityService.registerAppReceiver(this, hudConfigManager.receiver, new IntentFilter("ID_FILE"));
        keyboardRequestListener.register(this);
        audioController = new EngageAudioController(this, this);
        // Music messages arrive through the HUD link, while volume changes arrive through the
        // ordinary system registerReceiver below.
        HUDConnectivityService.registerAppReceiver(this, audioController.musicMessageReceiver, new IntentFilter("RECON_MUSIC_MESSAGE"));
        registerReceiver(audioController.playerStateReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
    }

    @Override
    public void onDestroy() {
        // Each receiver registered in onCreate is released here before the superclass shuts down.
        unregisterReceiver(hudInfoReceiver);
        unregisterReceiver(hudConfigManager.receiver);
        keyboardRequestListener.unregister();
        unregisterReceiver(audioController.musicMessageReceiver);
        unregisterReceiver(audioController.playerStateReceiver);
        super.onDestroy();
    }

    @Override
    protected void onStateChanged(HUD_STATE state) {
        switch (state) {
            case CONNECTING:
                analytics.logEvent(HUD.CONNECTION_ATTEMPT);
                break;
            case CONNECTED:
                // elapsedRealtime is not affected by wall-clock changes, so the measured duration
                // cannot jump when the clock is set.
                connectedAt = SystemClock.elapsedRealtime();
                analytics.logEvent(HUD.CONNECTION_SUCCESS);
                break;
            case DISCONNECTED:
                // Reports whole seconds, truncated: a connection made at 120,000 ms and lost at
                // 185,500 ms logs 65.
                if (connectedAt > 0) {
                    analytics.logEvent(HUD.CONNECTION_DURATION, (SystemClock.elapsedRealtime() - connectedAt) / 1000);
                } else {
                    // A disconnect without a prior CONNECTED, such as a failed attempt, is logged
                    // as a timeout instead.
                    analytics.logEvent(HUD.CONNECTION_TIMEOUT);
                }
                // Reset so the next disconnect is measured only against the next CONNECTED.
                connectedAt = 0;
                hudInfo = null;
                break;
        }
    }

    @Override
    public void onVolumeDown() {
        analytics.logEvent(MUSIC.VOLUME_DOWN);
    }

    @Override
    public void onVolumeUp() {
        analytics.logEvent(MUSIC.VOLUME_UP);
    }

    @Override
    public void onPauseToggle(boolean hasBT, boolean hasHeadset) {
        analytics.logEvent(MUSIC.TOGGLE_PAUSE);
        // Bluetooth is reported before wired, so a device with both logs "bluetooth".
        analytics.logEvent(MUSIC.HEADSET_STATE, hasBT ? "bluetooth" : hasHeadset ? "wired" : "none");
    }

    @Override
    public void onNextSong() {
        analytics.logEvent(MUSIC.NEXT);
    }

    @Override
    public void onPreviousSong() {
        analytics.logEvent(MUSIC.PREVIOUS);
    }
}
