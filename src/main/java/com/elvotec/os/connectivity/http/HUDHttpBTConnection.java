/*
 * Lets the HUD reach the web through the phone. perform turns a request JSON received over
 * Bluetooth into an OkHttp call and packs the outcome into a Response that HUDSPPService writes
 * back. Separately, connectivityReceiver feeds updateNetworkState, which reports only changes in
 * whether the phone has a connected network. sppService is static shared state read by
 * isConnected.
 */
package com.elvotec.os.connectivity.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elvotec.mobilesdk.common.Log;
import com.elvotec.os.connectivity.IHUDConnectivity;
import com.elvotec.os.connectivity.IHUDConnectivity.NetworkEvent;
import com.elvotec.os.connectivity.bluetooth.HUDSPPService;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Performs the HUD's HTTP requests on the phone's network and tells the HUD side when the phone's
 * web comes and goes. A request is JSON {url, method, headers:{name:value}, body}; the response is
 * JSON {status, body}, or {error} when the request is malformed or the web cannot be reached.
 */
public class HUDHttpBTConnection {

    static final String TAG = HUDHttpBTConnection.class.getSimpleName();

    public static HUDSPPService sppService;

    public Context context;
    private final IHUDConnectivity callback;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Null until the first check, so the first updateNetworkState call reports whatever the state
     * is.
     */
    private Boolean webAvailable;

    public static class Response {
        public final boolean ok;
        public final byte[] json;

        Response(boolean ok, JSONObject json) {
            this.ok = ok;
            // Encoded with the platform default charset, which on Android is UTF-8.
            this.json = json.toString().getBytes();
        }
    }

    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateNetworkState(context);
        }
    };

    public HUDHttpBTConnection(Context context, IHUDConnectivity callback) {
        this.context = context;
        this.callback = callback;
    }

    public static boolean isConnected() {
        return sppService != null && sppService.isConnected();
    }

    /** Reports LOCAL_WEB_GAINED or LOCAL_WEB_LOST when the phone's web comes or goes. */
    public final void updateNetworkState(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        boolean available = network != null && network.isConnected();
        // For example, if the last state was false and the network is now up, LOCAL_WEB_GAINED is
        // sent once, and a second call while still up sends nothing.
        if (webAvailable == null || webAvailable != available) {
            webAvailable = available;
            callback.onNetworkEvent(available ? NetworkEvent.LOCAL_WEB_GAINED : NetworkEvent.LOCAL_WEB_LOST, true);
        }
    }

    public final Response perform(byte[] requestJson) {
        try {
            JSONObject request = new JSONObject(new String(requestJson, "UTF-8"));
            // A missing method defaults to GET. A missing url makes getString throw JSONException,
            // which is answered below as an error.
            String method = request.optString("method", "GET");
            Request.Builder builder = new Request.Builder().url(request.getString("url"));
            JSONObject headers = request.optJSONObject("headers");
            // Form encoding is the body type unless the headers carry a Content-Type, whose name
            // is matched regardless of case.
            String type = "application/x-www-form-urlencoded";
            for (Iterator<String> names = headers != null ? headers.keys() : null; names != null && names.hasNext(); ) {
                String name = names.next();
                builder.header(name, headers.getString(name));
                if (name.equalsIgnoreCase("Content-Type")) {
                    type = headers.getString(name);
                }
            }
            // A body is attached when one is given or the method is POST or PUT. For example, a
            // PUT with no body sends an empty string of the current type. A GET that carries a
            // body is refused by OkHttp with IllegalArgumentException and answered as an error.
            builder.method(method, request.has("body") || method.equals("POST") || method.equals("PUT")
                    ? RequestBody.create(MediaType.parse(type), request.optString("body")) : null);
            com.squareup.okhttp.Response response = client.newCall(builder.build()).execute();
            // ok is true for any response the server returns, including 4xx and 5xx; the HUD reads
            // the outcome from status.
            return new Response(true, new JSONObject().put("status", response.code()).put("body", response.body().string()));
        } catch (JSONException | IllegalArgumentException | IOException e) {
            Log.info(TAG, "HUD request failed: " + e.getMessage());
            try {
                // String.valueOf turns a null message into the text "null" rather than leaving
                // error out.
                return new Response(false, new JSONObject().put("error", String.valueOf(e.getMessage())));
            } catch (JSONException impossible) {
                throw new IllegalStateException(impossible);
            }
        }
    }
}
