// Stand-in for the Facebook SDK: com.facebook.GraphRequest, the "me" request only. It reaches no
// network: it answers from the identity in the access token ("fb:<facebookId>:<email>").
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /** Answers on the main thread, as the real request does. */
    public void executeAsync() {
        // The response is built at once on the calling thread, unlike the SDK, which runs the
        // request off the main thread; only the callback is posted to the main looper.
        final GraphResponse response = execute();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(response.getJSONObject(), response);
                }
            }
        });
    }

    private GraphResponse execute() {
        String[] parts = accessToken != null ? accessToken.getToken().split(":", 3) : new String[0];
        if (parts.length != 3 || !"fb".equals(parts[0])) {
            return new GraphResponse(null, new FacebookRequestError("An active access token must be used to query information about the current user."));
        }
        try {
            JSONObject me = new JSONObject().put("id", parts[1]);
            if (!parts[2].isEmpty()) {
                me.put("email", parts[2]);
            }
            return new GraphResponse(me, null);
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(e.getMessage()));
        }
    }
}
