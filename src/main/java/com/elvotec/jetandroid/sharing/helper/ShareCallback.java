/*
 * Facebook share dialog callback for FacebookShareActivity. Each outcome, whether success, cancel
 * or error, is logged and then closes the activity.
 */
package com.elvotec.jetandroid.sharing.helper;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.elvotec.mobilesdk.common.Log;

class ShareCallback implements FacebookCallback {

	final FacebookShareActivity activity;

	ShareCallback(FacebookShareActivity facebookShareActivity) {
		activity = facebookShareActivity;
	}

	@Override
	public final void onSuccess(Object result) {
		Log.warn(FacebookShareActivity.logTag, "Success!");
		activity.finish();
	}

	@Override
	public final void onCancel() {
		Log.warn(FacebookShareActivity.logTag, "onCancel");
		activity.finish();
	}

	@Override
	public final void onError(FacebookException error) {
		Log.debug(FacebookShareActivity.logTag, error.getMessage(), error);
		activity.finish();
	}

}
