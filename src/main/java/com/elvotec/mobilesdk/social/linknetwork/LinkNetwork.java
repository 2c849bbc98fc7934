package com.elvotec.mobilesdk.social.linknetwork;

import android.app.Activity;

/**
 * One network's link flow. setUp gives it the screen and the manager; link and unlink report
 * through the manager's callback.
 */
public abstract class LinkNetwork {

    protected Activity activity;
    protected SocialLinkManager manager;

    public void setUp(Activity activity, SocialLinkManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    public abstract void link();

    public abstract void unlink();
}
