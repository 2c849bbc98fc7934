/*
 * Exercises the SDK's web client against the local server that the base class runs: a request to a
 * stopped server, a request cancelled before its callback can run, and a raw call through the
 * shared HTTP client. Outcomes are captured by a recording callback and awaited by idling the main
 * looper.
 */
package com.elvotec.mobilesdk.engageweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elvotec.mobilesdk.engageweb.EngageWebClientRequest.HTTP_METHOD;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngageWebClientTest extends StandInServerTest {

    /**
     * Keeps what the client last reported; each field stays null until its callback runs, and the
     * tests poll and assert on exactly that.
     */
    static class Recorder implements IEngageWebClientCallback {
        EngageWebResponse success, failure;
        String message;

        @Override
        public void onConnectionSuccess(EngageWebResponse response) throws JSONException {
            success = response;
        }

        @Override
        public void onConnectionFailed(String errorMsg, EngageWebResponse response) {
            message = errorMsg;
            failure = response;
        }
    }

    @Test
    public void unreachableServerFailsWithCodeZero() throws Exception {
        // With the server stopped nothing listens on the configured port, so the client reports a
        // failure whose response carries code 0 instead of an HTTP status.
        server.stop();
        final Recorder recorder = new Recorder();
        new EngageWebClient(recorder).sendRequest(HTTP_METHOD.GET, "/terms", null);
        await(() -> recorder.failure != null);

        assertEquals(0, recorder.failure.code);
        assertNull(recorder.success);
        assertNotNull(recorder.message);
        // Starts the server again on a free port before teardown, which stops it.
        server.start(0);
    }

    @Test
    public void cancelledRequestCallsNothingBack() throws Exception {
        final Recorder recorder = new Recorder();
        EngageWebClientRequest request = new EngageWebClient(recorder).sendRequest(HTTP_METHOD.GET, "/terms", null);
        request.cancel(true);
        assertTrue(request.isCancelled());
        // A second, uncancelled request acts as a marker: once it has succeeded, the cancelled one
        // has had time to finish, and the sleep plus idle flush any callback it could still have
        // posted.
        final Recorder control = new Recorder();
        new EngageWebClient(control).sendRequest(HTTP_METHOD.GET, "/terms", null);
        await(() -> control.success != null);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(recorder.success);
        assertNull(recorder.failure);
    }

    @Test
    public void httpsCallersReachThePlainHttpServer() throws Exception {
        // The URL uses https to the configured host, yet the test expects a 200 page containing
        // "Terms" from the plain-HTTP server, so the shared client must reach it over http.
        com.squareup.okhttp.Response response = EngageWebClient.getHttpClient().newCall(new com.squareup.okhttp.Request.Builder()
                .url("https://" + EngageWebClient.getHost() + "/terms?hide_header=true").build()).execute();

        assertEquals(200, response.code());
        assertTrue(response.body().string().contains("Terms"));
    }
}
