/*
 * Lets the user change the account password by entering the current one and a new one. Both the
 * keyboard's Go action and the submit button call submitPasswordChange, which validates the input,
 * shows a progress dialog and asks the shared worker fragment to carry out the change. Success
 * comes back through onPasswordChanged, which closes the screen; failure comes back through the
 * base class's showError.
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
import com.elvotec.jetandroid.views.ShowPasswordView;
import com.elvotec.jetandroid.views.ShowPasswordView;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;

public class ChangePasswordActivity extends EditAccountBaseActivity
{
	private EditText currentPasswordField;
	private EditText newPasswordField;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.change_password_layout);

		final ShowPasswordView currentPasswordView = (ShowPasswordView) findViewById(R.id.current_password);
		currentPasswordField = currentPasswordView.getEditText();
		currentPasswordField.setHint(R.string.prompt_password);
		
		final ShowPasswordView newPasswordView = (ShowPasswordView) findViewById(R.id.password);
		newPasswordField = newPasswordView.getEditText();
		newPasswordField.setHint(R.string.prompt_new_password);
		
		// The new password's switch also toggles the current password's visibility
		currentPasswordView.getShowPasswordSwitch().setVisibility(View.GONE);
		// The current password's switch is hidden, so its state is driven from here: checking the
		// new password's switch sets the hidden one to the same value.
		newPasswordView.setOnCheckedChangeListener(new ShowPasswordView.OnCheckedChangeListener() {

			@Override
			public final void onPasswordVisibilityChanged(boolean visible)
			{
				currentPasswordView.getShowPasswordSwitch().setChecked(visible);
			}
		});
		
		newPasswordField.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent ke)
			{
				switch (actionId)
				{
					// Only Go is handled and consumed; other actions return false so the default
					// handling applies.
					case EditorInfo.IME_ACTION_GO:
						submitPasswordChange();
						return true;
				}

				return false;
			}
		});

		findViewById(R.id.submit_change).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				submitPasswordChange();
			}
		});
	}

	public final void submitPasswordChange()
	{
		if (isInputValid())
		{
			String currentPass = currentPasswordField.getEditableText().toString();
			String newPass = newPasswordField.getEditableText().toString();

			showDialog(getResources().getString(R.string.progress_dialog_msg_update_title), 
					getResources().getString(R.string.progress_dialog_msg_update));
			AuthenticationManager.changePassword(workerFragment, currentPass, newPass);
		}
	}

	@Override
	protected final boolean isInputValid()
	{
		// Both fields only need to meet the minimum length; the check stops at the first field
		// that fails.
		return (validator.validateMinLength(currentPasswordField) && 
				validator.validateMinLength(newPasswordField));
	}

	@Override
	public final void onPasswordChanged()
	{
		EngagePopup.dismissProgress();
		popup.showInfo2(getString(R.string.password_changed));
		
		finish();
	}

	/**
	 * This screen never starts an email change, so there is nothing to do here.
	 */
	@Override
	public final void onEmailChanged() {}
}
