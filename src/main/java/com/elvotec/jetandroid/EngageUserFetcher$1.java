/*
 * Callback that EngageUserFetcher.fetchUser hands to AuthenticationManager.refreshUserInfo: it
 * records a changed user in Profile, then forwards the change or an error to the caller's
 * listener.
 */
package com.elvotec.jetandroid;

import com.elvotec.jetandroid.models.Profile;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.AuthenticationManagerCallbacks;
import com.elvotec.mobilesdk.engageweb.LoggedInUser;

class EngageUserFetcher$1 implements AuthenticationManagerCallbacks.OnLoggedInUserChangedListener {
    final EngageUserFetcher fetcher;
    final AuthenticationManagerCallbacks.OnLoggedInUserChangedListener listener;

    EngageUserFetcher$1(EngageUserFetcher aFetcher, AuthenticationManagerCallbacks.OnLoggedInUserChangedListener aListener) {
        fetcher = aFetcher;
        listener = aListener;
    }

    @Override
    public final void onLoggedInUserChanged(LoggedInUser newLoggedInUser) {
        // With no user logged in, the change is dropped: Profile stays as it was and the caller's
        // listener hears nothing.
        if (AuthenticationManager.isLoggedIn()) {
            Profile.setCurrentUser(newLoggedInUser);
            // A null listener means only Profile is updated.
            if (listener != null) {
                listener.onLoggedInUserChanged(newLoggedInUser);
            }
        }
    }

    @Override
    public void onError(String msg) {
        if (listener != null) {
            listener.onError(msg);
        }
    }
}
