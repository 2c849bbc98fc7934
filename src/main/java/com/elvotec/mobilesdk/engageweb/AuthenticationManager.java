/*
 * Holds the signed-in user as static state and runs the account calls against the web API: each
 * method builds form parameters, hands them to a new EngageWebClient with a callback, and that
 * callback parses the JSON reply into a LoggedInUser before notifying the caller. Registration,
 * both logins and password change replace currentUser through setCurrentUser, while profile edits
 * and refreshes merge the reply into the existing object. logout issues its request and then
 * clears the user at once, without waiting for a reply.
 */
package com.elvotec.mobilesdk.engageweb;

import com.elvotec.mobilesdk.common.CrashReporter;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.EngageWebClientRequest.HTTP_METHOD;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationManager {
	private static final String TAG = AuthenticationManager.class.getSimpleName();
	/**
	 * Package-private so same-package code can read it; null means logged out. OnRefreshUserInfo
	 * dereferences it directly, so refreshes need a logged-in user when the reply arrives.
	 */
	static LoggedInUser currentUser;
	/**
	 * Single listener; setting a new one replaces the old, and notifyUnauthenticated does nothing
	 * while it is null.
	 */
	private static IUnauthenticatedListener unauthenticatedListener;

	private AuthenticationManager() {

	}

	public static void setUnauthenticatedListener(IUnauthenticatedListener listener) {
		unauthenticatedListener = listener;
	}

	public static void notifyUnauthenticated() {
		if (unauthenticatedListener != null) {
			unauthenticatedListener.onUnauthenticated();
		}
	}

	public static LoggedInUser getCurrentUser() {
		// Never returns null: when logged out it returns a new empty LoggedInUser that is not
		// stored, so changes made to it are lost.
		return currentUser == null ? new LoggedInUser() : currentUser;
	}

	public static String getAccessToken() {
		// Empty string rather than null when logged out, so callers can pass it on without a null
		// check.
		return currentUser != null ? currentUser.accessToken : "";
	}

	public static boolean isLoggedIn() {
		return currentUser != null;
	}

	/**
	 * Null is how logout clears the session; only a non-null user has its id sent to the crash
	 * reporter log, so later crash logs carry that id.
	 */
	public static void setCurrentUser(LoggedInUser loggedInUser) {
		currentUser = loggedInUser;
		if (loggedInUser != null) {
			CrashReporter.logMessage(loggedInUser.getId());
		}
	}

	/**
	 * Registers and signs in in one step: on success the reply body becomes the current user
	 * before onAccountCreated fires. Names go under data[User][...] keys while credentials stay
	 * top-level.
	 */
	public static void createAccount(final AuthenticationManagerCallbacks.OnAccountCreatedCallback callback, String clientId, String clientSecret, String firstName, String lastName, String email, String
			password, String deviceToken) {
		Log.debug(TAG, "CREATE ACCOUNT REQUEST");
		final Map<String, String> params = new HashMap<String, String>();
		params.put("data[User][first_name]", firstName);
		params.put("data[User][last_name]", lastName);
		params.put("email", email);
		params.put("password", password);
		params.put("client_id", clientId);
		params.put("client_secret", clientSecret);

		// Device token and type are sent together or not at all; both login methods follow the
		// same rule.
		if (deviceToken != null) {
			params.put("device_token", deviceToken);
			params.put("device_type", "android");
		}

		EngageWebClient client = new EngageWebClient(new IEngageWebClientCallback() {
			@Override
			public void onConnectionSuccess(EngageWebResponse response) throws JSONException {
				// If the body is not valid JSON the constructor throws before setCurrentUser runs,
				// so the previous user stays in place.
				final LoggedInUser newUser = new LoggedInUser(new JSONObject(response.body));
				setCurrentUser(newUser);
				callback.onAccountCreated();
			}

			@Override
			public void onConnectionFailed(String errorMessage, EngageWebResponse response) {
				callback.onError(errorMessage);
			}
		});
		client.sendRequest(HTTP_METHOD.POST, "/register.json", params);
	}

	public static void loginWithEmail(final AuthenticationManagerCallbacks.EngageLoginCallback callback, String clientId, String clientSecret, String email, String password, String deviceToken) {
		Log.debug(TAG, "LOGIN REQUEST");
		final Map<String, String> params = new HashMap<String, String>();
		params.put("email", email);
		params.put("password", password);
		params.put("client_id", clientId);
		params.put("client_secret", clientSecret);
		if (deviceToken != null) {
			params.put("device_token", deviceToken);
			params.put("device_type", "android");
		}

		EngageWebClient client = new EngageWebClient(new IEngageWebClientCallback() {
			@Override
			public void onConnectionSuccess(EngageWebResponse response) throws JSONException {
				final LoggedInUser newUser = new LoggedInUser(new JSONObject(response.body));
				setCurrentUser(newUser);
				// Only onLoginSuccess is used here; the new-account and existing-account callbacks
				// belong to the Facebook flow.
				callback.onLoginSuccess();
			}

			@Override
			public void onConnectionFailed(String errorMessage, EngageWebResponse response) {
				callback.onError(errorMessage);
			}
		});
		client.sendRequest(HTTP_METHOD.POST, "/login.json", params);
	}

	public static void loginWithFacebook(final AuthenticationManagerCallbacks.EngageLoginCallback callback, String facebookAccessToken, String clientId, String clientSecret, String deviceToken) {
		Log.debug(TAG, "LOGIN WITH FACEBOOK REQUEST");
		final Map<String, String> params = new HashMap<String, String>();
		params.put("facebook_access_token", facebookAccessToken);
		params.put("client_id", clientId);
		params.put("client_secret", clientSecret);
		if (deviceToken != null) {
			params.put("device_token", deviceToken);
			params.put("device_type", "android");
		}

		EngageWebClient client = new EngageWebClient(new IEngageWebClientCallback() {
			@Override
			public void onConnectionSuccess(EngageWebResponse response) throws JSONException {
				final JSONObject json = new JSONObject(response.body);
				final LoggedInUser newUser = new LoggedInUser(json);
				setCurrentUser(newUser);

				// Status 201 (Created) is taken as a new account made for this Facebook login; any
				// other success code, e.g. 200, is treated as an existing account.
				if (response.code == 201) {
					callback.onNewAccountLoggedIn(getCurrentUser());
				} else {
					callback.onExistingAccountLoggedIn();
				}
			}

			@Override
			public void onConnectionFailed(String errorMessage, EngageWebResponse response) {
				// 403 gets its own callback and every other failure goes to onError; response is
				// dereferenced, so it must be non-null here.
				if (response.code == 403) {
					callback.onLoginForbidden();
				} else {
					callback.onError(errorMessage);
				}
			}
		});
		client.sendRequest(HTTP_METHOD.POST, "/facebook_connect.json", params);
	}

	/**
	 * Sends the edited fields as one JSON string under the json parameter; on success the reply is
	 * merged into the current user rather than replacing it. The listener may be null.
	 */
	public static void updateUserInfo(UserEdit edit, final AuthenticationManagerCallbacks.OnLoggedInUserChangedListener listener) {
		Log.debug(TAG, "POST CHANGED USER INFO");
		try {
			final Map<String, String> params = new HashMap<String, String>();
			final JSONObject jsonPostData = edit.user.toUpdateJson();
			params.put("json", jsonPostData.toString());

			EngageWebClient client = new EngageWebClient(new IEngageWebClientCallback() {
				@Override
				public void onConnectionSuccess(EngageWebResponse response) throws JSONException {
					final JSONObject json = new JSONObject(response.body);
					// When logged out getCurrentUser returns a throwaway object, so the merge is
					// then lost.
					getCurrentUser().updateFromJson(json);

					if (listener != null) {
						listener.onLoggedInUserChanged(getCurrentUser());
					}
				}

				@Override
				public void onConnectionFailed(String errorMessage, EngageWebResponse response) {
					if (listener != null) {
						listener.onError(errorMessage);
					}
				}
			});
			client.sendAuthenticatedRequest(HTTP_METHOD.PUT, "/me.json", params);
		} catch (JSONException e) {
			// JSON building errors become unchecked exceptions, so callers need no catch.
			throw new RuntimeException(e);
		}
	}

	public static void changePassword(final AuthenticationManagerCallbacks.OnPasswordChangeCallback callback, String oldPassword, String newPassword) {
		Log.debug(TAG, "POST CHANGE PASSWORD");
		try {
			final Map<String, String> params = new HashMap<String, String>();
			final JSONObject jsonPostData = new JSONObject();
			final JSONObject userJSONPostData = new JSONObject();
			userJSONPostData.put("old_password", oldPassword);
			userJSONPostData.put("new_password", newPassword);
			// The confirmation field repeats newPassword; the caller supplies no separate
			// confirmation.
			userJSONPostData.put("confirm_password", newPassword);
			jsonPostData.put("User", userJSONPostData);
			params.put("json", jsonPostData.toString());

			EngageWebClient client = new EngageWebClient(new IEngageWebClientCallback() {
				@Override
				public void onConnectionSuccess(EngageWebResponse response) throws JSONException {
					final JSONObject json = new JSONObject(response.body);
					// The reply replaces the whole current user object, unlike updateUserInfo,
					// which merges into it.
					LoggedInUser loggedInUser = new LoggedInUser(json);
					setCurrentUser(loggedInUser);

					if (callback != null) {
						callback.onPasswordChanged();
					}
				}

				@Override
				public void onConnectionFailed(String error, EngageWebResponse response) {
					if (callback != null) {
						callback.onError(error);
					}
				}
			});
			client.sendAuthenticatedRequest(HTTP_METHOD.PUT, "/me/change_password.json", params);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Shared by refreshUserInfo and updateProfilePicture: merges the reply into currentUser and
	 * reports that same object to the optional listener.
	 */
	private static class OnRefreshUserInfo implements IEngageWebClientCallback {
		private AuthenticationManagerCallbacks.OnLoggedInUserChangedListener listener;

		public OnRefreshUserInfo(AuthenticationManagerCallbacks.OnLoggedInUserChangedListener listener) {
			this.listener = listener;
		}

		@Override
		public void onConnectionSuccess(EngageWebResponse response) throws JSONException {
			final JSONObject json = new JSONObject(response.body);
			currentUser.updateFromJson(json);
			if (listener != null) {
				listener.onLoggedInUserChanged(currentUser);
			}
		}

		@Override
		public void onConnectionFailed(String errorMessage, EngageWebResponse response) {
			if (listener != null) {
				listener.onError(errorMessage);
			}
		}
	}

	public static void refreshUserInfo(final AuthenticationManagerCallbacks.OnLoggedInUserChangedListener listener) {
		Log.debug(TAG, "refreshUserInfo");
		EngageWebClient client = new EngageWebClient(new OnRefreshUserInfo(listener));
		// A GET here carries no parameters, hence null.
		client.sendAuthenticatedRequest(HTTP_METHOD.GET, "/me.json", null);
	}

	public static void updateProfilePicture(String newImageSource, String extension, final AuthenticationManagerCallbacks.OnLoggedInUserChangedListener listener) {
		Log.debug(TAG, "PUT NEW PROFILE PIC");
		try {
			final Map<String, String> params = new HashMap<String, String>();
			final JSONObject jsonPostData = LoggedInUser.buildPictureJson(newImageSource, extension);
			params.put("json", jsonPostData.toString());

			EngageWebClient client = new EngageWebClient(new OnRefreshUserInfo(listener));
			client.sendAuthenticatedRequest(HTTP_METHOD.PUT, "/me.json", params);

		} catch (Exception e) {
			// Any exception here, including one from building the picture JSON, is only logged;
			// the listener gets no call.
			Log.info(TAG, e.getMessage(), e);
		}
	}

	public static void logout() {
		Log.debug(TAG, "LOGOUT");
		// No callback is given, so the reply is ignored; the request is issued before the user is
		// cleared on the next line.
		new EngageWebClient(null).sendAuthenticatedRequest(HTTP_METHOD.GET, "/logout.json", null);
		setCurrentUser((LoggedInUser) null);
	}

}
