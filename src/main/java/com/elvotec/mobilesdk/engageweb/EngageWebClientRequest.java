package com.elvotec.mobilesdk.engageweb;

import android.os.AsyncTask;

import com.elvotec.mobilesdk.common.Log;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request in flight. The call runs in the background and the callback is called on the main
 * thread, unless the request was cancelled.
 */
public class EngageWebClientRequest extends AsyncTask<Void, Void, EngageWebResponse> {
	private static final String TAG = EngageWebClientRequest.class.getSimpleName();

	public enum HTTP_METHOD {
		GET, POST, PUT, DELETE
	}

	private final HTTP_METHOD method;
	private final String url;
	private final Map<String, String> params;
	private final IEngageWebClientCallback callback;
	/** The user's token when the request is made, so a logout right after it still signs it. */
	private final String accessToken;
	private String ioError;

	EngageWebClientRequest(HTTP_METHOD method, String url, Map<String, String> params, IEngageWebClientCallback callback) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.callback = callback;
		this.accessToken = AuthenticationManager.isLoggedIn() ? AuthenticationManager.getAccessToken() : null;
	}

	/**
	 * GET and DELETE carry the params in the query string; POST and PUT send them as a form,
	 * empty when there are none.
	 */
	private Request buildRequest() {
		Request.Builder builder = new Request.Builder();
		if (method == HTTP_METHOD.GET || method == HTTP_METHOD.DELETE) {
			HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
			if (params != null) {
				for (Map.Entry<String, String> param : params.entrySet()) {
					urlBuilder.addQueryParameter(param.getKey(), param.getValue());
				}
			}
			builder.url(urlBuilder.build()).method(method.name(), null);
		} else {
			FormEncodingBuilder form = new FormEncodingBuilder();
			if (params != null) {
				for (Map.Entry<String, String> param : params.entrySet()) {
					if (param.getValue() != null) {
						form.add(param.getKey(), param.getValue());
					}
				}
			}
			builder.url(url).method(method.name(), form.build());
		}
		if (accessToken != null) {
			builder.header("Authorization", accessToken);
		}
		return builder.build();
	}

	@Override
	protected EngageWebResponse doInBackground(Void... unused) {
		Response okResponse = null;
		int failureCode = 0;
		try {
			okResponse = EngageWebClient.getHttpClient().newCall(buildRequest()).execute();
		} catch (SocketTimeoutException e) {
			failureCode = HttpURLConnection.HTTP_CLIENT_TIMEOUT;
			ioError = "Connection timeout";
		} catch (IOException e) {
			ioError = e.getMessage() != null ? e.getMessage() : e.toString();
		}
		EngageWebResponse response = new EngageWebResponse(okResponse, this);
		if (okResponse == null) {
			response.code = failureCode;
		}
		return response;
	}

	@Override
	protected void onPostExecute(EngageWebResponse response) {
		Log.debug(TAG, method + " " + url + " -> " + response.code);
		if (response.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
			AuthenticationManager.notifyUnauthenticated();
		}
		if (callback == null) {
			return;
		}
		if (response.code >= 200 && response.code < 300) {
			try {
				callback.onConnectionSuccess(response);
			} catch (JSONException e) {
				Log.info(TAG, e.getMessage(), e);
				callback.onConnectionFailed(e.getMessage(), response);
			}
		} else {
			callback.onConnectionFailed(errorMessage(response), response);
		}
	}

	/**
	 * The body's "error" or "error_description" where it has one.
	 */
	private String errorMessage(EngageWebResponse response) {
		if (response.response == null) {
			return ioError;
		}
		try {
			JSONObject body = new JSONObject(response.body);
			if (body.has("error")) {
				return body.getString("error");
			}
			if (body.has("error_description")) {
				return body.getString("error_description");
			}
		} catch (Exception e) {
			// not a JSON body
		}
		return "Error " + response.code + ": " + response.response.message();
	}
}
