/*
 * Fetches the trip list from "/v2/me/trips.json" and parses the JSON reply into Trip objects on a
 * background thread. getTripList sends a GET with the TripRequest's map as query parameters. On
 * success, a ParseTripsJsonTask parses the body, reports the delta-since header value, and then
 * gives the list to the request's callback. On a connection failure, the callback's onError gets
 * the message instead.
 */
package com.elvotec.mobilesdk.trips;

import com.elvotec.mobilesdk.common.CrashReporter;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.EngageWebClient;
import com.elvotec.mobilesdk.engageweb.EngageWebClientRequest;
import com.elvotec.mobilesdk.engageweb.EngageWebClientRequest.HTTP_METHOD;
import com.elvotec.mobilesdk.engageweb.EngageWebResponse;
import com.elvotec.mobilesdk.engageweb.IEngageWebClientCallback;
import com.elvotec.mobilesdk.trips.model.Trip;
import com.squareup.okhttp.Response;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Manages basic requests to the trips api
 *
 */
public class TripRequestManager {
    static final String TAG = TripRequestManager.class.getName();

    /**
     * The response header whose value is passed to onReceiveDeltaSince after a successful parse.
     */
    private static final String HEADER_DELTA_SINCE = "X-Recon-Epoch";
    private static final String VERSION = "/v2";

    /**
     * The request must already carry a callback, because both outcomes call it without a null
     * check. The returned object is whatever sendRequest returns for this call.
     */
    public EngageWebClientRequest getTripList(final TripRequest request) {

        Log.debug(TAG, "REQUEST FOR TRIP LIST");
        EngageWebClient client = new EngageWebClient(new IEngageWebClientCallback() {
            @Override
            public void onConnectionSuccess(EngageWebResponse engageWebResponse) {
                new ParseTripsJsonTask(engageWebResponse, request.getCallback()).execute();
            }

            @Override
            public void onConnectionFailed(String s, EngageWebResponse engageWebResponse) {
                request.getCallback().onError(s);
            }
        });

        Map<String, String> map = request.getMap();

        return client.sendRequest(HTTP_METHOD.GET, VERSION + "/me/trips.json", map);
    }

    /**
     * Returns the header value as sent, or whatever response.header gives when it is absent; the
     * value is not parsed or validated here.
     */
    final String parseDeltaSince(Response response) {
        String deltaSince = response.header(HEADER_DELTA_SINCE);
        Log.debug(TAG, "delta_since: " + deltaSince);
        return deltaSince;
    }

    /**
     * Runs JSON parsing off the main thread. The list is built in doInBackground and then
     * delivered from onPostExecute.
     */
    class ParseTripsJsonTask extends AsyncTask<Void, Void, List<Trip>> {
        private EngageWebResponse response;
        private ITripRequestCallback callback;

        public ParseTripsJsonTask(EngageWebResponse response, ITripRequestCallback callback) {
            this.callback = callback;
            this.response = response;
        }

        @Override
        protected List<Trip> doInBackground(Void... params) {
            // Any exception while parsing or reporting the header sets the result to null, logs
            // the raw body and reports the exception.
            List<Trip> trips = null;
            try {
                trips = new ArrayList<Trip>();

                JSONObject tripJson = new JSONObject(response.body);
                JSONArray dataArray = tripJson.getJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++) {
                    Trip newTrip = new Trip(dataArray.getJSONObject(i));
                    trips.add(newTrip);
                }

                // Called on the background thread before onReceiveTripData, and only if every trip
                // parsed without throwing.
                callback.onReceiveDeltaSince(parseDeltaSince(response.response));

            } catch (Exception ex) {
                Log.info(TAG, ex.getMessage(), ex);
                Log.error(TAG, "JSON: " + response.body);
                CrashReporter.reportException(ex);
                trips = null;
            }
            return trips;
        }

        @Override
        protected void onPostExecute(List<Trip> trips) {
            Log.debug(TAG, "successfully got trip list");
            // Receives null when parsing failed, so implementations must handle a null list as
            // well as an empty one.
            callback.onReceiveTripData(trips);
        }
    }

}
