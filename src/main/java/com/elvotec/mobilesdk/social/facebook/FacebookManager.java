/*
 * Wraps the Facebook SDK's LoginManager behind one shared instance. login either reuses the SDK's
 * current access token or starts a read-permission login whose outcome reaches the
 * FacebookLoginCallback. logout clears the SDK's login.
 */
package com.elvotec.mobilesdk.social.facebook;

import android.app.Activity;
import android.content.Context;

import com.elvotec.mobilesdk.common.Log;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

/**
 * Facebook sign-in for the app: hands the Facebook access token to a FacebookLoginCallback.
 */
public class FacebookManager {
    private static final String TAG = FacebookManager.class.getSimpleName();
    private static FacebookManager instance;

    /**
     * The context is not used. The first call creates the instance, and every later call returns
     * it.
     */
    public static synchronized FacebookManager getInstance(Context context) {
        if (instance == null) {
            instance = new FacebookManager();
        }
        return instance;
    }

    /**
     * A token from an earlier sign-in is used as it is; otherwise the Facebook login runs, and its
     * result comes back through the activity's CallbackManager.
     */
    public void login(Activity activity, CallbackManager callbackManager, final FacebookLoginCallback callback) {
        // A stored token is returned at once, synchronously, without a login screen and without
        // registering a callback.
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (current != null) {
            callback.onSuccess(current.getToken());
            return;
        }
        // Registered on the caller's CallbackManager, so the result arrives only when the activity
        // passes its onActivityResult to that manager.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                callback.onSuccess(result.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                Log.debug(TAG, "Facebook login cancelled");
                // A cancellation is reported through onError with a fixed message, so callers see
                // it as a failure.
                callback.onError("Facebook login cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                Log.warn(TAG, "Facebook login failed: " + error.getMessage());
                callback.onError(error.getMessage());
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }

    public void logout() {
        LoginManager.getInstance().logOut();
    }
}
