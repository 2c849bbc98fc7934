/*
 * Headless fragment that carries email and password change requests and turns their results into
 * calls on the host activity. It is retained across configuration changes. The callback is set to
 * the current activity in onAttach and cleared in onDetach, so a result that arrives while no
 * activity is attached is not passed on. For an email change, login success sends a user edit with
 * newEmail; an error clears newEmail and puts originalEmail back on the current user.
 */
package com.elvotec.jetandroid.settings;

import android.app.Activity;
import android.os.Bundle;

import com.elvotec.jetandroid.DaggerFragment;
import com.elvotec.jetandroid.models.Profile;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.AuthenticationManagerCallbacks;
import com.elvotec.mobilesdk.engageweb.AuthenticationManagerCallbacks;
import com.elvotec.mobilesdk.engageweb.AuthenticationManagerCallbacks;
import com.elvotec.mobilesdk.engageweb.LoggedInUser;
import com.elvotec.mobilesdk.engageweb.UserEdit;

import javax.inject.Inject;

public class ChangeEmailAndPasswordWorkerFragment extends DaggerFragment
	implements AuthenticationManagerCallbacks.EngageLoginCallback,
	AuthenticationManagerCallbacks.OnLoggedInUserChangedListener,
	AuthenticationManagerCallbacks.OnPasswordChangeCallback
{
	private static final String logTag = ChangeEmailAndPasswordWorkerFragment.class.getSimpleName();
	
	private ChangeEmailAndPasswordWorkerFragment$ICallback callback;
	@Inject Profile profile;
	/**
	 * Set by ChangeEmailActivity before the verifying login; newEmail is read once that login
	 * succeeds.
	 */
	String originalEmail = null, newEmail = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Keep this worker fragment across configuration changes
		super.onCreate(savedInstanceState);
		setRetainInstance(true);		
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The cast throws if the host activity does not implement the callback interface.
		callback = (ChangeEmailAndPasswordWorkerFragment$ICallback) activity;
	}
	
	@Override
	public void onDetach()
	{
		super.onDetach();
		callback = null;
	}

	@Override
	public final void onLoginSuccess()
	{
		Log.info(logTag, "Verified password for an email change");
		Profile.setCurrentUser(AuthenticationManager.getCurrentUser());
		
		UserEdit edit = new UserEdit();
		// Only the email is set on the edit. The fragment itself is passed as the listener, so the
		// outcome comes back through the callback methods below.
		edit.user.email = newEmail;

		AuthenticationManager.updateUserInfo(edit, this);
	}

	@Override
	public final void onExistingAccountLoggedIn() {}

	@Override
	public final void onNewAccountLoggedIn(LoggedInUser loggedInUser) {}

	@Override
	public final void onLoginForbidden() {}

	@Override
	public final void onPasswordChanged()
	{
		Log.info(logTag, "Password changed");
		Profile.setCurrentUser(AuthenticationManager.getCurrentUser());
		if (callback != null)
		callback.onPasswordChanged();
	}

	@Override
	public void onError(String error)
	{
		Log.info(logTag, "Error changing email or password: " + error);
		
		newEmail = null;
		if (originalEmail != null)
		{
			// Restore the email that was in place before the change attempt
			LoggedInUser user = AuthenticationManager.getCurrentUser();
			user.email = originalEmail;
			Profile.setCurrentUser(user);
			
			originalEmail = null;
		}
		
		if (callback != null)
		callback.showError(error);
	}

	@Override
	public final void onLoggedInUserChanged(LoggedInUser loggedInUser)
	{
		Log.info(logTag, "Email changed");
		Profile.setCurrentUser(loggedInUser);
		newEmail = null;
		if (callback != null)
		callback.onEmailChanged();
	}
}
