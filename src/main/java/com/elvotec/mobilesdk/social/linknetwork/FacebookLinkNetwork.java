/*
 * Gives Facebook its own link flow. link signs in through FacebookManager, sends the token and the
 * service type to POST /social_link as an authenticated request, loads the reply into the current
 * user, then reports through the manager's callback. unlink signs out of Facebook before the base
 * class drops the stored token.
 */
package com.elvotec.mobilesdk.social.linknetwork;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.EngageWebClient;
import com.elvotec.mobilesdk.engageweb.EngageWebClientRequest.HTTP_METHOD;
import com.elvotec.mobilesdk.engageweb.EngageWebResponse;
import com.elvotec.mobilesdk.engageweb.IEngageWebClientCallback;
import com.elvotec.mobilesdk.engageweb.SocialNetworks;
import com.elvotec.mobilesdk.social.facebook.FBCallbackManagerProvider;
import com.elvotec.mobilesdk.social.facebook.FacebookLoginCallback;
import com.elvotec.mobilesdk.social.facebook.FacebookManager;

/**
 * Links Facebook: signs in to Facebook, then hands the token to POST /social_link, whose reply is
 * the updated user.
 */
class FacebookLinkNetwork extends LinkNetwork {

    FacebookLinkNetwork() {
        super(SocialNetworks.FACEBOOK);
    }

    @Override
    public void link() {
        // setUp must have run first, and the activity must implement FBCallbackManagerProvider;
        // otherwise the cast throws ClassCastException.
        FacebookManager.getInstance(activity).login(activity,
                ((FBCallbackManagerProvider) activity).getCallbackManager(), new FacebookLoginCallback() {
            @Override
            public void onSuccess(String token) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("access_token", token);
                params.put("external_service_type", SocialNetworks.FACEBOOK.toString());
                new EngageWebClient(new IEngageWebClientCallback() {
                    @Override
                    public void onConnectionSuccess(EngageWebResponse response) throws JSONException {
                        // The user is updated before the callbacks run, so the screen already sees
                        // the new link when onNetworkLinked fires.
                        AuthenticationManager.getCurrentUser().updateFromJson(new JSONObject(response.body));
                        manager.callback.onNetworkLinked(SocialNetworks.FACEBOOK);
                        manager.callback.onLinkFinished();
                    }

                    @Override
                    public void onConnectionFailed(String error, EngageWebResponse response) {
                        manager.callback.onLinkError2(error);
                    }
                }).sendAuthenticatedRequest(HTTP_METHOD.POST, "/social_link", params);
            }

            @Override
            public void onError(String error) {
                // A failed or cancelled sign-in and a failed server call both end in onLinkError2,
                // and neither path calls onLinkFinished.
                manager.callback.onLinkError2(error);
            }
        });
    }

    @Override
    public void unlink() {
        FacebookManager.getInstance(activity).logout();
        super.unlink();
    }
}
