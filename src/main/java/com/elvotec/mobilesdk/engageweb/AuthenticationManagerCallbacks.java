/*
 * Groups the result callbacks used by AuthenticationManager; each extends IOnErrorListener, so
 * failures arrive through onError while success has its own method per flow.
 */
package com.elvotec.mobilesdk.engageweb;

public class AuthenticationManagerCallbacks {
	public interface EngageLoginCallback extends IOnErrorListener {
		public void onNewAccountLoggedIn(LoggedInUser user);

		public void onLoginSuccess();

		public void onExistingAccountLoggedIn();

		public void onLoginForbidden();
	}

	public interface OnLoggedInUserChangedListener extends IOnErrorListener {
		public void onLoggedInUserChanged(LoggedInUser user);
	}

	public interface OnPasswordChangeCallback extends IOnErrorListener {
		public void onPasswordChanged();

	}
	
	public static interface OnAccountCreatedCallback extends IOnErrorListener{
		public void onAccountCreated();
	}
}
