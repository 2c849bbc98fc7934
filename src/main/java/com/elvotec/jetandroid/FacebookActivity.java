/*
 * Gives each subclass activity a Facebook SDK CallbackManager, created in onCreate and fed every
 * activity result so that Facebook callbacks registered on it can fire. getCallbackManager exposes
 * it to SDK code through FBCallbackManagerProvider.
 */
package com.elvotec.jetandroid;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.elvotec.mobilesdk.social.facebook.FBCallbackManagerProvider;

public abstract class FacebookActivity extends DaggerActivity
        implements FBCallbackManagerProvider {

    public CallbackManager callbackManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new manager is created on each onCreate, so callbacks registered on an earlier
        // instance of the activity are not carried over.
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code, and the manager picks out the codes
        // it registered for.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final CallbackManager getCallbackManager() {
        return callbackManager;
    }
}
