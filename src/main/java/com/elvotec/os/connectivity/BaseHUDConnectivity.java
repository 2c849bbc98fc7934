/*
 * Base for parcelable connectivity values whose toString builds a JSON object through the
 * subclass's populateJson.
 */
package com.elvotec.os.connectivity;

import android.os.Parcelable;

import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseHUDConnectivity implements Parcelable {
    @Override
    public String toString() {
        String result = null;
        try {
            JSONObject json = new JSONObject();
            populateJson(json);
            result = json.toString();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    public abstract void populateJson(JSONObject json) throws JSONException;
    public abstract void populateUrlJson(JSONObject json) throws MalformedURLException, JSONException;
}
