package com.elvotec.mobilesdk.social.linknetwork;

import android.app.Activity;

import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.SocialNetworks;

/**
 * One network's link flow. setUp gives it the screen and the manager; link and unlink report
 * through the manager's callback. A network whose sign-in the app does not carry says so when
 * linked; Facebook has its own flow.
 */
public class LinkNetwork {

    protected Activity activity;
    protected SocialLinkManager manager;
    final SocialNetworks network;

    LinkNetwork(SocialNetworks network) {
        this.network = network;
    }

    public void setUp(Activity activity, SocialLinkManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    public void link() {
        manager.callback.onLinkError2("Signing in to this network is not available in this app.");
    }

    /** Drops the link from the current user; the screen then tells the server. */
    public void unlink() {
        AuthenticationManager.getCurrentUser().socialNetworkTokens.remove(network);
    }
}
