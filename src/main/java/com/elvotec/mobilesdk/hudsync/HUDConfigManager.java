/*
 * Fetches HUD configuration files from a web backend and forwards them to the HUD through
 * HUDConnectivityHelper. It also reacts to an ID file sent from the HUD. The receiver stores the
 * HUD's identity as a Base64 deviceId and uploads it, then calls startSync and a second
 * requestConfig that looks for a firmware update. requestConfig adds deviceId as the id parameter
 * only once it is set. In startSync, each returned file is wrapped in a LispXml document and sent
 * as a HUDConnectivityMessage on the object channel, and one Toast reports the overall result.
 */
package com.elvotec.mobilesdk.hudsync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Toast;

import com.elvotec.mobilesdk.common.FileUtils;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.EngageWebClient;
import com.elvotec.mobilesdk.engageweb.EngageWebClientRequest.HTTP_METHOD;
import com.elvotec.mobilesdk.engageweb.EngageWebResponse;
import com.elvotec.mobilesdk.engageweb.IEngageWebClientCallback;
import com.elvotec.mobilesdk.engageweb.InternalNotification;
import com.elvotec.mobilesdk.engageweb.notifications.NotificationType;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityHelper;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityMessage;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityService.Channel;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Syncs custom dashboard, profile and ephemeris files to the HUD
 *
 */
public class HUDConfigManager {
    static final String TAG = HUDConfigManager.class.getSimpleName();
    public Context context;
    /**
     * This stays null until the receiver reads an ID file. It is shared state between the
     * receiver, which sets it, and requestConfig, which reads it.
     */
    String deviceId;

    public HUDConfigManager(Context c) {
        super();
        // Keeps only the application context, so the callbacks and Toasts here do not hold on to
        // the caller's own context.
        context = c.getApplicationContext();
    }

    public final void startSync() {
        Log.debug(TAG, "Starting hud config sync");

        requestConfig(new IEngageWebClientCallback() {

            @Override
            public void onConnectionSuccess(EngageWebResponse response) throws JSONException {
                Log.debug(TAG, "Received hud config files");
                // A malformed body makes this throw JSONException, which leaves the callback
                // before any file is sent and before the Toast appears.
                JSONObject data = new JSONObject(response.body);

                // Any of the three uploads can set this flag. One failure does not stop the
                // remaining keys from being processed.
                boolean failed = false;
                if (data.has("ephemeris")) {
                    String base64File = data.optString("ephemeris");
                    Log.debug(TAG, new String(Base64.decode(base64File, Base64.DEFAULT)));
                    try {
                        // The file stays Base64-encoded here. The document pairs the encoded text
                        // with the fixed target path on the HUD.
                        String xmlUpload = LispXmlUtil.buildWriteFileDocument(base64File,
                                "/sdcard/ReconApps/RXN/Seed/filename.rxn");
                        Log.debug(TAG, xmlUpload);

                        byte[] xmlPayload = xmlUpload.getBytes();
                        HUDConnectivityMessage hcm = new HUDConnectivityMessage();
                        hcm.sender = TAG;
                        // The message is addressed by this filter string and goes out on the
                        // object channel.
                        hcm.intentFilter = "com.elvotec.lispxml.BluetoothReceiver";
                        hcm.data = xmlPayload;
                        HUDConnectivityHelper.getInstance(HUDConfigManager.this.context).sendMessage(
                                hcm, Channel.OBJECT_CHANNEL);
                    } catch (Exception e) {
                        Log.info(TAG, e.getMessage(), e);
                        failed = true;
                    }
                }

                // Uses the same pattern as the ephemeris upload, but with the user info path.
                if (data.has("profile")) {
                    String base64File = data.optString("profile");
                    Log.debug(TAG, new String(Base64.decode(base64File, Base64.DEFAULT)));
                    try {
                        String xmlUpload = LispXmlUtil.buildWriteFileDocument(base64File,
                                "/sdcard/ReconApps/UserInfo/user_info.xml");
                        Log.debug(TAG, xmlUpload);

                        byte[] xmlPayload = xmlUpload.getBytes();
                        HUDConnectivityMessage hcm = new HUDConnectivityMessage();
                        hcm.sender = TAG;
                        hcm.intentFilter = "com.elvotec.lispxml.BluetoothReceiver";
                        hcm.data = xmlPayload;
                        HUDConnectivityHelper.getInstance(HUDConfigManager.this.context).sendMessage(
                                hcm, Channel.OBJECT_CHANNEL);
                    } catch (Exception e) {
                        Log.info(TAG, e.getMessage(), e);
                        failed = true;
                    }
                }

                if (data.has("custom_dash")) {
                    String base64File = data.optString("custom_dash");
                    Log.debug(TAG, new String(Base64.decode(base64File, Base64.DEFAULT)));
                    try {
                        final String broadcastAction = "com.elvotec.CUSTOM_DASH_XML_UPDATED";
                        // Unlike the other two keys, this document follows the file write with a
                        // set-int of 1 and a broadcast, both keyed by broadcastAction.
                        String xmlUpload = LispXmlUtil.buildSetIntAndBroadcastDocument(
                                base64File, "/sdcard/ReconApps/Dashboard/user_dashboard.xml",
                                broadcastAction);
                        Log.debug(TAG, xmlUpload);

                        byte[] xmlPayload = xmlUpload.getBytes();
                        HUDConnectivityMessage hcm = new HUDConnectivityMessage();
                        hcm.sender = TAG;
                        hcm.intentFilter = "com.elvotec.lispxml.BluetoothReceiver";
                        hcm.data = xmlPayload;
                        HUDConnectivityHelper.getInstance(HUDConfigManager.this.context).sendMessage(
                                hcm, Channel.OBJECT_CHANNEL);
                    } catch (Exception e) {
                        Log.info(TAG, e.getMessage(), e);
                        failed = true;
                    }
                }
                // A single Toast is shown after all keys are processed. A response with none of
                // the three keys still reports success.
                Toast.makeText(HUDConfigManager.this.context,
                        failed ? "Error syncing device settings" : "Success syncing device settings",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onConnectionFailed(String error, EngageWebResponse response) {
                // Nothing we can do really
                Log.error(TAG, error);
                // The raw error text from the web client is shown to the user.
                Toast.makeText(HUDConfigManager.this.context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Makes a request to the backend which returns any files (ephemeris,
     * profile, or dashboard xml) that need to be sent to the HUD.
     */
    final void requestConfig(final IEngageWebClientCallback callback) {
        // Each request gets its own client, and the callback receives the outcome.
        EngageWebClient client = new EngageWebClient(callback);

        Map<String, String> params = new HashMap<String, String>();
        // Before an ID file has been read, the request goes out with no parameters.
        if (this.deviceId != null) {
            params.put("id", this.deviceId);
        }

        client.sendRequest(HTTP_METHOD.POST,
                "/software_versions/mobile_update.json", params);
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts whose action is ID_FILE are handled; any other action is ignored.
            if (intent.getAction().equals("ID_FILE")) {
                Log.debug(TAG, "received broadcast with intent: " + intent.getAction());
                byte[] rawMsg = intent.getExtras().getByteArray("message");
                HUDConnectivityMessage msg = new HUDConnectivityMessage(rawMsg);
                byte[] data = msg.data;
                // Saves the raw message data as ID.RIB in the EngageTripTransfer directory.
                FileUtils.copyFileIntoDir(HUDConfigManager.this.context, data, "EngageTripTransfer", "ID.RIB");
                try {
                    // There might not be any real data in here, so our deviceId might be null.
                    byte[] idFile = FileUtils.readFileBytes(new File(new String(data)));
                    // This is assigned only when the read succeeds. On IOException, deviceId keeps
                    // its earlier value, which is null the first time.
                    HUDConfigManager.this.deviceId = Base64.encodeToString(idFile, Base64.NO_WRAP);
                } catch (IOException e) {
                    Log.info(TAG, e.getMessage(), e);
                }

                if (HUDConfigManager.this.deviceId != null) {

                    Log.debug(TAG, "Uploading ID_FILE...");
                    EngageWebClient client = new EngageWebClient(new IEngageWebClientCallback() {
                        public void onConnectionSuccess(EngageWebResponse response) {
                            Log.debug(TAG, "Sucessfully uploaded HUD ID FILE");
                        }

                        public void onConnectionFailed(String error, EngageWebResponse response) {
                            // Nothing we can do really
                            Log.error(TAG, "Error uploading ID File: " + error);

                        };
                    });

                    Map<String, String> params = new HashMap<String, String>();
                    Log.debug(TAG, "ID_FILE String: " + HUDConfigManager.this.deviceId);
                    params.put("id_string", HUDConfigManager.this.deviceId);

                    // The upload result is only logged and does not gate the steps that follow.
                    client.sendRequest(HTTP_METHOD.POST, "/recon_units.json",
                            params);

                    // deviceId is now set, so the config request made by startSync carries the id
                    // parameter.
                    startSync();

                    Log.debug(TAG, "Check for firmware updates");
                    // A second request to the same endpoint. Its response is checked only for the
                    // firmware update entry.
                    requestConfig(new IEngageWebClientCallback() {

                        @Override
                        public void onConnectionSuccess(EngageWebResponse response) throws JSONException {
                            Log.debug(TAG, "Received hud config files");
                            JSONObject data = new JSONObject(response.body);
                            FirmwareUpdateMetadata fw = null;
                            try {
                                // getJSONObject throws when the key is absent, and the constructor
                                // throws when a field is missing. Both cases leave fw null, so no
                                // notification is sent.
                                fw = new FirmwareUpdateMetadata(data.getJSONObject(FirmwareUpdateMetadata.updateKey));
                            } catch (JSONException e) {
                                Log.info(TAG, e.getMessage(), e);
                            }

                            if (fw != null) {

                                Bundle extras = new Bundle();
                                // The metadata travels as a Parcelable under extraKey in the
                                // SOFTWARE_UPDATE notification's extras.
                                extras.putParcelable(FirmwareUpdateMetadata.extraKey, fw);
                                InternalNotification.broadcast(HUDConfigManager.this.context,
                                        NotificationType.SOFTWARE_UPDATE, extras);
                            }

                        }

                        @Override
                        public void onConnectionFailed(String error, EngageWebResponse response) {
                            Log.error(TAG, error);
                        }
                    });
                }
            }

        }

    };

}
