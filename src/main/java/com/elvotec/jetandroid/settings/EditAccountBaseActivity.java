/*
 * Shared base for the email and password screens. It sets up the validator, the popup helper and
 * the worker fragment that runs the requests, and acts as that fragment's callback for errors.
 * Subclasses supply isInputValid and the success callbacks.
 */
package com.elvotec.jetandroid.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.elvotec.jetandroid.BaseActivity;
import com.elvotec.jetandroid.dialog.EngagePopup;
import com.elvotec.jetandroid.util.EditTextValidator;

public abstract class EditAccountBaseActivity extends BaseActivity
	implements ChangeEmailAndPasswordWorkerFragment$ICallback
{
	protected EditTextValidator validator;
	protected EngagePopup popup;
	protected ChangeEmailAndPasswordWorkerFragment workerFragment;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		validator = new EditTextValidator(this);
		popup = new EngagePopup(this);

		// Looking the worker up by tag first means a recreated activity reuses the retained
		// fragment, along with any request in flight, instead of adding a second one.
		workerFragment = (ChangeEmailAndPasswordWorkerFragment) 
				getSupportFragmentManager().findFragmentByTag("worker");
		if(workerFragment == null)
		{
			workerFragment = new ChangeEmailAndPasswordWorkerFragment();
			getSupportFragmentManager().beginTransaction().add(workerFragment, "worker").commit();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		
		EngagePopup.dismissProgress();
		// hide the keyboard if it is visible
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), 0);
	}
	
	protected abstract boolean isInputValid();
	
	protected final void showDialog(String title, String message)
	{
		popup.showProgress(title, message, false);
	}
	
	@Override
	public final void showError(String message)
	{
		// The progress dialog opened by showDialog is closed before the error is shown.
		EngagePopup.dismissProgress();
		popup.showError2(message);
	}
}
