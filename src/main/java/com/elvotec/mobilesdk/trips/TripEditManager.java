/*
 * Sends edits for one trip to the web service as requests under /trips/<trip id> through
 * EngageWebClient, and reports results to a SimpleWebCallback. Edit and public-share changes are
 * PUT as a single "json" form field that wraps a Trip object, friend tagging is a POST, and
 * untagging and deletion are DELETEs. No method keeps state between calls; only the trip's id is
 * read.
 */
package com.elvotec.mobilesdk.trips;

import com.elvotec.mobilesdk.engageweb.EngageWebClient;
import com.elvotec.mobilesdk.engageweb.EngageWebClientRequest.HTTP_METHOD;
import com.elvotec.mobilesdk.engageweb.EngageWebResponse;
import com.elvotec.mobilesdk.engageweb.IEngageWebClientCallback;
import com.elvotec.mobilesdk.engageweb.SimpleWebCallback;
import com.elvotec.mobilesdk.trips.model.Trip;
import com.elvotec.mobilesdk.utils.InternetUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TripEditManager {
    private static final String TAG = TripEditManager.class.getName();

    private Trip mTrip;

    public TripEditManager(Trip trip) {
        mTrip = trip;
    }

    /**
     * A JSON build failure is reported as a generic error, and no request is sent.
     */
    public void editTrip(String name, String description, boolean isPrivate, final SimpleWebCallback callback) {
        try {
            JSONObject tripJSON = getJSONForEdit(name,
                    description, isPrivate);

            HashMap<String, String> params = new HashMap<>();
            params.put("json",
                    tripJSON.toString());
            String url = getBaseUrl() + ".json";
            EngageWebClient req = new EngageWebClient(callback);
            req.sendRequest(HTTP_METHOD.PUT, url, params);
        } catch (JSONException e) {
            callback.onError("An error occurred");
        }
    }

    public void tagFriends(List<String> friendIds, final SimpleWebCallback callback) {
        String url = getBaseUrl() + "/friends.json";
        Map<String, String> params = new HashMap<>();
        // All ids go in one friend_id field, joined by InternetUtils.join.
        params.put("friend_id", InternetUtils.join(friendIds));
        EngageWebClient client = new EngageWebClient(callback);
        client.sendRequest(HTTP_METHOD.POST, url, params);
    }

    public void untagFriend(String id, final SimpleWebCallback callback) {
        // The friend id is part of the path, so trip 42 and friend 7 give
        // /trips/42/friends/7.json; no body is sent.
        String url = getBaseUrl() + "/friends/" + id + ".json";
        EngageWebClient client = new EngageWebClient(callback);
        client.sendRequest(HTTP_METHOD.DELETE, url, null);
    }

    /** callback.onSucceeded or onError */
    public void deleteTrip(final SimpleWebCallback callback) {
        String url = getBaseUrl() + ".json";
        // The wrapper discards the response body: success only calls onSucceeded, and failure
        // passes the error text to onError.
        EngageWebClient client = new EngageWebClient(new IEngageWebClientCallback() {
            @Override
            public void onConnectionSuccess(EngageWebResponse response) {
                callback.onSucceeded();
            }

            @Override
            public void onConnectionFailed(String error, EngageWebResponse _response) {
                callback.onError(error);
            }
        });
        client.sendRequest(HTTP_METHOD.DELETE, url, null);
    }

    public void setPublicShareOverride(boolean shouldPublicShareOverride, final SimpleWebCallback callback) {
        try {
            JSONObject tripJSON = getJSONForPublicShareOverride(shouldPublicShareOverride);

            Map<String, String> params = new HashMap<>();
            params.put("json",
                    tripJSON.toString());
            String url = getBaseUrl() + ".json";
            EngageWebClient client = new EngageWebClient(callback);
            client.sendRequest(HTTP_METHOD.PUT, url, params);
        } catch (JSONException e) {
            callback.onError("An error occurred");
        }
    }

    /**
     *
     * @param shouldPublicShareOverride that an activity cannot be public-share-override AND private at the same time
     *
     * @throws JSONException
     */
    public JSONObject getJSONForPublicShareOverride(boolean shouldPublicShareOverride) throws JSONException {
        JSONObject tripJSON = new JSONObject();
        JSONObject trip = new JSONObject();
        // The flag is sent as 1 or 0, and only a true flag also sets private to false, so true
        // gives {"Trip":{"public_share_override":1,"private":false}} while false gives
        // {"Trip":{"public_share_override":0}} with no private key.
        trip.put("public_share_override", shouldPublicShareOverride ? 1 : 0);
        if (shouldPublicShareOverride) trip.put("private", false);
        tripJSON.put("Trip", trip);
        return tripJSON;
    }

    /**
     * Builds {"Trip":{name, private, description}}; JSONObject.put removes a key whose value is
     * null, so a null name or description is left out.
     */
    public JSONObject getJSONForEdit(String name, String description,
                                     boolean isPrivate) throws JSONException {
        JSONObject tripJSON = new JSONObject();
        JSONObject trip = new JSONObject();
        trip.put("name", name);
        trip.put("private", isPrivate);
        trip.put("description", description);
        tripJSON.put("Trip", trip);
        return tripJSON;
    }

    /**
     * Every request path starts here, so trip id 42 gives /trips/42, and callers append .json or a
     * sub-path.
     */
    private String getBaseUrl() {
        return "/trips/" + mTrip.id;
    }
}
