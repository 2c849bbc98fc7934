/*
 * Posts comments and likes on one trip and deletes comments, building each path from the trip's id
 * under "/trips/<id>". Each call wraps the caller's ITripSocialCallback in a
 * TripSocialWebCallback. That wrapper maps the web client's success to onSocialUpdateSuccess and
 * its failure to onError, and the response body is not read.
 */
package com.elvotec.mobilesdk.trips;

import com.elvotec.mobilesdk.engageweb.EngageWebClient;
import com.elvotec.mobilesdk.engageweb.EngageWebClientRequest.HTTP_METHOD;
import com.elvotec.mobilesdk.engageweb.EngageWebResponse;
import com.elvotec.mobilesdk.engageweb.IEngageWebClientCallback;
import com.elvotec.mobilesdk.trips.model.Trip;

import java.util.HashMap;
import java.util.Map;

/**
 * Manages basic actions to do with trips
 *
 */
public class TripSocialManager {
    private static final String TAG = TripSocialManager.class.getName();
    private static final String LIKES_URL = "likes";
    private static final String COMMENTS_URL = "comments";
    /**
     * The trip whose id forms every request path; it is set once by the constructor and must have
     * a non-null id for usable URLs.
     */
    private Trip mTrip;

    public TripSocialManager(Trip trip) {
        mTrip = trip;
    }

    /**
     * The trip id is sent both in the path and as the "id" parameter, along with the comment text.
     */
    public void postComment(String comment, ITripSocialCallback callback) {
        EngageWebClient client = new EngageWebClient(new TripSocialWebCallback(this, callback));
        Map<String, String> map = new HashMap<>();
        map.put("comment", comment);
        map.put("id", mTrip.id);
        client.sendRequest(HTTP_METHOD.POST, getBaseUrl() + "/comments" + ".json", map);
    }

    /**
     * Builds a path such as "/trips/7/comments/12.json" for trip 7 and comment 12, with no body.
     */
    public void deleteComment(String commentId, ITripSocialCallback callback) {
        EngageWebClient client = new EngageWebClient(new TripSocialWebCallback(this, callback));
        client.sendRequest(HTTP_METHOD.DELETE, getBaseUrl() + "/comments/" + commentId + ".json", null);
    }

    /**
     * Sends no parameters; the like is tied to the trip only through the path.
     */
    public void postLike(ITripSocialCallback callback) {
        EngageWebClient client = new EngageWebClient(new TripSocialWebCallback(this, callback));
        client.sendRequest(HTTP_METHOD.POST, getBaseUrl() + "/likes" + ".json", null);
    }

    private String getBaseUrl() {
        return "/trips/" + mTrip.id;
    }

    public interface ITripSocialCallback {
        void onSocialUpdateSuccess();

        void onError(String error);
    }

    /**
     * Passes only the outcome to the social callback. The failure message is passed through, and
     * the response object is dropped in both cases.
     */
    static class TripSocialWebCallback implements IEngageWebClientCallback {
        private ITripSocialCallback callback;
        final TripSocialManager manager;

        public TripSocialWebCallback(TripSocialManager manager, ITripSocialCallback callback) {
            this.manager = manager;
            this.callback = callback;
        }

        @Override
        public void onConnectionSuccess(EngageWebResponse engageWebResponse) {
            callback.onSocialUpdateSuccess();
        }

        @Override
        public void onConnectionFailed(String s, EngageWebResponse engageWebResponse) {
            callback.onError(s);
        }
    }

}
