/*
 * Base for single-field profile editors. Subclasses call initContent or initContentWithSubtitle to
 * place their layout in a shared frame with a title, an optional subtitle and a submit button.
 * Submitting, or confirming the save prompt, has the subclass fill a UserEdit via applyEdit, sets
 * saving, shows a progress popup and sends the edit with this activity as callback.
 * onLoggedInUserChanged stores the returned user only while saving, then finishes outside account
 * creation. The account-creation extra shows Next, skips the save prompt and sends navigateBack
 * into the account-creation flow.
 */
package com.elvotec.jetandroid.editprofile;

import javax.inject.Inject;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvotec.jetandroid.DaggerActivity;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.dialog.EngagePopup;
import com.elvotec.jetandroid.models.Profile;
import com.elvotec.jetandroid.util.AppNavUtil;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.AuthenticationManagerCallbacks.OnLoggedInUserChangedListener;
import com.elvotec.mobilesdk.engageweb.LoggedInUser;
import com.elvotec.mobilesdk.engageweb.UserEdit;

/*
 * Base screen for editing a single profile field.
 */
public abstract class EditProfileBaseActivity extends DaggerActivity implements OnLoggedInUserChangedListener {
    
    protected TextView submitButton;
    protected boolean accountCreationMode;
    /**
     * Set just before an edit is sent and cleared on any reply, so a user-change callback stores
     * the user and finishes the screen only when it answers a submit from here.
     */
    boolean saving;
    
    private Dialog dialog;
    /**
     * Kept only so dismissDialogs knows a progress popup was shown; the popup is closed through
     * the static EngagePopup.dismissProgress.
     */
    EngagePopup popup;

    @Inject Profile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Configure activity
        Intent intent = getIntent();
        accountCreationMode = intent.getBooleanExtra("intent_account_creation_mode", false);
        // During account creation the up navigation stays off.
        if (!accountCreationMode) {
            setUpEnabled(true);
        }
    }

    protected void initContent(int contentResId, int titleResId) {
    	// Zero means no subtitle, and initContentWithSubtitle hides the subtitle view for it.
    	initContentWithSubtitle(contentResId, titleResId, 0);
    }
    
    protected final void initContentWithSubtitle(int contentResId, int titleResId, int subTitleResId) {
        // Replaces the content view with the shared shell and puts the subclass layout inside
        // frame_layout, so subclasses must call this before looking up their own views.
        super.setContentView(R.layout.edit_profile);

        // Inflate provided content view
        final ViewGroup frameLayout = (ViewGroup)this.findViewById(R.id.frame_layout);
        LayoutInflater.from(this).inflate(contentResId, frameLayout);
        // Set title
        TextView titleView = (TextView)this.findViewById(R.id.title);
        titleView.setText(titleResId);
        // Set subtitle
        TextView subTitleView = (TextView)this.findViewById(R.id.subtitle);
        if (subTitleResId != 0) {
        	subTitleView.setText(subTitleResId);
        }
        else {
        	subTitleView.setVisibility(View.GONE);
        }
        // Set click listener on submit button
        submitButton = (TextView)this.findViewById(R.id.button_save);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserEdit edit = new UserEdit();
                // Apply changes
                applyEdit(edit);

                // Start progress dialog
                saving = true;
                popup = new EngagePopup(EditProfileBaseActivity.this);
                popup.showProgress(null, getResources().getString(R.string.loading), false);

                // Submit to server
                AuthenticationManager.updateUserInfo(edit, EditProfileBaseActivity.this);
                
                // Runs straight after sending, before the server replies. Outside account creation
                // the base version does nothing, and the screen closes later in
                // onLoggedInUserChanged.
                navigateBack();
            }
        });
        // Set submit button text
        if (!accountCreationMode){
            submitButton.setText(R.string.button_save);
        }
        else {
        	submitButton.setText(R.string.button_next);
        }
    }
    
    protected final void setSubmitEnabled(boolean enabled) {
    	submitButton.setEnabled(enabled);    	
    }
    
    @Override
    public void onBackPressed() {
        // In account creation, or with nothing changed, back works normally without a prompt.
        if (!accountCreationMode && hasChanges()) {
        	dialog = new AlertDialog.Builder(this)
                // MESSAGE
                .setMessage(R.string.error_message_save_changes)
                // If you want to save the changes...
                .setPositiveButton(R.string.save_changes_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserEdit edit = new UserEdit();
                        applyEdit(edit);

                        // Start progress dialog
                        saving = true;
                        // Unlike submit, no navigateBack here; the screen closes when the save
                        // reply arrives.
                        popup = new EngagePopup(EditProfileBaseActivity.this);
                        popup.showProgress(null, getResources().getString(R.string.loading), false);

                        // Update data with server
                        AuthenticationManager.updateUserInfo(edit, EditProfileBaseActivity.this);
                    }
                })
                // If you want to exit without saving the changes..
                .setNegativeButton(R.string.discard_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Discard just closes the screen; no edit is built.
                        finish();
                    }
                }).show();
        } else {
           super.onBackPressed();
        }
    }

	@Override
	public void onPause() {
		super.onPause();
		// Dialogs close on pause, but saving stays set, so a later reply still stores the user and
		// finishes the screen.
		dismissDialogs();
	}
	
	private void dismissDialogs() {
		if ( dialog != null && dialog.isShowing() ){
			dialog.dismiss();
		}
		if ( popup != null) {
			EngagePopup.dismissProgress();
		}
	}
	
	protected void navigateBack() {
		if (accountCreationMode){
			AppNavUtil.advanceAccountCreation(this, this.getClass());
		}
	}
    
    @Override
    public final void onLoggedInUserChanged(LoggedInUser user) {
    	if (saving) {
            // Replaces the shared current-user state with the server's copy.
            Profile.setCurrentUser(user);
            if (!accountCreationMode) {
                finish();
            }
        }
        // Cleared even when the callback did not answer a save.
        saving = false;
        dismissDialogs();
    }

    @Override
    public void onError(String error) {
        dismissDialogs();
        saving = false;
        // After an error the screen stays open so the user can try again.
        new EngagePopup(this).showError2(error);
    }

    /**
     * Decides whether back shows the save-or-discard prompt.
     */
    protected abstract boolean hasChanges();
    /**
     * Fills the edit sent to the server; called on submit and when save is chosen in the back
     * prompt.
     */
    protected abstract void applyEdit(UserEdit edit);
}
