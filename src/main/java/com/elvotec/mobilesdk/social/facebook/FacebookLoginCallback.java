package com.elvotec.mobilesdk.social.facebook;

/**
 * Outcome of FacebookManager.login: the Facebook access token, or a message when the sign-in failed
 * or was cancelled.
 */
public interface FacebookLoginCallback {
    void onSuccess(String token);

    void onError(String error);
}
