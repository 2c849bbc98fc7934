/*
 * Starts a refresh of the logged-in user's info, giving AuthenticationManager an
 * EngageUserFetcher$1 that wraps the caller's listener.
 */
package com.elvotec.jetandroid;

import com.elvotec.jetandroid.models.Profile;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.AuthenticationManagerCallbacks;

public class EngageUserFetcher {
    private Profile profile;

    public EngageUserFetcher(Profile profile) {
        this.profile = profile;
    }

    public final void fetchUser(AuthenticationManagerCallbacks.OnLoggedInUserChangedListener listener) {
        // A null listener is allowed; the wrapper checks for null before forwarding.
        AuthenticationManager.refreshUserInfo(new EngageUserFetcher$1(this, listener));
    }
}
