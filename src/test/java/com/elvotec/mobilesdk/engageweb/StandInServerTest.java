/*
 * Gives web-API tests a seeded server and two helpers: await polls a condition while running
 * main-looper callbacks, and login signs a seeded user in through the SDK and waits for success.
 * Each test begins and ends with no current user, so a login never carries over from one test to
 * the next.
 */
package com.elvotec.mobilesdk.engageweb;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elvotec.jetandroid.StartTest;
import com.elvotec.stubs.engageserver.EngageServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;

/**
 * Starts the stand-in API server on a free port and points the SDK at it. Requests run on
 * AsyncTask's background threads, so tests wait by idling the main looper until a condition holds.
 */
public abstract class StandInServerTest {
    /**
     * Seed data: three users, where user 1 lists user 2 as a friend and user 3 has a Facebook id,
     * plus one trip with id 101 owned by user 1. Tests rely on these ids, emails and passwords.
     */
    protected static final String SEED = "{users:["
            + "{id:'1',first_name:'Anna',last_name:'Berg',email:'anna@example.com',password:'secret1',friends:['2']},"
            + "{id:'2',first_name:'Ben',last_name:'Cole',email:'ben@example.com',password:'secret2'},"
            + "{id:'3',first_name:'Cara',last_name:'Dunn',email:'cara@example.com',password:'secret3',facebook_id:'1003'}],"
            + "trips:[{id:'101',user_id:'1',name:'First day out',sport_id:1,start_datetime:1700000000,route:[[46.02,7.74],[46.03,7.75]]}]}";

    protected EngageServer server;

    /**
     * Subclasses can override this to start the server with different data.
     */
    protected String seed() {
        return SEED;
    }

    @Before
    public void startServer() throws Exception {
        server = new EngageServer(seed());
        // Port 0 lets the server pick a free port, which getPort reads back for the host property.
        server.start(0);
        // The SDK reads host and scheme from these properties; scheme http makes it talk plain
        // HTTP to the local port.
        System.setProperty("engage.api.host", "127.0.0.1:" + server.getPort());
        System.setProperty("engage.api.scheme", "http");
        // Clears any user left by an earlier test so each test starts logged out.
        AuthenticationManager.setCurrentUser(null);
    }

    /** Every test releases the process singletons, while its server still answers. */
    @After
    public void stopServer() throws Exception {
        StartTest.releaseProcessSingletons();
        server.stop();
        AuthenticationManager.setCurrentUser(null);
    }

    public static void await(Callable<Boolean> done) throws Exception {
        // Ten-second deadline; fail throws, which ends the loop when the condition never holds.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Runs callbacks posted to the main looper, where request results are delivered, then
            // sleeps 5 ms so background work can progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Logs in through the SDK, as the login screen does. */
    public static void login(String email, String password) throws Exception {
        final boolean[] done = new boolean[1];
        // Only onLoginSuccess ends the wait; any other outcome leaves done false and the call
        // times out after ten seconds.
        AuthenticationManager.loginWithEmail(new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                done[0] = true;
            }
        }, "client", "secret", email, password, null);
        await(() -> done[0]);
        assertTrue(AuthenticationManager.isLoggedIn());
    }

    /** Records what a login call reports. */
    public static class LoginCallback implements AuthenticationManagerCallbacks.EngageLoginCallback {
        public String result;

        @Override
        public void onNewAccountLoggedIn(LoggedInUser user) {
            result = "new";
        }

        @Override
        public void onLoginSuccess() {
            result = "success";
        }

        @Override
        public void onExistingAccountLoggedIn() {
            result = "existing";
        }

        @Override
        public void onLoginForbidden() {
            result = "forbidden";
        }

        @Override
        public void onError(String errorMsg) {
            result = "error: " + errorMsg;
        }
    }
}
