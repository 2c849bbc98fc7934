/*
 * Lets the user change the account email. The form checks the new address and the current
 * password; the shared worker fragment then logs in again with the current email and the typed
 * password and, on success, submits the new email. The editor's Go action and the next button run
 * the same steps. The result comes back through onEmailChanged or the base class's showError, and
 * both close the progress dialog.
 */
package com.elvotec.jetandroid.settings;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.dialog.EngagePopup;
import com.elvotec.jetandroid.notifications.GcmManager;
import com.elvotec.jetandroid.views.AutoCompleteEmailTextView;
import com.elvotec.jetandroid.views.ShowPasswordView;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;

public class ChangeEmailActivity extends EditAccountBaseActivity
{
	AutoCompleteEmailTextView emailField;
	EditText passwordField;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.change_email_layout);
		
		emailField = (AutoCompleteEmailTextView) findViewById(R.id.email);
		ShowPasswordView passwordView = (ShowPasswordView) findViewById(R.id.password);
		passwordField = passwordView.getEditText();
		passwordField.setHint(R.string.prompt_password);
		
		passwordField.setOnEditorActionListener(new EditText.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
			{
				// Go is consumed whether or not the input passes validation; any other action
				// returns false so the default handling applies.
				if(actionId == EditorInfo.IME_ACTION_GO)
				{
					if(isInputValid())
					{
						showDialog(getResources().getString(R.string.progress_dialog_msg_email_update_title), 
								getResources().getString(R.string.progress_dialog_msg_email_update));
						
						String email = emailField.getEditableText().toString();
						String password = passwordField.getEditableText().toString();
						
						// The current email is saved so the worker can put it back on the user if
						// the change fails. Both values must be set before the login call, because
						// the worker reads newEmail when login succeeds.
						workerFragment.originalEmail = AuthenticationManager.getCurrentUser().email;
						workerFragment.newEmail = email;
						
						// Verify the password by logging in again before changing the email
						AuthenticationManager.loginWithEmail(workerFragment, 
								"YOUR_CLIENT_ID", 
								"YOUR_CLIENT_SECRET", 
								workerFragment.originalEmail, 
								password, 
								GcmManager.getRegistrationId());
					}
					return true;
				}
				return false;
			}
		});
		
		findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if(isInputValid())
				{
					showDialog(getResources().getString(R.string.progress_dialog_msg_email_update_title), 
							getResources().getString(R.string.progress_dialog_msg_email_update));
					
					String email = emailField.getEditableText().toString();
					String password = passwordField.getEditableText().toString();
					
					workerFragment.originalEmail = AuthenticationManager.getCurrentUser().email;
					workerFragment.newEmail = email;
					
					// Verify the password by logging in again before changing the email
					AuthenticationManager.loginWithEmail(workerFragment, 
							"YOUR_CLIENT_ID", 
							"YOUR_CLIENT_SECRET", 
							workerFragment.originalEmail, 
							password, 
							GcmManager.getRegistrationId());
				}
			}
		});
	}
	
	@Override
	protected final boolean isInputValid()
	{
		// Checks run in order and stop at the first failure: both fields non-empty, then the email
		// format, then the password's minimum length.
		return (validator.validateNotEmpty(emailField) && 
				validator.validateNotEmpty(passwordField) && 
				validator.validateEmail(emailField) && 
				validator.validateMinLength(passwordField));
	}

	@Override
	public final void onEmailChanged()
	{
		EngagePopup.dismissProgress();
		popup.showInfo2(getString(R.string.email_changed));
		
		finish();
	}

	/**
	 * This screen never starts a password change, so there is nothing to do here.
	 */
	@Override
	public final void onPasswordChanged()
	{
	}
}
