package com.elvotec.mobilesdk.social.linknetwork;

import java.util.HashMap;
import java.util.Map;

import com.elvotec.mobilesdk.engageweb.EngageWebResponse;
import com.elvotec.mobilesdk.engageweb.IEngageWebClientCallback;
import com.elvotec.mobilesdk.engageweb.SocialNetworks;
import com.elvotec.mobilesdk.social.ISocialLinkCallback;

/**
 * The networks a user can link to the account, each with its link flow, and the screen that hears
 * how linking went.
 */
public class SocialLinkManager {

    public final Map<SocialNetworks, LinkNetwork> networks = new HashMap<SocialNetworks, LinkNetwork>();

    public final ISocialLinkCallback callback;

    /** Hears the server's reply to POST /social_unlink; the link is already gone locally. */
    public final IEngageWebClientCallback unlinkCallback = new IEngageWebClientCallback() {
        @Override
        public void onConnectionSuccess(EngageWebResponse response) {
            callback.onLinkFinished();
        }

        @Override
        public void onConnectionFailed(String error, EngageWebResponse response) {
            callback.onUnlinkError2(error);
        }
    };

    public <T extends android.app.Activity & ISocialLinkCallback> SocialLinkManager(T activity) {
        this.callback = activity;
        for (SocialNetworks network : SocialNetworks.values()) {
            networks.put(network, network == SocialNetworks.FACEBOOK ? new FacebookLinkNetwork() : new LinkNetwork(network));
        }
    }
}
