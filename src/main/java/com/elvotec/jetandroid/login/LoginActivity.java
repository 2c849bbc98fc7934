/*
 * Login screen that takes an email and password, or starts a Facebook login, and passes the
 * request to a retained LoginWorkerFragment. The activity finds or adds the worker, then points
 * the worker's callback at its own ICallback each time it is created. The worker reports results
 * back through that callback, which shows or dismisses a progress popup and opens the next
 * activity. The last typed email is saved in onPause and shown again in onCreate.
 */
package com.elvotec.jetandroid.login;

import javax.inject.Inject;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.elvotec.jetandroid.App;
import com.elvotec.jetandroid.FacebookActivity;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.dialog.EngagePopup;
import com.elvotec.jetandroid.models.Profile;
import com.elvotec.jetandroid.util.EditTextValidator;
import com.elvotec.jetandroid.views.AutoCompleteEmailTextView;
import com.elvotec.jetandroid.views.ShowPasswordView;
import com.elvotec.mobilesdk.engageweb.LoggedInUser;

/**
 * Provide new sign up and sign in
 */
public class LoginActivity extends FacebookActivity {

    private static final String TAG = LoginActivity.class.getSimpleName();
    // retain social session
    LoginWorkerFragment workerFragment;
    /**
     * Set only by showProgress; dismissPopup uses it to tell whether a progress popup was ever
     * shown.
     */
    EngagePopup popup;
    @Inject
    Profile profile;
    AutoCompleteTextView emailField;
    EditText passwordField;
    private View loginButton;
    private View createAccountButton;
    private View facebookButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        // Looks up the worker by its "worker" tag first, so after a configuration change the
        // retained instance is reused and no second worker is added.
        FragmentManager fm = getSupportFragmentManager();
        workerFragment = (LoginWorkerFragment) fm.findFragmentByTag("worker");
        if (workerFragment == null) {
            workerFragment = new LoginWorkerFragment();
            fm.beginTransaction().add(workerFragment, "worker").commit();
        }
        // Must be reassigned on every onCreate, because the worker clears its callback in onDetach
        // and would otherwise report to nobody.
        workerFragment.callback = callback;

        facebookButton = findViewById(R.id.loginwithfacebook);
        facebookButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // callbackManager is the Facebook session handle that FacebookActivity holds; the
                // worker keeps it for the login flow.
                workerFragment.loginWithFacebook(callbackManager);
            }
        });

        emailField = (AutoCompleteEmailTextView) findViewById(R.id.email);
        // The password text field sits inside ShowPasswordView, so the EditText is fetched from
        // that view.
        passwordField = ((ShowPasswordView) findViewById(R.id.password)).getEditText();
        loginButton = findViewById(R.id.send);
        createAccountButton = findViewById(R.id.createaccount);
        createAccountButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, CreateAccountActivity.class));
            }
        });

        // Shows the value stored by onPause, so the email the user typed earlier is still there
        // when they come back to this screen.
        emailField.setText(Profile.getLastEmail());

        // using keyboard to submit
        passwordField.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the GO key sends the form. Returning true for every action consumes all
                // editor actions, not just GO.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    EditTextValidator validator = new EditTextValidator(LoginActivity.this);
                    // && stops early, so the password is checked only when the email passes; the
                    // worker's login throws on empty input, so this check must come first.
                    if (validator.validateEmail(emailField) && validator.validateMinLength(passwordField)) {
                        String email = emailField.getText().toString();
                        String pw = passwordField.getText().toString();
                        workerFragment.login(email, pw);
                    }
                }
                return true;
            }
        });

        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EditTextValidator validator = new EditTextValidator(LoginActivity.this);
                if (validator.validateEmail(emailField)
                        && validator.validateMinLength(passwordField)) {
                    String email = emailField.getText().toString();
                    String pw = passwordField.getText().toString();
                    workerFragment.login(email, pw);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Also runs when CreateAccountActivity or VerifyPasswordActivity is started on top, which
        // clears the progress popup those callbacks leave showing.
        dismissPopup();
        Profile.setLastEmail(emailField.getText().toString());
    }

    void dismissPopup() {
        // Dismisses through a static call, so any progress popup is closed, not only the one in
        // the field; the field is never reset to null.
        if (popup != null) {
            EngagePopup.dismissProgress();
        }
    }

    /**
     * The worker calls these methods. Success goes to the app's start flow, a new Facebook account
     * goes to account creation, and a forbidden login goes to password verification.
     */
    private LoginWorkerFragment.ICallback callback = new LoginWorkerFragment.ICallback() {

        @Override
        public final void showProgress() {
            popup = new EngagePopup(LoginActivity.this);
            popup.showProgress(null, getResources().getString(R.string.popup_logging_in), false);
        }

        @Override
        public final void onLoginSuccess() {
            dismissPopup();
            ((App) getApplication()).startInitialActivities(null);
        }

        @Override
        public final void onExistingAccountLoggedIn() {
            dismissPopup();
            ((App) getApplication()).startInitialActivities(null);
        }

        @Override
        public final void onNewAccountLoggedIn(LoggedInUser username) {
            Intent i = new Intent(LoginActivity.this, CreateAccountActivity.class);
            i.putExtra("facebook", true);
            startActivity(i);
        }

        @Override
        public final void onLoginForbidden() {
            startActivity(new Intent(LoginActivity.this, VerifyPasswordActivity.class));
        }

        @Override
        public void onError(String error) {
            dismissPopup();
            // The error popup is a separate instance and is not stored in popup, so dismissPopup
            // does not depend on it.
            EngagePopup p = new EngagePopup(LoginActivity.this);
            p.showError2(error);
        }
    };
}
