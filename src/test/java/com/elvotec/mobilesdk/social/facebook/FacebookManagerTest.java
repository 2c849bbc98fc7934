/*
 * Tests the Facebook login wrapper: a login with an identity set hands its token to the callback,
 * and after logout a login with no identity reports a cancellation as an error. Results land in a
 * two-slot array, token in slot 0 and error in slot 1.
 */
package com.elvotec.mobilesdk.social.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.elvotec.jetandroid.StartTest;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookManagerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Shared instance; the logout and singleton release after each test keep one test's session
     * out of the next.
     */
    private final FacebookManager manager = FacebookManager.getInstance(activity);
    private final String[] outcome = new String[2];

    private final FacebookLoginCallback callback = new FacebookLoginCallback() {
        @Override
        public void onSuccess(String token) {
            outcome[0] = token;
        }

        @Override
        public void onError(String error) {
            outcome[1] = error;
        }
    };

    @After
    public void signOut() throws Exception {
        manager.logout();
        StartTest.releaseProcessSingletons();
    }

    @Test
    public void loginHandsOnTheTokenOfTheSignedInUser() {
        // Sets the identity the next login returns.
        AccessToken.setIdentity("1001", "rider@example.com");

        manager.login(activity, CallbackManager.Factory.create(), callback);
        // Delivers the login result posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        // The token combines the id and email set above.
        assertEquals("fb:1001:rider@example.com", outcome[0]);
        assertNull(outcome[1]);
    }

    @Test
    public void cancelledLoginIsAnErrorAndLogoutForgetsTheToken() {
        AccessToken.setIdentity("1001", "rider@example.com");
        manager.login(activity, CallbackManager.Factory.create(), callback);
        shadowOf(Looper.getMainLooper()).idle();
        manager.logout();
        AccessToken.setIdentity(null, null);
        // Cleared so the check below sees only what the second login reports.
        outcome[0] = null;

        manager.login(activity, CallbackManager.Factory.create(), callback);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(outcome[0]);
        // With no identity the login counts as cancelled and arrives through onError.
        assertEquals("Facebook login cancelled", outcome[1]);
    }
}
