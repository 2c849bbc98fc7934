package com.elvotec.jetandroid.settings;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.MediaStore;
import android.support.v7.widget.SearchView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvotec.jetandroid.App;
import com.elvotec.jetandroid.LauncherActivity;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.editprofile.EditGenderActivity;
import com.elvotec.jetandroid.editprofile.EditHeightActivity;
import com.elvotec.jetandroid.editprofile.EditLocationActivity;
import com.elvotec.jetandroid.editprofile.EditProfilePhotoActivity;
import com.elvotec.jetandroid.editprofile.SearchLocationActivity;
import com.elvotec.jetandroid.main.MainActivity;
import com.elvotec.jetandroid.models.Profile;
import com.elvotec.jetandroid.util.AppNavUtil;
import com.elvotec.jetandroid.util.PhotoLoader;
import com.elvotec.jetandroid.views.ShowPasswordView;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.AuthenticationManagerCallbacks;
import com.elvotec.mobilesdk.engageweb.LoggedInUser;
import com.elvotec.mobilesdk.engageweb.SocialNetworks;
import com.elvotec.mobilesdk.engageweb.StandInServerTest;
import com.elvotec.stubs.placesearch.PlaceSearchServer;
import com.facebook.AccessToken;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Settings, the profile and its edit screens, finishing account creation, e-mail, password, linked accounts. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends StandInServerTest {

    /**
     * Place-search stub for the running test, created in startPlaceSearch and stopped in
     * stopPlaceSearch, so no two tests share one.
     */
    private PlaceSearchServer places;

    @Before
    public void startPlaceSearch() throws Exception {
        places = new PlaceSearchServer();
        // Port 0 lets the stub take any free port, which is why the host property can only be
        // built after start() has run.
        places.start(0);
        System.setProperty("places.api.host", "127.0.0.1:" + places.getPort());
        System.setProperty("places.api.scheme", "http");
        // Login must come first: Profile.setCurrentUser takes the user that AuthenticationManager
        // holds after login, and without it the screens have no user to show.
        login("anna@example.com", "secret1");
        Profile.setCurrentUser(AuthenticationManager.getCurrentUser());
    }

    @After
    public void stopPlaceSearch() throws Exception {
        places.stop();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        // setup() runs the activity through create, start, resume and visible; settle() then lets
        // loads begun in those callbacks finish before the test reads the screen.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    private static <T extends Activity> T open(Class<T> screen) throws Exception {
        // Builds an explicit intent for the screen class from the application context, for screens
        // that need no extras.
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Lets posted work (the number picker reports after 100 ms) and replies reach the screen. */
    private static void settle() throws Exception {
        // Five rounds of 150 ms advance the paused main looper by 750 ms in all, well past the
        // picker's 100 ms delay; the 10 ms real sleep gives background threads time to post
        // replies, which the next round then runs.
        for (int i = 0; i < 5; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(150));
            Thread.sleep(10);
        }
    }

    /** The user as the server keeps it. */
    public static LoggedInUser serverUser() throws Exception {
        // One-element array so the anonymous listener can hand the user back; onError leaves it
        // null, so await keeps polling instead of returning a stale value.
        final LoggedInUser[] user = new LoggedInUser[1];
        AuthenticationManager.refreshUserInfo(new AuthenticationManagerCallbacks.OnLoggedInUserChangedListener() {
            @Override
            public void onLoggedInUserChanged(LoggedInUser loggedInUser) {
                user[0] = loggedInUser;
            }

            @Override
            public void onError(String error) {
            }
        });
        await(() -> user[0] != null);
        return user[0];
    }

    /** What the user does in a ListPreference's dialog or an EditTextPreference's. */
    private static void choose(Preference preference, String value) {
        // Runs the change listener first and commits the value only when it returns true, as the
        // preference framework does; a refused value leaves the old text in place, which the
        // empty-name test relies on. Any preference that is not a ListPreference is cast to
        // EditTextPreference.
        if (preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value)) {
            if (preference instanceof ListPreference) {
                ((ListPreference) preference).setValue(value);
            } else {
                ((EditTextPreference) preference).setText(value);
            }
        }
    }

    private static void clickRow(PreferenceActivity screen, String key) {
        ListView list = screen.getListView();
        // Finds the row by identity against findPreference and clicks that position; a key with no
        // row clicks nothing and gives no error.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == screen.findPreference(key)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
    }

    @Test
    public void settingsShowTheUserAndSendChanges() throws Exception {
        final SettingsActivity settings = open(SettingsActivity.class);
        // Both summaries start from the logged-in user's seeded values.
        assertEquals("Metric", settings.findPreference("pref_units").getSummary());
        assertEquals("Public", settings.findPreference("pref_default_privacy").getSummary());

        // A notification box goes to the server; the next settings screen loads it from there.
        CheckBoxPreference likes = (CheckBoxPreference) settings.findPreference("likes");
        assertTrue(likes.isChecked());
        // Clicking the checked row turns it off; the second settings screen confirms the server
        // kept that.
        clickRow(settings, "likes");

        // One change at a time, as a user makes them: each reply shows the whole user.
        clickRow(settings, "prefs_tracking");
        // Waits until the server has tracking on, then lets that reply reach the screen before the
        // next change is sent.
        await(() -> serverUser().isBuddyTrackingEnabled());
        settle();
        // The value "false" for units is what the screen shows as Imperial; the same value for
        // privacy shows as Private, as the awaits below check.
        choose(settings.findPreference("pref_units"), "false");
        await(() -> "Imperial".equals(String.valueOf(settings.findPreference("pref_units").getSummary())));
        choose(settings.findPreference("pref_default_privacy"), "false");
        await(() -> "Private".equals(String.valueOf(settings.findPreference("pref_default_privacy").getSummary())));
        LoggedInUser kept = serverUser();
        assertEquals(LoggedInUser.UNIT_TYPE.IMPERIAL, kept.unitType);
        assertFalse(kept.isPrivacyPublic());

        // A fresh screen has nothing cached from the first, so its checkbox states come from the
        // server.
        final SettingsActivity again = open(SettingsActivity.class);
        await(() -> !((CheckBoxPreference) again.findPreference("likes")).isChecked());
        assertTrue(((CheckBoxPreference) again.findPreference("comments")).isChecked());

        // Eight taps on the version entry toggle the photo loader's other mode; eight more, back.
        boolean mode = ReflectionHelpers.getStaticField(PhotoLoader.class, "catModeEnabled");
        for (int i = 0; i < 8; i++) {
            clickRow(again, "pref_key_version");
        }
        assertNotEquals(mode, ReflectionHelpers.getStaticField(PhotoLoader.class, "catModeEnabled"));
        for (int i = 0; i < 8; i++) {
            clickRow(again, "pref_key_version");
        }
        assertEquals(mode, ReflectionHelpers.getStaticField(PhotoLoader.class, "catModeEnabled"));
        clickRow(again, "pref_linked_accounts");
        // getNextStartedActivity pops the intent recorded when the linked-accounts row was
        // clicked.
        assertEquals(SocialLinkActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileNamesAreEditedInPlaceAndAnEmptyNameIsRefused() throws Exception {
        final EditProfileActivity profile = open(EditProfileActivity.class);
        EditTextPreference first = (EditTextPreference) profile.findPreference("pref_first_name");
        // The summary shows the seeded first name.
        assertEquals("Anna", first.getSummary());

        // An empty name makes the listener return false: a toast appears and the stored text stays
        // unchanged.
        choose(first, "");
        assertEquals("First name is required", ShadowToast.getTextOfLatestToast());
        assertEquals("Anna", first.getText());

        choose(first, "Annie");
        // Waits for the cached user to change first, so the server check that follows is not
        // racing the reply.
        await(() -> "Annie".equals(AuthenticationManager.getCurrentUser().getFirstName()));
        assertEquals("Annie", serverUser().getFirstName());

        // The gender row starts its own screen instead of editing in place.
        clickRow(profile, "pref_gender");
        assertEquals(EditGenderActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editScreenSavesAndClosesAndBackAsksToDiscard() throws Exception {
        EditGenderActivity gender = open(EditGenderActivity.class);
        gender.findViewById(R.id.female).performClick();
        // Back after an unsaved change asks first; the negative button discards the change.
        gender.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the click handling that the dialog posted to the main looper, after which the
        // screen is finishing.
        shadowOf(getMainLooper()).idle();
        assertTrue(gender.isFinishing());
        assertNotEquals("female", serverUser().getProfile().gender);

        final EditGenderActivity again = open(EditGenderActivity.class);
        again.findViewById(R.id.female).performClick();
        // Save sends the change and closes the screen, so the server holds the value once
        // finishing is true.
        again.findViewById(R.id.button_save).performClick();
        await(again::isFinishing);
        assertEquals("female", serverUser().getProfile().gender);
    }

    /** Searches the city on the search screen and hands its result back to the location screen. */
    private static void chooseCity(EditLocationActivity location, String query) throws Exception {
        // The location button starts the search screen for a result; the search screen is built
        // from that very intent, so its extras carry over.
        location.findViewById(R.id.locationButton).performClick();
        ShadowActivity.IntentForResult request = shadowOf(location).getNextStartedActivityForResult();
        final SearchLocationActivity search = open(SearchLocationActivity.class, request.intent);
        ((SearchView) ReflectionHelpers.getField(search, "searchView")).setQuery(query, false);
        final ListView results = (ListView) search.findViewById(R.id.location_list);
        // Waits for the place-search stub's answers to fill the list before choosing the first
        // one.
        await(() -> results.getAdapter().getCount() > 0);
        results.performItemClick(null, 0, 0);
        await(search::isFinishing);
        // Hands the search screen's result code and data back to the location screen, as the
        // framework would on return.
        shadowOf(location).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    @Test
    public void cityIsSearchedAndSavedWithItsCountry() throws Exception {
        EditLocationActivity location = open(EditLocationActivity.class);
        // The query "zerm" gets the stub's Zermatt entry as its first result.
        chooseCity(location, "zerm");
        assertEquals("Zermatt, Valais, Switzerland", ((TextView) location.findViewById(R.id.locationButton)).getText().toString());
        location.findViewById(R.id.button_save).performClick();
        await(location::isFinishing);
        LoggedInUser kept = serverUser();
        assertEquals("Zermatt, Valais, Switzerland", kept.getProfile().city);
        // The country's ISO code is saved along with the city text.
        assertEquals("CH", kept.getProfile().iso);
    }

    @Test
    public void heightFollowsThePickerWhenItScrolls() throws Exception {
        EditHeightActivity height = open(EditHeightActivity.class);
        TextView shown = (TextView) height.findViewById(R.id.primary_value);
        // The picker opens on the height of 175.
        assertEquals("175", shown.getText().toString());
        ((TwoWayView) height.findViewById(R.id.number_picker_list)).scrollBy(400);
        settle();
        String picked = shown.getText().toString();
        assertNotEquals("175", picked);
        height.findViewById(R.id.button_save).performClick();
        await(height::isFinishing);
        // Only asserts that the value changed, then checks that the server kept exactly what the
        // screen showed, parsed as a double within 0.001.
        assertEquals(Double.parseDouble(picked), serverUser().getProfile().getHeight(), 0.001);
    }

    @Test
    public void photoFromTheCameraIsCroppedAndUploaded() throws Exception {
        // With the camera feature on, the photo dialog offers the camera; the loop below checks
        // that the second item starts image capture.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        String before = serverUser().getProfileUrl();
        EditProfilePhotoActivity photo = open(EditProfilePhotoActivity.class);
        photo.findViewById(R.id.profile_photo).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        // The camera, then the crop, each write the file they were given.
        for (String step : new String[] {MediaStore.ACTION_IMAGE_CAPTURE, "com.android.camera.action.CROP"}) {
            ShadowActivity.IntentForResult request = shadowOf(photo).getNextStartedActivityForResult();
            assertEquals(step, request.intent.getAction());
            // Each step carries its output file as a URI in EXTRA_OUTPUT; mkdirs lets the write
            // succeed when the directory does not exist yet.
            File file = new File(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Writes a real 64 by 64 JPEG at quality 90, so the following step can decode the
                // file.
                Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // RESULT_OK with no data: the screen reads the file from the URI it handed out.
            shadowOf(photo).receiveResult(request.intent, Activity.RESULT_OK, null);
        }
        photo.findViewById(R.id.button_save).performClick();
        await(photo::isFinishing);
        // A new profile URL on the server shows that the cropped photo was uploaded.
        assertNotEquals(before, serverUser().getProfileUrl());
    }

    @Test
    public void pendingAccountCreationChainsThroughTheStepsToMain() throws Exception {
        // Set before the launcher starts, so the launcher routes into account creation.
        Profile.setAccountCreationPending(true);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // The launcher's start is recorded on the application's shadow, where the first step's
        // intent is read.
        Intent next = shadowOf((App) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Reads the flow list by reflection, so the test follows whatever order the app defines.
        List<Class> flow = ReflectionHelpers.getStaticField(AppNavUtil.class, "accountCreationFlow");
        for (Class step : flow) {
            assertEquals(step.getName(), next.getComponent().getClassName());
            // Each step is started in account-creation mode.
            assertTrue(next.getBooleanExtra("intent_account_creation_mode", false));
            Activity screen = open(step.asSubclass(Activity.class), next);
            if (screen instanceof EditLocationActivity) {
                // The location step needs a city before it can move on; "whist" picks the stub's
                // Whistler entry.
                chooseCity((EditLocationActivity) screen, "whist");
            }
            // A step moves on through its navigate button when its layout has one, otherwise
            // through its save button.
            screen.findViewById(screen.findViewById(R.id.navigate) != null ? R.id.navigate : R.id.button_save).performClick();
            settle();
            // After the last step this intent is the one that leaves the flow.
            next = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Finishing the flow clears the pending flag.
        assertFalse(Profile.isAccountCreationPending());
        LoggedInUser kept = serverUser();
        assertEquals("Whistler, British Columbia, Canada", kept.getProfile().city);
        // The test enters no birthday and never touches privacy, so these are the values the steps
        // saved on their own.
        assertEquals("1980-01-01", kept.getProfile().birthday);
        assertTrue(kept.isPrivacyPublic());
    }

    /**
     * Types into the edit text that ShowPasswordView wraps.
     */
    private static void enterPassword(Activity screen, int id, String password) {
        ((ShowPasswordView) screen.findViewById(id)).getEditText().setText(password);
    }

    @Test
    public void emailChangeRechecksThePassword() throws Exception {
        ChangeEmailActivity change = open(ChangeEmailActivity.class);
        ((EditText) change.findViewById(R.id.email)).setText("anna.berg@example.com");
        enterPassword(change, R.id.password, "wrong12");
        change.findViewById(R.id.next_btn).performClick();
        // Any toast marks the refused attempt; the screen stays open and the cached e-mail is
        // unchanged.
        await(() -> ShadowToast.getLatestToast() != null);
        assertFalse(change.isFinishing());
        assertEquals("anna@example.com", AuthenticationManager.getCurrentUser().email);

        // Same e-mail with the right password; this time the screen closes and the server holds
        // the new address.
        enterPassword(change, R.id.password, "secret1");
        change.findViewById(R.id.next_btn).performClick();
        await(change::isFinishing);
        assertEquals("anna.berg@example.com", serverUser().email);
    }

    @Test
    public void passwordChangeNeedsTheOldPassword() throws Exception {
        ChangePasswordActivity change = open(ChangePasswordActivity.class);
        enterPassword(change, R.id.current_password, "wrong12");
        enterPassword(change, R.id.password, "secret9");
        change.findViewById(R.id.submit_change).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        // A wrong current password is refused with a toast and the screen stays open.
        assertFalse(change.isFinishing());

        enterPassword(change, R.id.current_password, "secret1");
        change.findViewById(R.id.submit_change).performClick();
        await(change::isFinishing);
        // Logging in with the new password shows that the server stored it.
        login("anna@example.com", "secret9");
    }

    @Test
    public void facebookLinksAndUnlinksAndOtherNetworksSaySo() throws Exception {
        // Fixes the Facebook identity that linking will report for this account.
        AccessToken.setIdentity("2001", "anna@example.com");
        SocialLinkActivity link = open(SocialLinkActivity.class);
        ListView rows = (ListView) link.findViewById(R.id.link_settings_listview);
        rows.performItemClick(null, 0, 0);
        await(() -> AuthenticationManager.getCurrentUser().isConnectedTo(SocialNetworks.FACEBOOK));
        // Builds row 0's view afresh from the adapter to read its current state label.
        assertEquals("Facebook linked", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.link_network_state)).getText());
        assertTrue(serverUser().isConnectedTo(SocialNetworks.FACEBOOK));

        // A second click on the linked row unlinks; settle() lets the reply finish before the
        // server is asked.
        rows.performItemClick(null, 0, 0);
        await(() -> !AuthenticationManager.getCurrentUser().isConnectedTo(SocialNetworks.FACEBOOK));
        settle();
        assertFalse(serverUser().isConnectedTo(SocialNetworks.FACEBOOK));

        // Row 3 is a network this app cannot sign in to, so it only shows a toast.
        rows.performItemClick(null, 3, 3);
        assertEquals("Signing in to this network is not available in this app.", ShadowToast.getTextOfLatestToast());
    }
}
