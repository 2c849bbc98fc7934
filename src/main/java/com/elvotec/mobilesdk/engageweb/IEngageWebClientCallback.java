/*
 * Reports a request's outcome: success receives the wrapped response, and failure also receives an
 * error message.
 */
package com.elvotec.mobilesdk.engageweb;

import org.json.JSONException;

public interface IEngageWebClientCallback {
	public void onConnectionSuccess(EngageWebResponse engageResponse) throws JSONException;
	public void onConnectionFailed(String errorMsg, EngageWebResponse engageResponse);
}
