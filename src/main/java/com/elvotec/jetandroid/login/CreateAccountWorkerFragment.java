package com.elvotec.jetandroid.login;

import javax.inject.Inject;

import android.os.Bundle;

import com.elvotec.jetandroid.DaggerFragment;
import com.elvotec.jetandroid.log.EngageAnalytics;
import com.elvotec.jetandroid.log.EngageAnalyticsEvents;
import com.elvotec.jetandroid.models.Profile;
import com.elvotec.jetandroid.notifications.GcmManager;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.AuthenticationManagerCallbacks;

/**
 * Retained worker fragment that runs the create-account request across a rotation, as
 * LoginWorkerFragment does for the login. A created account is saved in Profile with its profile
 * steps pending.
 */
public class CreateAccountWorkerFragment extends DaggerFragment {

    @Inject
    EngageAnalytics analytics;
    CreateAccountWorkerFragment.ICallback callback;
    private String mode;

    /** The screen's side: progress, then the created account or the error. */
    public interface ICallback extends AuthenticationManagerCallbacks.OnAccountCreatedCallback {
        void showProgress();
    }

    private final AuthenticationManagerCallbacks.OnAccountCreatedCallback accountCreatedCallback = new AuthenticationManagerCallbacks.OnAccountCreatedCallback() {
        @Override
        public void onAccountCreated() {
            analytics.logEvent(EngageAnalyticsEvents.LOGIN_REGISTER.REGISTER_MODE, mode);
            // Saved as pending, so a restart before the profile steps are done comes back to them.
            Profile.setCurrentUser(AuthenticationManager.getCurrentUser());
            Profile.setAccountCreationPending(true);
            if (callback != null) {
                callback.onAccountCreated();
            }
        }

        @Override
        public void onError(String error) {
            if (callback != null) {
                callback.onError(error);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    public final void createAccount(String firstName, String lastName, String email, String password) {
        mode = "email";
        if (callback != null) {
            callback.showProgress();
        }
        AuthenticationManager.createAccount(accountCreatedCallback, "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET",
                firstName, lastName, email, password, GcmManager.getRegistrationId());
    }

    /** The Facebook sign-in has already made the account; its terms are now accepted. */
    public final void createFacebookAccount() {
        mode = "facebook";
        accountCreatedCallback.onAccountCreated();
    }
}
