package com.elvotec.mobilesdk.social.linknetwork;

import java.util.HashMap;
import java.util.Map;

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

    /** Receives the reply of requests sent for the screen; null where the reply is not awaited. */
    public IEngageWebClientCallback context;

    public <T extends android.app.Activity & ISocialLinkCallback> SocialLinkManager(T activity) {
        this.callback = activity;
        networks.put(SocialNetworks.FACEBOOK, new FacebookLinkNetwork());
    }
}
