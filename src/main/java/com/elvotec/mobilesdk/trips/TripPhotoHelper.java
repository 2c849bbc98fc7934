/*
 * Static helpers for a trip's photos. Each web call builds a path and parameters, hands them to a
 * new EngageWebClient along with the caller's callback, and returns at once, so results arrive
 * only through that callback. Uploads and description edits put their data in a JSON string sent
 * as the "json" parameter. Like refreshes parse the reply into MediaLike objects for a listener.
 * Downloads go through the system DownloadManager instead, and a DownloadReceiver reports
 * completion; it must be registered with startListening and receives the queued id from
 * downloadPhoto.
 */
package com.elvotec.mobilesdk.trips;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.EngageWebClient;
import com.elvotec.mobilesdk.engageweb.EngageWebClientRequest.HTTP_METHOD;
import com.elvotec.mobilesdk.engageweb.EngageWebResponse;
import com.elvotec.mobilesdk.engageweb.IEngageWebClientCallback;
import com.elvotec.mobilesdk.engageweb.IOnErrorListener;
import com.elvotec.mobilesdk.engageweb.SimpleWebCallback;
import com.elvotec.mobilesdk.trips.model.MediaLike;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TripPhotoHelper {

    private static final String TAG = TripPhotoHelper.class.getName();

    /**
     * Sends the photo inside a JSON payload shaped like {"trip_id":..., "photos":[{"content":...,
     * "type":"image/jpg"}]}. If building that payload throws, no request is sent and the callback
     * gets onConnectionFailed with a null response.
     */
    public static void uploadPhoto(final String tripId, final String photoContent, final SimpleWebCallback callback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("json", getUploadPhotoJSON(tripId, photoContent).toString());
            new EngageWebClient(callback).sendRequest(HTTP_METHOD.POST, "/trip_assets/photos.json", params);
        } catch (JSONException e) {
            callback.onConnectionFailed("An error occurred", null);
        }
    }

    /**
     * Wraps a single photo in a one-element "photos" array, so the payload always carries exactly
     * one photo, with its type fixed to image/jpg.
     */
    private static JSONObject getUploadPhotoJSON(String tripId, String photoContent) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("trip_id", tripId);
        JSONArray photos = new JSONArray();
        JSONObject photo = new JSONObject();
        photo.put("content", photoContent);
        photo.put("type", "image/jpg");
        photos.put(photo);
        json.put("photos", photos);
        return json;
    }

    /**
     * The photo id goes straight into the path, so id "42" becomes "/trip_assets/delete/42.json";
     * no body is sent.
     */
    public static void deletePhoto(String photoId, SimpleWebCallback callback) {
        new EngageWebClient(callback).sendRequest(HTTP_METHOD.DELETE, "/trip_assets/delete/" + photoId + ".json", null);
    }

    /**
     * Makes the given photo the trip's hero image by PUTting its id as "media_id" to the trip's
     * hero path.
     */
    public static void setCoverPhoto(String tripId, String photoId, SimpleWebCallback callback) {
        EngageWebClient client = new EngageWebClient(callback);
        Map<String, String> params = new HashMap<>();
        params.put("media_id", photoId);
        client.sendRequest(HTTP_METHOD.PUT, String.format("/trips/%s/hero.json", tripId), params);
    }

    public static void postLike(String photoId, SimpleWebCallback callback){
        EngageWebClient client = new EngageWebClient(callback);
        client.sendRequest(HTTP_METHOD.POST, String.format("/trip_assets/%s/likes.json", photoId),null);
    }

    /**
     * Fetches the current likes for a photo and passes them to the listener as a collection, or
     * passes the connection error message to its onError.
     */
    public static void refreshLikes(String photoId, final OnReceiveMediaLikesListener listener){
        EngageWebClient client = new EngageWebClient(new IEngageWebClientCallback() {
            @Override
            public void onConnectionSuccess(EngageWebResponse response) throws JSONException {
                // The reply body must be a top-level JSON array; each element becomes one
                // MediaLike in reply order, and an empty array gives an empty collection.
                JSONArray likes = new JSONArray(response.body);
                Collection<MediaLike> mediaLikes = new ArrayList<MediaLike>();
                for(int i=0;i<likes.length();i++)
                    mediaLikes.add(new MediaLike(likes.getJSONObject(i)));
                listener.onReceiveLikes(mediaLikes);
            }

            @Override
            public void onConnectionFailed(String errorMessage, EngageWebResponse response) {
                listener.onError(errorMessage);
            }
        });

        client.sendRequest(HTTP_METHOD.GET,String.format("/trip_assets/%s/likes.json",photoId),null);
    }

    /**
     * Nests the new text as {"TripAsset":{"description":...}} in the "json" parameter and PUTs it
     * to the photo's own path.
     */
    public static void editDescription(String photoId, String photoDescription, SimpleWebCallback callback) {
        Map<String, String> params = new HashMap<>();
        try {
            JSONObject values = new JSONObject();
            JSONObject description = new JSONObject();
            description.put("description", photoDescription);
            values.put("TripAsset", description);
            params.put("json", values.toString());
        } catch (Exception e) {
            Log.debug(TAG, e.getMessage(), e);
            // The callback's onError is called here, and params stays empty, so the check below
            // skips the request and the callback does not hear about this edit again.
            callback.onError("An error occurred");
        }
        if (!params.isEmpty()) {
            EngageWebClient client = new EngageWebClient(callback);
            client.sendRequest(HTTP_METHOD.PUT, String.format("/trip_assets/%s.json", photoId), params);
        }

    }

    /**
     * Checks for an active, connected network first. Without one, the receiver's onError is called
     * and nothing is queued.
     */
    public static void downloadPhoto(Context context, DownloadReceiver downloadReceiver, String url, String photoID) {

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        final boolean isConnected = networkInfo != null && networkInfo.isConnected();

        if (isConnected) {
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request mRequest = new DownloadManager.Request(Uri.parse(url))
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDescription("Downloading photo")
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "IMG_" + photoID + ".jpg");

            mRequest.allowScanningByMediaScanner();
            // enqueue returns the id that the completion broadcast will carry. The receiver stores
            // it so that onReceive ignores other downloads.
            final long downloadID = dm.enqueue(mRequest);
            downloadReceiver.setDownloadID(downloadID);

        } else {
            downloadReceiver.onError("Connection error. Check your network connection");
        }
    }

    /**
     * Listens for DownloadManager completion broadcasts and turns the one matching its stored id
     * into onSuccess or onError. Call startListening before the download finishes, or its
     * broadcast is missed.
     */
    public static abstract class DownloadReceiver extends BroadcastReceiver implements IOnErrorListener {

        private final static String TAG = DownloadReceiver.class.getName();
        /**
         * Starts at 0 until setDownloadID is called, and only one id is tracked at a time, so a
         * later downloadPhoto with the same receiver replaces it.
         */
        private long downloadID;
        private Context registeredContext;

        public void startListening(Context context) {
            this.registeredContext = context;
            context.registerReceiver(this, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }

        /**
         * Unregisters only from the context given to startListening; if startListening was never
         * called, this does nothing.
         */
        public void stopListening() {
            if (registeredContext != null)
                registeredContext.unregisterReceiver(this);
        }

        public void setDownloadID(long downloadID) {
            this.downloadID = downloadID;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            Log.debug(TAG, "onReceive() returned: " + action);
            // The extra defaults to -1, so a broadcast without an id never matches a stored id.
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)
                    && intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadID) {
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadID);
                Cursor c = downloadManager.query(query);
                // If the query returns no row for the id, neither onSuccess nor onError is called.
                // Any status other than successful is reported as a failure.
                if (c.moveToFirst()) {
                    int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                        onSuccess();
                    } else {
                        onError("Failed to download photo");
                    }
                }
                c.close();
            }
        }

        public abstract void onSuccess();
    }

    /**
     * Receives the parsed likes on success; failures arrive through the inherited onError.
     */
    public interface OnReceiveMediaLikesListener extends IOnErrorListener {
        public void onReceiveLikes(Collection<MediaLike> likes);
    }
}
