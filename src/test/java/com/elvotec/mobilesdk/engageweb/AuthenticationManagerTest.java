/*
 * Drives AuthenticationManager's static login, sign-up, profile-update and refresh calls against
 * the server these tests talk to. After each call it uses the inherited await until the
 * asynchronous callback has written a result. The current user, the access token and the
 * unauthenticated listener are read and set through the class itself, so a test checks them
 * straight after the callback. The test that sets the listener clears it again.
 */
package com.elvotec.mobilesdk.engageweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationManagerTest extends StandInServerTest {

    @Test
    public void loginWithWrongPasswordReportsTheServersMessage() throws Exception {
        final LoginCallback callback = new LoginCallback();
        AuthenticationManager.loginWithEmail(callback, "client", "secret", "anna@example.com", "wrong", null);
        // The condition turns true once the callback has stored something, so the assertions below
        // see the finished login.
        await(() -> callback.result != null);

        assertEquals("error: Invalid e-mail or password", callback.result);
        // A failed login must leave nobody signed in.
        assertFalse(AuthenticationManager.isLoggedIn());
    }

    @Test
    public void createAccountLogsTheNewUserIn() throws Exception {
        // The one-element array gives the anonymous callback a slot to write into, since it can
        // only capture effectively final locals.
        final String[] result = new String[1];
        AuthenticationManagerCallbacks.OnAccountCreatedCallback callback = new AuthenticationManagerCallbacks.OnAccountCreatedCallback() {
            @Override
            public void onAccountCreated() {
                result[0] = "created";
            }

            @Override
            public void onError(String errorMsg) {
                result[0] = errorMsg;
            }
        };
        AuthenticationManager.createAccount(callback, "client", "secret", "Dora", "Eck", "dora@example.com", "secret4", "gcm-token");
        await(() -> result[0] != null);

        assertEquals("created", result[0]);
        assertEquals("dora@example.com", AuthenticationManager.getCurrentUser().email);
        assertEquals("Dora Eck", AuthenticationManager.getCurrentUser().getFullName());
        // A non-empty token right after creation shows that sign-up also logs the new user in.
        assertFalse(AuthenticationManager.getAccessToken().isEmpty());

        // Clearing the slot first makes the next await wait for the second call instead of passing
        // at once on the first result.
        result[0] = null;
        // The same e-mail a second time is refused, and onError receives the server's message.
        AuthenticationManager.createAccount(callback, "client", "secret", "Dora", "Eck", "dora@example.com", "secret4", null);
        await(() -> result[0] != null);
        assertEquals("An account already exists for dora@example.com", result[0]);
    }

    @Test
    public void facebookLoginTellsNewExistingAndForbiddenAccountsApart() throws Exception {
        LoginCallback callback = new LoginCallback();
        // Each of the three tokens below leads to a different outcome: an existing account, a
        // refused one and a new one.
        AuthenticationManager.loginWithFacebook(callback, "fb:1003:cara@example.com", "client", "secret", null);
        await(() -> callback.result != null);
        assertEquals("existing", callback.result);
        assertEquals("3", AuthenticationManager.getCurrentUser().getId());

        callback.result = null;
        AuthenticationManager.loginWithFacebook(callback, "fb:2001:anna@example.com", "client", "secret", null);
        await(() -> callback.result != null);
        assertEquals("forbidden", callback.result);

        callback.result = null;
        AuthenticationManager.loginWithFacebook(callback, "fb:2002:eve@example.com", "client", "secret", null);
        await(() -> callback.result != null);
        assertEquals("new", callback.result);
        // The new account comes back already linked to the social network it signed in through.
        assertTrue(AuthenticationManager.getCurrentUser().isConnectedTo(SocialNetworks.FACEBOOK));
    }

    @Test
    public void updateUserInfoIsKeptByTheServer() throws Exception {
        login("anna@example.com", "secret1");
        final LoggedInUser[] changed = new LoggedInUser[1];
        UserEdit edit = new UserEdit();
        edit.user.firstName = "Annie";
        edit.user.unitType = LoggedInUser.UNIT_TYPE.IMPERIAL;
        edit.getProfile().city = "Zermatt";
        // UserChangedListener turns any onError into an AssertionError carrying the server's
        // message.
        AuthenticationManager.updateUserInfo(edit, new UserChangedListener(changed));
        await(() -> changed[0] != null);
        // The last name was not set in the edit, yet it is still present in the returned user.
        assertEquals("Annie Berg", changed[0].getFullName());

        // A fresh read of /me.json returns what was stored.
        AuthenticationManager.getCurrentUser().firstName = "stale";
        // Clearing the slot makes the await below wait for the refresh rather than the update.
        // Because firstName was spoiled just above, the checked values can only have come from the
        // server.
        changed[0] = null;
        AuthenticationManager.refreshUserInfo(new UserChangedListener(changed));
        await(() -> changed[0] != null);
        assertEquals("Annie", changed[0].firstName);
        assertEquals(LoggedInUser.UNIT_TYPE.IMPERIAL, changed[0].unitType);
        assertEquals("Zermatt", changed[0].getProfile().city);
    }

    @Test
    public void rejectedTokenNotifiesUnauthenticated() throws Exception {
        login("anna@example.com", "secret1");
        final boolean[] unauthenticated = new boolean[1];
        AuthenticationManager.setUnauthenticatedListener(() -> unauthenticated[0] = true);
        // An access token the server does not accept makes the refresh fail with an authentication
        // error.
        AuthenticationManager.getCurrentUser().accessToken = "expired";
        final String[] error = new String[1];
        AuthenticationManager.refreshUserInfo(new AuthenticationManagerCallbacks.OnLoggedInUserChangedListener() {
            @Override
            public void onLoggedInUserChanged(LoggedInUser user) {
            }

            @Override
            public void onError(String errorMsg) {
                error[0] = errorMsg;
            }
        });
        await(() -> error[0] != null);
        // The listener is set through the class, so it is cleared before asserting; a failing
        // assertion then cannot leave it set for later tests.
        AuthenticationManager.setUnauthenticatedListener(null);

        // Both paths fire: the global unauthenticated listener and this call's own onError.
        assertTrue(unauthenticated[0]);
        assertEquals("Invalid or expired access token", error[0]);
    }

    /**
     * Writes the reported user into the caller's one-slot array, which the test polls through
     * await.
     */
    static class UserChangedListener implements AuthenticationManagerCallbacks.OnLoggedInUserChangedListener {
        final LoggedInUser[] changed;

        UserChangedListener(LoggedInUser[] changed) {
            this.changed = changed;
        }

        @Override
        public void onLoggedInUserChanged(LoggedInUser user) {
            changed[0] = user;
        }

        @Override
        public void onError(String errorMsg) {
            throw new AssertionError(errorMsg);
        }
    }
}
