package com.elvotec.mobilesdk.engageweb;

import android.os.AsyncTask;

import com.elvotec.mobilesdk.engageweb.EngageWebClientRequest.HTTP_METHOD;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;

/**
 * Sends requests to the API server and reports each result to its callback on the main thread.
 * The host is read from the system property "engage.api.host" (e.g. "127.0.0.1:8089") and
 * defaults to {@link EngageWebPaths.API_SERVER#LIVE}; the scheme from "engage.api.scheme"
 * (default "https").
 */
public class EngageWebClient {

	private static final OkHttpClient httpClient = new OkHttpClient();

	static {
		// Callers that build "https://" or "http://" + getHost() themselves reach the server with
		// the scheme it is configured for.
		httpClient.interceptors().add(new Interceptor() {
			@Override
			public Response intercept(Chain chain) throws IOException {
				Request request = chain.request();
				HttpUrl url = request.httpUrl();
				String scheme = getScheme();
				String hostPort = url.port() == HttpUrl.defaultPort(url.scheme()) ? url.host() : url.host() + ":" + url.port();
				if (!url.scheme().equals(scheme) && hostPort.equals(getHost())) {
					request = request.newBuilder().url(url.newBuilder().scheme(scheme).build()).build();
				}
				return chain.proceed(request);
			}
		});
	}

	private final IEngageWebClientCallback callback;

	public EngageWebClient(IEngageWebClientCallback callback) {
		this.callback = callback;
	}

	public static String getHost() {
		return System.getProperty("engage.api.host", EngageWebPaths.API_SERVER.LIVE.host);
	}

	private static String getScheme() {
		return System.getProperty("engage.api.scheme", "https");
	}

	public static String getBaseUrl() {
		return getScheme() + "://" + getHost();
	}

	/**
	 * The client every request and the photo loader share.
	 */
	public static OkHttpClient getHttpClient() {
		return httpClient;
	}

	/**
	 * The access token goes with every request while a user is logged in.
	 */
	public EngageWebClientRequest sendRequest(HTTP_METHOD method, String path, Map<String, String> params) {
		EngageWebClientRequest request = new EngageWebClientRequest(method, getBaseUrl() + path, params, callback);
		request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		return request;
	}

	public EngageWebClientRequest sendAuthenticatedRequest(HTTP_METHOD method, String path, Map<String, String> params) {
		return sendRequest(method, path, params);
	}
}
