/*
 * Collects the sign-up details and sends the user through the terms screen before any account
 * request is made. The request itself runs in a retained worker fragment, so it survives a
 * rotation. After each recreation the new screen reconnects its callback to that fragment. The
 * callback shows progress, then either opens the profile photo step as a fresh task or shows the
 * error. The facebook flag changes two things: which fields are checked, and which worker call is
 * made once the terms are accepted.
 */
package com.elvotec.jetandroid.login;

import javax.inject.Inject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.elvotec.jetandroid.DaggerActivity;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.dialog.EngagePopup;
import com.elvotec.jetandroid.editprofile.EditProfilePhotoActivity;
import com.elvotec.jetandroid.models.Profile;
import com.elvotec.jetandroid.util.EditTextValidator;
import com.elvotec.jetandroid.views.ShowPasswordView;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.LoggedInUser;

/**
 * Creates an account from a name, e-mail and password once the terms are accepted, then starts
 * the profile steps. With the extra "facebook" the account already exists (made by the Facebook
 * sign-in): its name and e-mail are shown and only the terms are asked for.
 */
public class CreateAccountActivity extends DaggerActivity {

    /**
     * Request code that marks the terms screen's result.
     */
    private static final int REQUEST_TERMS = 1;

    @Inject
    Profile profile;

    EditText firstNameField, lastNameField, passwordField;
    AutoCompleteTextView emailField;
    EngagePopup popup;
    /**
     * Read once in onCreate from the launching intent.
     */
    boolean facebook;
    CreateAccountWorkerFragment workerFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);
        setUpEnabled(true);
        facebook = getIntent().getBooleanExtra("facebook", false);

        FragmentManager fm = getSupportFragmentManager();
        // After a rotation, the retained worker already exists and is found again by its tag, so a
        // request in progress is not started twice.
        workerFragment = (CreateAccountWorkerFragment) fm.findFragmentByTag("worker");
        if (workerFragment == null) {
            workerFragment = new CreateAccountWorkerFragment();
            fm.beginTransaction().add(workerFragment, "worker").commit();
        }
        // Reassigned on each creation, so results reach this screen instead of the one destroyed
        // by the rotation.
        workerFragment.callback = callback;

        firstNameField = (EditText) findViewById(R.id.first_name);
        lastNameField = (EditText) findViewById(R.id.last_name);
        emailField = (AutoCompleteTextView) findViewById(R.id.email);
        passwordField = ((ShowPasswordView) findViewById(R.id.password)).getEditText();
        if (facebook) {
            // Shows the name and e-mail the Facebook account came with; it needs no password.
            LoggedInUser user = AuthenticationManager.getCurrentUser();
            firstNameField.setText(user.getFirstName());
            lastNameField.setText(user.getLastName());
            emailField.setText(user.email);
            // Locked, so the fields show exactly the account that the terms will apply to.
            for (View field : new View[] { firstNameField, lastNameField, emailField }) {
                field.setEnabled(false);
            }
            findViewById(R.id.password).setVisibility(View.GONE);
        }
        findViewById(R.id.send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EditTextValidator validator = new EditTextValidator(CreateAccountActivity.this);
                // Checks stop at the first failure, so only that field reports an error; the
                // Facebook mode skips all checks because it has no password.
                if (facebook || (validator.validateNotEmpty(firstNameField)
                        && validator.validateNotEmpty(lastNameField)
                        && validator.validateEmail(emailField)
                        && validator.validateMinLength(passwordField))) {
                    // The action asks the terms screen for an accept flow; only its RESULT_OK
                    // result leads on to creation.
                    startActivityForResult(new Intent(CreateAccountActivity.this, TermsOfServiceActivity.class)
                            .setAction("intent_terms_accept"), REQUEST_TERMS);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A declined or cancelled terms screen leaves no account request behind.
        if (requestCode == REQUEST_TERMS && resultCode == Activity.RESULT_OK) {
            if (facebook) {
                workerFragment.createFacebookAccount();
            } else {
                // The fields are read again here, after the terms screen, so they are the values
                // the user submitted.
                workerFragment.createAccount(firstNameField.getText().toString(), lastNameField.getText().toString(),
                        emailField.getText().toString(), passwordField.getText().toString());
            }
        }
    }

    private CreateAccountWorkerFragment.ICallback callback = new CreateAccountWorkerFragment.ICallback() {
        @Override
        public void showProgress() {
            // Kept in a field, although it is later closed through the static dismissProgress.
            popup = new EngagePopup(CreateAccountActivity.this);
            popup.showProgress(null, getString(R.string.popup_creating_account), false);
        }

        @Override
        public void onAccountCreated() {
            EngagePopup.dismissProgress();
            // Clearing the task removes the sign-up screens from the back stack, so Back cannot
            // return to this screen.
            startActivity(new Intent(CreateAccountActivity.this, EditProfilePhotoActivity.class)
                    .putExtra("intent_account_creation_mode", true)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        }

        @Override
        public void onError(String error) {
            // Progress is closed before the error popup opens, so the two never show together.
            EngagePopup.dismissProgress();
            new EngagePopup(CreateAccountActivity.this).showError2(error);
        }
    };
}
