/*
 * Shows the signed-in user's profile as a preference screen and lets the user edit the first and
 * last name. onCreate loads the preference XML, looks up each row and hooks validation onto the
 * two name editors. onStart fills every summary from AuthenticationManager's current user, and
 * onResume asks userFetcher to fetch the user again, passing the activity as the listener.
 * onLoggedInUserChanged stores the new user in Profile and fills the screen again. A name edit
 * sends a UserEdit holding only that name to AuthenticationManager.updateUserInfo, and errors
 * reported through onError appear in a popup.
 */
package com.elvotec.jetandroid.settings;

import javax.inject.Inject;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;

import com.elvotec.jetandroid.DaggerPreferenceActivity;
import com.elvotec.jetandroid.EngageUserFetcher;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.dialog.EngagePopup;
import com.elvotec.jetandroid.models.Profile;
import com.elvotec.jetandroid.util.CircleTransform;
import com.elvotec.jetandroid.util.PhotoLoader;
import com.elvotec.jetandroid.util.StatTextFormatter;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.AuthenticationManagerCallbacks;
import com.elvotec.mobilesdk.engageweb.LoggedInUser;
import com.elvotec.mobilesdk.engageweb.UserEdit;
import com.elvotec.mobilesdk.trips.model.StatType;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.text.DateFormat;
import java.util.Date;

public class EditProfileActivity extends DaggerPreferenceActivity implements AuthenticationManagerCallbacks.OnLoggedInUserChangedListener {
    private final static String TAG = EditProfileActivity.class.getName();
    /**
     * Filled in onCreate. The profile photo is drawn as this preference's icon by photoTarget.
     */
    Preference photoPreference;
    EditTextPreference firstNamePreference;
    EditTextPreference lastNamePreference;
    private Preference locationPreference, emailPreference, genderPreference, birthdayPreference, heightPreference, weightPreference;
    @Inject Profile profile;
    @Inject EngageUserFetcher userFetcher;
    private LoggedInUser mLoggedInUser;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findPreference call, since the keys below only exist once this
        // XML is inflated. A key whose row is of a different type makes the casts fail.
        addPreferencesFromResource(R.xml.profile_preferences);
        photoPreference = findPreference("pref_photo");

        firstNamePreference = (EditTextPreference) findPreference("pref_first_name");

        firstNamePreference.setPositiveButtonText(getString(R.string.update));
        firstNamePreference.setNegativeButtonText(getString(R.string.cancel));

        firstNamePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                String value = (String) o;
                // Returning false tells the preference framework to reject the change, so an empty
                // name is never stored or sent, and the editor keeps its old text.
                if (value == null || value.isEmpty()) {
                    new EngagePopup(EditProfileActivity.this).showError2(EditProfileActivity.this.getString(R.string.general_signin_errors_xxxx_required,"First name"));
                    return false;
                } else {
                    // The summary is updated at once, before the server has answered. It therefore
                    // shows the new name even if the update later fails.
                    firstNamePreference.setSummary(value);

                    // Only the first name is set on this edit, so the request carries a single
                    // changed field.
                    UserEdit userEdit = new UserEdit();
                    userEdit.user.setFirstName(value);
                    AuthenticationManager.updateUserInfo(userEdit, EditProfileActivity.this);
                    return true;
                }
            }
        });

        lastNamePreference = (EditTextPreference)findPreference("pref_last_name");

        lastNamePreference.setPositiveButtonText(getString(R.string.update));
        lastNamePreference.setNegativeButtonText(getString(R.string.cancel));

        lastNamePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                String value = (String) o;
                if (value == null || value.isEmpty()) {
                    new EngagePopup(EditProfileActivity.this).showError2(getResources().getString(R.string.general_signin_errors_xxxx_required,"Last name"));
                    return false;
                } else {
                    lastNamePreference.setSummary(value);

                    UserEdit userEdit = new UserEdit();
                    userEdit.user.setLastName(value);
                    AuthenticationManager.updateUserInfo(userEdit,EditProfileActivity.this);
                    return true;
                }

            }
        });
        locationPreference = findPreference("pref_location");
        emailPreference = findPreference("pref_email");
        genderPreference = findPreference("pref_gender");
        birthdayPreference = findPreference("pref_birthday");
        heightPreference = findPreference("pref_height");
        weightPreference = findPreference("pref_weight");


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shows the locally known user straight away, before the refresh started in onResume.
        // bindUser needs this user to be non-null.
        bindUser(AuthenticationManager.getCurrentUser());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another screen, so the data is fetched
        // again each time.
        userFetcher.fetchUser(this);
    }

    /**
     * Fills every summary from the given user. The user and its getProfile() must be non-null.
     */
    private void bindUser(LoggedInUser loggedInUser) {
        mLoggedInUser = loggedInUser;

        String url = mLoggedInUser.getProfileUrl();
        Log.debug(TAG, url);
        // The placeholder reaches the icon through photoTarget.onPrepareLoad. The circular
        // transform is applied before onBitmapLoaded receives the bitmap.
        PhotoLoader.createRequestCreator(EditProfileActivity.this, url)
                .placeholder(R.drawable.default_avatar)
                .transform(new CircleTransform(EditProfileActivity.this, R.dimen.big_icon_circle_diameter, R.color.white, R.dimen.big_icon_circle_border))
                .into(photoTarget);

        firstNamePreference.setSummary(mLoggedInUser.getFirstName());
        // setText loads the current name into the edit dialog, so the user edits the stored value
        // instead of a stale one.
        firstNamePreference.setText(mLoggedInUser.getFirstName());
        lastNamePreference.setSummary(mLoggedInUser.getLastName());
        lastNamePreference.setText(mLoggedInUser.getLastName());
        locationPreference.setSummary(mLoggedInUser.getProfile().city);

        emailPreference.setSummary(mLoggedInUser.email);
        genderPreference.setSummary(mLoggedInUser.getProfile().gender);
        Date birthday = mLoggedInUser.getProfile().getBirthdayDate();
        // With no birthday, the summary is left as it was, either the XML default or a value bound
        // earlier.
        if (birthday != null) {
            String formattedDate = DateFormat.getDateInstance().format(birthday);
            birthdayPreference.setSummary(formattedDate);
        }


        // Height and Weight
        String heightText;
        double rawHeight = mLoggedInUser.getProfile().getHeight();
        // Formats the raw height in the user's unit type. getFullText supplies the complete label
        // for the summary.
        heightText = new StatTextFormatter(mLoggedInUser.unitType, StatType.HEIGHT).format2(rawHeight).getFullText();
        heightPreference.setSummary(heightText);

        // Weight
        String weightText;
        double rawWeight = mLoggedInUser.getProfile().getWeight();
        weightText = new StatTextFormatter(mLoggedInUser.unitType, StatType.WEIGHT).format2(rawWeight).getFullText();
        weightPreference.setSummary(weightText);
    }

    @Override
    public final void onLoggedInUserChanged(LoggedInUser user)
    {
        // Saves the fresh user into Profile first, then redraws the screen from that same object.
        Profile.setCurrentUser(user);
        bindUser(user);
    }

    @Override
    public void onError(String message) {
        new EngagePopup(EditProfileActivity.this).showError2(message);
    }

    /**
     * Kept in a field so the target stays reachable for as long as the activity lives. Picasso
     * holds its targets only weakly, so a local instance could be collected before the load
     * finishes.
     */
    private Target photoTarget = new Target() {
        @Override
        public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            photoPreference.setIcon(new BitmapDrawable(getResources(), bitmap));
        }

        @Override
        public final void onBitmapFailed(Drawable drawable) {
            // Shows whatever drawable Picasso supplies for the failure, in place of the
            // placeholder.
            photoPreference.setIcon(drawable);

        }

        @Override
        public final void onPrepareLoad(Drawable drawable) {
            photoPreference.setIcon(drawable);

        }
    };

}
