/*
 * Web callback for the mobile-share POST. On success it reads the "url" field from the JSON
 * response body and starts the photo download. On failure it passes the message to the share
 * listener and closes the progress popup.
 */
package com.elvotec.jetandroid.sharing.helper;

import com.elvotec.jetandroid.dialog.EngagePopup;
import com.elvotec.mobilesdk.engageweb.EngageWebResponse;
import com.elvotec.mobilesdk.engageweb.IEngageWebClientCallback;

import org.json.JSONException;
import org.json.JSONObject;

class EngageCallback implements IEngageWebClientCallback {
	final PhotoShareHelper helper;

	EngageCallback(PhotoShareHelper photoShareHelper) {
		helper = photoShareHelper;
	}

	@Override
	public void onConnectionSuccess(EngageWebResponse responseData) throws JSONException {
		JSONObject json = new JSONObject(responseData.body);
		// getString throws JSONException when the field is absent, and that exception propagates
		// out of this method.
		String url = json.getString("url");
		helper.loadSharePhoto(url);
	}

	@Override
	public void onConnectionFailed(String message, EngageWebResponse response) {
		helper.shareListener.onError(message);
		EngagePopup.dismissProgress();
	}
}
