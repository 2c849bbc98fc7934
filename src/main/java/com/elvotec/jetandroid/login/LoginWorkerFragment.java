/*
 * Runs email and Facebook logins against AuthenticationManager from a fragment that survives
 * configuration changes. Facebook login first gets a token through FacebookManager;
 * facebookLoginCallback then trades that token for a server login, unless the user is already
 * logged in. Both paths end in engageLoginCallback. It logs analytics, stores the current user in
 * Profile and forwards the result to the activity's ICallback. That callback may be null between
 * onDetach and the activity's next onCreate, so every use checks for null first.
 */
package com.elvotec.jetandroid.login;

import javax.inject.Inject;

import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.elvotec.jetandroid.DaggerFragment;
import com.elvotec.jetandroid.log.EngageAnalytics;
import com.elvotec.jetandroid.log.EngageAnalyticsEvents;
import com.elvotec.jetandroid.models.Profile;
import com.elvotec.jetandroid.notifications.GcmManager;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.AuthenticationManagerCallbacks;
import com.elvotec.mobilesdk.engageweb.LoggedInUser;
import com.elvotec.mobilesdk.social.facebook.FacebookLoginCallback;
import com.elvotec.mobilesdk.social.facebook.FacebookManager;

/**
 * Retained worker fragment that runs the email and Facebook login requests.
 */
public class LoginWorkerFragment extends DaggerFragment {
    static final String TAG = LoginWorkerFragment.class.getSimpleName();
    @Inject
    Profile profile;

    @Inject
    EngageAnalytics analytics;
    /**
     * Set by the hosting activity and cleared in onDetach, so results that arrive while no
     * activity is attached are dropped.
     */
    LoginWorkerFragment.ICallback callback;

    @Inject
    FacebookManager facebookManager;
    private CallbackManager facebookSession;

    /**
     * Shared by the email and Facebook paths. Profile.setCurrentUser runs before the UI is told,
     * so the next screens see the logged-in user.
     */
    AuthenticationManagerCallbacks.EngageLoginCallback engageLoginCallback = new AuthenticationManagerCallbacks.EngageLoginCallback() {
        @Override
        public final void onLoginSuccess() {
            analytics.logEvent(EngageAnalyticsEvents.LOGIN_REGISTER.LOGIN_MODE, "email");
            Profile.setCurrentUser(AuthenticationManager.getCurrentUser());
            if (callback != null) {
                callback.onLoginSuccess();
            }
        }

        @Override
        public final void onExistingAccountLoggedIn() {
            // This callback reports an existing Facebook account, so the login mode is logged as
            // "facebook" while the UI gets the same onLoginSuccess as email.
            com.elvotec.mobilesdk.common.Log.debug(TAG, "logged in with facebook");
            analytics.logEvent(EngageAnalyticsEvents.LOGIN_REGISTER.LOGIN_MODE, "facebook");
            Profile.setCurrentUser(AuthenticationManager.getCurrentUser());
            if (callback != null) {
                callback.onLoginSuccess();
            }
        }

        @Override
        public final void onNewAccountLoggedIn(LoggedInUser username) {
            if (callback != null) {
                callback.onNewAccountLoggedIn(username);
            }
        }

        @Override
        public final void onLoginForbidden() {
            if (callback != null) {
                callback.onLoginForbidden();
            }
        }

        @Override
        public void onError(String error) {
            com.elvotec.mobilesdk.common.Log.warn(TAG, "Login Error:" + error);
            // Logs out of Facebook on any error, including email login failures, because both
            // paths share this callback.
            if (facebookManager != null) {
                facebookManager.logout();
            }
            if (callback != null) {
                callback.onError(error);
            }
        }
    };

    /**
     * Apps must override this interface to represent the user interaction for various phases
     * of the authentication process.
     */
    public interface ICallback extends AuthenticationManagerCallbacks.EngageLoginCallback {
        /**
         * Tell UI layers that certain backend is working
         */
        void showProgress();
    }

    /**
     * Receives the result of the Facebook step. With a token and no server session, it starts the
     * server login and shows progress; if a session already exists, it reports success at once.
     */
    private FacebookLoginCallback facebookLoginCallback = new FacebookLoginCallback() {
        @Override
        public final void onSuccess(String token) {
            if (!AuthenticationManager.isLoggedIn()) {
                com.elvotec.mobilesdk.common.Log.debug(TAG, "All FB permissions granted, logging in with Engage...");
                AuthenticationManager.loginWithFacebook(engageLoginCallback, token, "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", GcmManager.getRegistrationId());
                if (callback != null) {
                    callback.showProgress();
                }
            } else {
                // already logged in with Engage
                Profile.setCurrentUser(AuthenticationManager.getCurrentUser());
                if (callback != null) {
                    callback.onLoginSuccess();
                }
            }
        }

        @Override
        public final void onError(String error) {
            if (callback != null) {
                callback.onError(error);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and any login in flight, across activity recreation; the new
        // activity then attaches its callback again.
        setRetainInstance(true);
    }

    /**
     * Drops the callback once detached from the activity
     */
    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    public final void login(String username, String password) {
        // The activity validates input before calling, so empty values here are a caller error and
        // throw rather than being reported through the callback.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            throw new IllegalArgumentException("Email and password must be non-empty");
        }
        if (callback != null) {
            callback.showProgress();
        }
        AuthenticationManager.loginWithEmail(engageLoginCallback, "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", username, password, GcmManager.getRegistrationId());
    }

    /**
     * Keeps the Facebook session handle from the activity and starts the login. Progress is shown
     * after the request is issued, and the result comes back through facebookLoginCallback.
     */
    public final void loginWithFacebook(CallbackManager sessionHandle) {
        facebookSession = sessionHandle;
        facebookManager.login(activity, facebookSession, facebookLoginCallback);
        if (callback != null) {
            callback.showProgress();
        }
    }
}
