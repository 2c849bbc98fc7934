package com.elvotec.mobilesdk.social.facebook;

import com.facebook.CallbackManager;

/**
 * A screen that hands its activity results to a Facebook CallbackManager.
 */
public interface FBCallbackManagerProvider {
    CallbackManager getCallbackManager();
}
