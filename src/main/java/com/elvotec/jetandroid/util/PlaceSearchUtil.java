/*
 * Queries the place web service for city autocomplete predictions and for the country of a chosen
 * place, and reports failures through a popup on the main thread. fetchPredictions blocks the
 * calling thread on an HttpURLConnection and returns a list of description/id pairs.
 * fetchCountryCode queues an OkHttp request, parses the response on a worker thread, and posts the
 * country short name to the main thread for the CountryCodeHttpCallback given to the constructor.
 * Both requests build their URLs from getBaseUrl plus the API key, which the constructor loads
 * from string resources into a static field shared by every instance.
 */
package com.elvotec.jetandroid.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.dialog.EngagePopup;
import com.elvotec.mobilesdk.common.Log;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceSearchUtil {

    static final String TAG = PlaceSearchUtil.class.getName();
    /**
     * Static, so each new instance overwrites the key used by all existing instances.
     */
    private static String apiKey;
    private OkHttpClient httpClient;
    /**
     * Touched only inside runnables posted to the main looper by showError.
     */
    EngagePopup popup;
    /**
     * May be null; the posted runnable checks for null before calling it.
     */
    CountryCodeHttpCallback callback;

    public PlaceSearchUtil(Context context, CountryCodeHttpCallback callback){
        apiKey=context.getString(R.string.google_places_key);
        popup=new EngagePopup(context);
        httpClient = new OkHttpClient();
        this.callback=callback;
    }

    /**
     * The place search service: the host is read from the system property "places.api.host"
     * (default maps.googleapis.com), the scheme from "places.api.scheme" (default "https").
     */
    static String getBaseUrl() {
        return System.getProperty("places.api.scheme", "https") + "://" + System.getProperty("places.api.host", "maps.googleapis.com");
    }

    /**
     * Performs blocking network I/O on the calling thread. Returns null when the URL or the
     * request fails, so callers must tell null apart from an empty prediction list.
     */
    public final ArrayList<Place> fetchPredictions(String search){
        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            String key = "?key="+apiKey;
            // encode throws UnsupportedEncodingException, which is an IOException, so an encoding
            // failure is reported by the catch below the same way as a connection error.
            String input = "&input="+URLEncoder.encode(search,"utf8");
            String types="&types=(cities)";
            // URLEncoder form-encodes the query, so searching "New York" with key K appends
            // ?key=K&input=New+York&types=(cities) to the autocomplete path.
            URL url = new URL(getBaseUrl() + "/maps/api/place/autocomplete/json" + key+input+types);
            conn = (HttpURLConnection) url.openConnection();
            // getInputStream throws IOException for HTTP error statuses, so a rejected request
            // takes the connection-error path and never reaches the JSON parser.
            InputStreamReader in = new InputStreamReader(conn.getInputStream());
            int read;
            char[] buff = new char[1024];
            // Reads 1024-char chunks until end of stream, so the whole body is buffered before
            // parsing starts.
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            return null;
        } catch (IOException e) {
            Log.info(TAG, "Error connecting to Places API", e);
            showError("A connection error occurred");
            return null;
        } finally {
            // Runs on every path, including the early returns in both catch blocks.
            if(conn!=null)conn.disconnect();
        }

        ArrayList<Place> list=null;
        try {
            // Create a JSON object hierarchy from the results
            JSONObject jsonObj = new JSONObject(jsonResults.toString());
            JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");

            // Extract the Place descriptions from the results
            list = new ArrayList<Place>();
            for (int i = 0; i < predsJsonArray.length(); i++) {
                String description=predsJsonArray.getJSONObject(i).getString("description");
                String id=predsJsonArray.getJSONObject(i).getString("place_id");
                list.add(new Place(description,id));
            }
        } catch (JSONException e) {
            Log.info(TAG, "Cannot process JSON results", e);
            showError("An error occurred processing location results");
            // Returns null if parsing fails before the list is created, or a partial list if a
            // later entry fails: when the third prediction lacks place_id, the first two are
            // returned.
            return list;
        }
        return list;
    }

    /**
     * Always returns an empty string. The country code arrives only through the callback, on the
     * main thread.
     */
    public final String fetchCountryCode(String placeId){
        try {
            String key = "?key="+apiKey;
            String input = "&placeid="+URLEncoder.encode(placeId,"utf8");
            Request request = new Request.Builder()
                    .url(getBaseUrl() + "/maps/api/place/details/json" + key+input).build();
            // enqueue returns at once. Both callbacks run on an OkHttp worker thread, which is why
            // results and errors are posted to the main looper.
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    showError("Error getting country code");
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    try {
                        // The status code is not checked. A body without result or
                        // address_components fails in getJSONObject or getJSONArray and takes the
                        // JSONException path.
                        String jsonData = response.body().string();
                        JSONObject jObject = new JSONObject(jsonData);
                        JSONObject result=jObject.getJSONObject("result");
                        JSONArray addressArray=result.getJSONArray("address_components");
                        // If no component's types mention country, the loop ends with neither a
                        // callback nor an error popup.
                        for(int i=0;i<addressArray.length();i++){
                            JSONArray componentTypes=addressArray.getJSONObject(i).getJSONArray("types");
                            // Substring match on the serialized types array. The first match is
                            // handed to the callback on the main thread, once per call.
                            if(componentTypes.toString().contains("country")){
                                final String code = addressArray.getJSONObject(i).getString("short_name");
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    public void run() {
                                        if(callback!=null)callback.onCountryCode(code);
                                    }
                                });
                                break;
                            }
                        }

                    } catch (JSONException e) {
                        Log.info(TAG, "Error getting json data", e);
                        showError("Error getting country code");
                    }

                }
            });
        } catch (IOException e) {
            Log.info(TAG, "Error calling google places API", e);
            showError("Error getting country code");
        }

        return "";
    }

    /**
     * Can be called from any thread, because the popup is used only inside a runnable posted to
     * the main looper.
     */
    final void showError(final String message) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                popup.showError2(message);
            }
        });
    }

    public interface CountryCodeHttpCallback {
        public void onCountryCode(String code);
    }
}
