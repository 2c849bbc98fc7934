/*
 * Startup activity that checks Google Play services and then routes the user. Logged-out users go
 * to the welcome screen, users with pending account creation go to the profile photo step, and
 * everyone else goes to the app's initial activities, with an http app link passed on as an extra.
 * It finishes itself once the user is routed. A Play services error dialog sends its outcome back
 * through onActivityResult, which retries the routing on RESULT_OK.
 */
package com.elvotec.jetandroid;

import javax.inject.Inject;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.elvotec.jetandroid.editprofile.EditProfilePhotoActivity;
import com.elvotec.jetandroid.login.WelcomeActivity;
import com.elvotec.jetandroid.models.Profile;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;

public class LauncherActivity extends DaggerActivity {

    private static final String TAG = LauncherActivity.class.getName();

    /**
     * Request code passed to the Play services error dialog; onActivityResult matches results on
     * it.
     */
    private static final int REQUEST_LOGIN = 5;

    @Inject
    Profile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts true and is cleared only when the availability check returns a non-zero status;
        // zero means the services are available.
        boolean gcmAvailable = true;
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // Any non-zero status skips the next screen. For an error the user can fix, the Play
        // services error dialog is shown (its result comes back as REQUEST_LOGIN) and cancelling it
        // finishes the activity; otherwise a toast is shown and the activity finishes.
        if (status != 0) {
            if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
                Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(status, this, REQUEST_LOGIN);
                errorDialog.setOnCancelListener(new LauncherActivity$2(this));
                errorDialog.show();
            } else {
                Toast.makeText(this, "This device is not supported.", Toast.LENGTH_LONG).show();
                finish();
            }
            gcmAvailable = false;
        }

        Log.debug(TAG, "GooglePlayServicesAvailable: " + gcmAvailable);
        if (gcmAvailable) {
            launchNextScreen();
        }
    }

    private void launchNextScreen() {
        // GCM registration runs on a background task and starts on every routing, before the login
        // check and whether or not the user is logged in.
        new LauncherActivity$1(this).execute(new Void[0]);

        Intent nextIntent = null;
        if (AuthenticationManager.isLoggedIn()) {
            if (!Profile.isAccountCreationPending()) {
                // An http scheme means the activity was opened from a link, so the full data
                // string is passed on under the SingleTripActivity.INTENT_URL_EXTRA key instead of
                // the launch intent's own extras.
                if ("http".equals(getIntent().getScheme())) {
                    String appLink = getIntent().getDataString();
                    Log.debug(TAG, appLink);
                    Bundle extras = new Bundle();
                    extras.putString("SingleTripActivity.INTENT_URL_EXTRA", appLink);
                    ((App) getApplication()).startInitialActivities(extras);
                } else {
                    ((App) getApplication()).startInitialActivities(getIntent().getExtras());
                }
            } else {
                nextIntent = new Intent(this, EditProfilePhotoActivity.class);
                // Tells EditProfilePhotoActivity that it is running in the account creation flow.
                nextIntent.putExtra("intent_account_creation_mode", true);
            }
        } else {
            nextIntent = new Intent(this, WelcomeActivity.class);
        }

        // nextIntent stays null when startInitialActivities has already started the next screens.
        if (nextIntent != null) {
            startActivity(nextIntent);
        }
        finish();

        // Passing zero for both animations removes the transition, so the launcher closes without
        // a visible animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_LOGIN:
                // The user resolved the Play services problem, so routing resumes; any other
                // result closes the launcher.
                if (resultCode == Activity.RESULT_OK) {
                    launchNextScreen();
                } else {
                    finish();
                }
                break;
            default:
                // All other request codes go to DaggerActivity.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
