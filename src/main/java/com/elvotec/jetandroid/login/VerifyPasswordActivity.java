/*
 * Asks the user to re-enter a password for an email prefilled from the Facebook Graph "me"
 * request, then logs in through a LoginWorkerFragment found or added under the "worker" tag. On
 * login success, if the current user is not yet connected to Facebook and a Facebook access token
 * exists, the token is posted to /social_link and the JSON reply is merged into the current user.
 * Whether that link succeeds or fails, and on every other success path, proceedWithEngageLogin
 * closes the popup and starts the app's initial activities. The popup field is shared by the
 * progress and error displays, and onPause closes any progress shown.
 */
package com.elvotec.jetandroid.login;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.elvotec.jetandroid.App;
import com.elvotec.jetandroid.DaggerActivity;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.dialog.EngagePopup;
import com.elvotec.jetandroid.models.Profile;
import com.elvotec.jetandroid.util.EditTextValidator;
import com.elvotec.jetandroid.views.ShowPasswordView;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.EngageWebClient;
import com.elvotec.mobilesdk.engageweb.EngageWebClientRequest;
import com.elvotec.mobilesdk.engageweb.EngageWebResponse;
import com.elvotec.mobilesdk.engageweb.IEngageWebClientCallback;
import com.elvotec.mobilesdk.engageweb.LoggedInUser;
import com.elvotec.mobilesdk.engageweb.SocialNetworks;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class VerifyPasswordActivity extends DaggerActivity {
    static final String TAG = VerifyPasswordActivity.class.getSimpleName();

    @SuppressWarnings("unused")
    @Inject
    Profile profile;

    /**
     * Its callback is replaced on every onCreate, so results reach the current activity instance.
     */
    LoginWorkerFragment workerFragment;

    /**
     * Holds the latest popup created by showPopup. dismissPopup and the error paths reuse it.
     */
    EngagePopup popup;
    /**
     * optString yields an empty string when the Graph reply has no email field.
     */
    String fetchedEmail;

    EditText passwordField;
    EditText emailField;
    private View submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_password);

        FragmentManager fm = getSupportFragmentManager();
        workerFragment = (LoginWorkerFragment) fm.findFragmentByTag("worker");
        // If the Fragment is non-null, then it is currently being
        // retained across a configuration change.
        if (workerFragment == null) {
            workerFragment = new LoginWorkerFragment();
            // commit is asynchronous, but the callback can still be set on the instance
            // immediately below.
            fm.beginTransaction().add(workerFragment, "worker").commit();
        }

        // Only showProgress, onLoginSuccess and onError do any work here. The new-account,
        // forbidden and existing-account callbacks are empty on this screen.
        workerFragment.callback = new LoginWorkerFragment.ICallback() {

            @Override
            public void showProgress() {
                showPopup(getResources().getString(R.string.loginDialog));
            }

            @Override
            public void onNewAccountLoggedIn(LoggedInUser user) {
            }

            @Override
            public void onLoginSuccess() {
                // verify password successfully. connect to facebook
                LoggedInUser user = AuthenticationManager.getCurrentUser();
                // Users already linked to Facebook skip the link request and go straight to
                // proceedWithEngageLogin.
                if (!user.isConnectedTo(SocialNetworks.FACEBOOK)) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        showPopup(getString(R.string.connectingFacebook));
                        Map<String, String> params = new HashMap<String, String>();
                        // The Facebook token and the service type are sent as parameters of a POST
                        // to /social_link.
                        params.put("access_token", AccessToken.getCurrentAccessToken().getToken());
                        params.put("external_service_type", SocialNetworks.FACEBOOK.toString());
                        EngageWebClient client = new EngageWebClient(new IEngageWebClientCallback() {
                            @Override
                            public void onConnectionSuccess(EngageWebResponse response) throws JSONException {
                                LoggedInUser currentUser = AuthenticationManager.getCurrentUser();
                                // The reply body is merged into the current user, which is then
                                // stored in both AuthenticationManager and Profile. A body that is
                                // not valid JSON throws JSONException out of this callback.
                                currentUser.updateFromJson(new JSONObject(response.body));
                                AuthenticationManager.setCurrentUser(currentUser);
                                Profile.setCurrentUser(currentUser);
                                proceedWithEngageLogin();
                            }

                            @Override
                            public void onConnectionFailed(String e, EngageWebResponse message) {
                                dismissPopup();
                                // A failed link is shown to the user but does not stop the flow,
                                // because the password login already succeeded.
                                popup.showError2(e);
                                proceedWithEngageLogin();
                            }
                        });

                        client.sendRequest(EngageWebClientRequest.HTTP_METHOD.POST, "/social_link", params);
                    }
                    else {
                        com.elvotec.mobilesdk.common.Log.debug(TAG, "Facebook Access Token is null. Proceed with regular Engage login.");
                        proceedWithEngageLogin();
                    }

                } else {
                    proceedWithEngageLogin();
                }
            }

            @Override
            public void onError(String e) {
                dismissPopup();
                // The screen stays open after a login error so the user can try again.
                popup.showError2(e);
            }

            @Override
            public void onLoginForbidden() {

            }

            @Override
            public void onExistingAccountLoggedIn() {

            }
        };

        // The password input sits inside ShowPasswordView, so its EditText is fetched from that
        // view.
        passwordField = ((ShowPasswordView) findViewById(R.id.loginPassword)).getEditText();
        passwordField.requestFocus();
        emailField = (EditText) findViewById(R.id.loginEmail);
        submitButton = findViewById(R.id.submitText);

        // Runs asynchronously with the current Facebook token. The email field is filled only if
        // the reply has no error.
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                Log.debug(TAG, String.valueOf(jsonObject));
                if (response.getError() != null) {
                   dismissPopup();
                   // Shows the Graph error on a new popup rather than on the popup field.
                   new EngagePopup(VerifyPasswordActivity.this).showError2(response.getError().getErrorMessage());
                }
                else {
                    fetchedEmail = jsonObject.optString("email");
                    emailField.setText(fetchedEmail);
                }
            }
        });
        request.executeAsync();

        AuthenticationManager.setCurrentUser(null);
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Go action submits. Returning true consumes every editor action,
                // including the ones that are ignored.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    EditTextValidator validator = new EditTextValidator(VerifyPasswordActivity.this);
                    // Email is checked first and then the password's minimum length. Login starts
                    // only when both pass, exactly as the submit button does.
                    if (validator.validateEmail(emailField)) {
                        if (validator.validateMinLength(passwordField)) {
                            String password = passwordField.getText().toString();
                            workerFragment.login(emailField.getText().toString(), password);
                        }
                    }
                }
                return true;
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditTextValidator validator = new EditTextValidator(VerifyPasswordActivity.this);
                if (validator.validateEmail(emailField)) {
                    if (validator.validateMinLength(passwordField)) {
                        String password = passwordField.getText().toString();
                        workerFragment.login(emailField.getText().toString(), password);
                    }
                }
            }
        });
    }

    /*
    continue the regular engage login flow
     */
    final void proceedWithEngageLogin() {
        // Closes the progress popup before startInitialActivities, called with null, takes over
        // navigation.
        dismissPopup();
        ((App) getApplication()).startInitialActivities(null);
    }

    private void showPopup(String message) {
        // Each call replaces the reference, so later dismissPopup calls reach only the newest
        // popup.
        popup = new EngagePopup(this);
        popup.showProgress(null, message, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing on pause stops a progress popup from staying up after the activity leaves the
        // foreground.
        dismissPopup();
    }

    final void dismissPopup() {
        // Does nothing when no popup has been shown yet.
        if (popup != null) {
            popup.dismissProgress();
        }
    }

}
