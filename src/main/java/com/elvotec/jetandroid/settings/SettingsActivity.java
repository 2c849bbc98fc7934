/*
 * Settings screen inflated from a preference XML. onCreate finds each preference and attaches a
 * listener object, whose handlers push changes to the server and analytics through this activity's
 * package-visible fields. onStart fills the tracking, units and privacy controls from the cached
 * current user. onResume hands this activity to the user fetcher and sends a GET for notification
 * settings. onLoggedInUserChanged repeats the fill-in; onSettingsLoaded and onError are the
 * NotificationSettingsCallback methods, and the manager is constructed with this activity.
 */
package com.elvotec.jetandroid.settings;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.SwitchPreference;

import com.elvotec.jetandroid.DaggerPreferenceActivity;
import com.elvotec.jetandroid.EngageUserFetcher;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.dialog.EngagePopup;
import com.elvotec.jetandroid.log.EngageAnalytics;
import com.elvotec.jetandroid.models.Profile;
import com.elvotec.jetandroid.services.ServiceManager;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.AuthenticationManagerCallbacks.OnLoggedInUserChangedListener;
import com.elvotec.mobilesdk.engageweb.EngageWebClient;
import com.elvotec.mobilesdk.engageweb.EngageWebClientRequest;
import com.elvotec.mobilesdk.engageweb.LoggedInUser;
import com.elvotec.mobilesdk.engageweb.notifications.NotificationSettingsManager;
import com.elvotec.mobilesdk.engageweb.notifications.NotificationSettingsManager.NotificationSettingsCallback;
import com.elvotec.mobilesdk.engageweb.notifications.NotificationType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class SettingsActivity extends DaggerPreferenceActivity
        implements OnLoggedInUserChangedListener, NotificationSettingsCallback {
    static final String TAG = SettingsActivity.class.getName();
    /**
     * Package-private so the version click listener can increment and reset it.
     */
    int versionClickCount;
    /**
     * Injected fields are package-private so the injection adapter and the listener classes in
     * this package can assign or read them.
     */
    @Inject ServiceManager serviceManager;
    @Inject Profile profile;
    @Inject EngageUserFetcher engageUserFetcher;
    @Inject EngageAnalytics engageAnalytics;
    private SwitchPreference trackingPreference;
    private ListPreference unitsPreference;
    private ListPreference privacyPreference;
    private Preference versionPreference;
    private Preference licensesPreference;
    private Preference emailPreference;
    private List<CheckBoxPreference> notificationPreferences;
    /**
     * Created at the end of onCreate, after the checkbox listeners are bound; those listeners read
     * it only when a checkbox changes.
     */
    NotificationSettingsManager notificationSettingsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any findPreference call, which finds nothing until the XML is inflated.
        addPreferencesFromResource(R.xml.preferences);


        trackingPreference = (SwitchPreference) findPreference("prefs_tracking");
        privacyPreference = (ListPreference) findPreference("pref_default_privacy");
        unitsPreference = (ListPreference) findPreference("pref_units");
        versionPreference = findPreference("pref_key_version");
        versionPreference.setSummary(getVersionSummary());

        versionPreference.setOnPreferenceClickListener(new SettingsActivity$1(this));
        licensesPreference = findPreference("pref_key_licenses");
        licensesPreference.setOnPreferenceClickListener(new SettingsActivity$2(this));

        emailPreference = findPreference("pref_email");
        emailPreference.setOnPreferenceClickListener(new SettingsActivity$3(this));

        findPreference("pref_faq").setOnPreferenceClickListener(new SettingsActivity$4(this));

        findPreference("pref_privacy").setOnPreferenceClickListener(new SettingsActivity$5(this));

        findPreference("pref_developers").setOnPreferenceClickListener(new SettingsActivity$6(this));

        // Each lookup uses a NotificationType key, so the XML must hold a CheckBoxPreference under
        // every one of these keys, or the cast or later calls fail.
        notificationPreferences = new ArrayList<>();
        notificationPreferences.add((CheckBoxPreference) findPreference(NotificationType.FRIEND_REQUEST.key));
        notificationPreferences.add((CheckBoxPreference) findPreference(NotificationType.FRIEND_ACCEPT.key));
        notificationPreferences.add((CheckBoxPreference) findPreference(NotificationType.LIKES.key));
        notificationPreferences.add((CheckBoxPreference) findPreference(NotificationType.COMMENTS.key));
        notificationPreferences.add((CheckBoxPreference) findPreference(NotificationType.ADDITIONAL_COMMENTS.key));
        notificationPreferences.add((CheckBoxPreference) findPreference(NotificationType.ADDED_TO_TRIP.key));
        notificationPreferences.add((CheckBoxPreference) findPreference(NotificationType.COMMENT_MENTION.key));
        notificationPreferences.add((CheckBoxPreference) findPreference
                (NotificationType.TRIP_DESCRIPTION_MENTION.key));
        notificationPreferences.add((CheckBoxPreference) findPreference(NotificationType.PHOTO_MENTION.key));
        notificationPreferences.add((CheckBoxPreference) findPreference(NotificationType.TRIP_COMPLETED.key));

        trackingPreference.setOnPreferenceChangeListener(new SettingsActivity$7(this));

        privacyPreference.setOnPreferenceChangeListener(new SettingsActivity$8(this));

        unitsPreference.setOnPreferenceChangeListener(new SettingsActivity$9(this));

        bindNotificationListeners();
        notificationSettingsManager = new NotificationSettingsManager(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // updateFromUser dereferences the user, so this relies on a current user being present.
        LoggedInUser loggedInUser = AuthenticationManager.getCurrentUser();
        updateFromUser(loggedInUser);
    }

    @Override
    protected void onResume() {
        super.onResume();
        engageUserFetcher.fetchUser(this);
        NotificationSettingsManager manager = notificationSettingsManager;
        // The null parameter map sends a GET with no body; the reply goes to the manager's
        // callback.
        new EngageWebClient(manager.callback).sendRequest(EngageWebClientRequest.HTTP_METHOD.GET,
                "/me/notification_settings.json", null);
    }

    @Override
    public final void onSettingsLoaded(Map<NotificationType, Boolean> notificationSettings) {
        // A null map leaves every checkbox unchanged, and a checkbox whose type is absent from the
        // map keeps its current state.
        if (notificationSettings != null) {
            for (CheckBoxPreference checkBoxPreference : notificationPreferences) {
                NotificationType notificationType = NotificationType.fromKey(checkBoxPreference
                        .getKey());
                if (notificationSettings.containsKey(notificationType)) {
                    // setChecked does not call the change listener, so loading server values does
                    // not trigger a PUT back.
                    checkBoxPreference.setChecked(notificationSettings.get(notificationType));
                }
            }
        }
    }

    @Override
    public void onError(String message) {
        EngagePopup engagePopup = new EngagePopup(this);
        engagePopup.showError2(message);
    }

    private void bindNotificationListeners() {
        // Each listener gets its own checkbox, so one handler class serves all ten entries and
        // reads its key from that checkbox.
        for (Preference checkBoxPreference : notificationPreferences) {

            checkBoxPreference.setOnPreferenceChangeListener(
                    new SettingsActivity$10(this, checkBoxPreference));
        }
    }

    private void updateFromUser(LoggedInUser loggedInUser) {
        // setChecked and setValueIndex do not call change listeners, so refreshing from the user
        // does not send updates to the server.
        trackingPreference.setChecked(loggedInUser.isBuddyTrackingEnabled());

        // Entry 0 is metric, entry 1 imperial
        int units = loggedInUser.unitType.equals(LoggedInUser.UNIT_TYPE.METRIC) ? 0 : 1;

        // One index sets both the label and the stored value; any non-metric unit type falls to
        // index 1.
        unitsPreference.setSummary(unitsPreference.getEntries()[units]);
        unitsPreference.setValueIndex(units);

        // Privacy runs the other way from units: a public user gives index 1 and the second
        // entry's label.
        int privacy = loggedInUser.isPrivacyPublic() ? 1 : 0;
        privacyPreference.setValueIndex(privacy);
        privacyPreference.setSummary(privacyPreference.getEntries()[privacy]);
    }

    /**
     * Formats the package's versionName into a string resource. On NameNotFoundException it logs
     * and returns null, which reaches setSummary and the feedback email body.
     */
    String getVersionSummary() {
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            return getResources().getString(R.string.settings_version_string, version);
        } catch (PackageManager.NameNotFoundException e) {
            Log.info(TAG, e.getMessage(), e);
        }
        return null;
    }


    @Override
    public final void onLoggedInUserChanged(LoggedInUser loggedInUser) {
        // Stores the new user as the app-wide current profile before refreshing the controls from
        // it.
        Profile.setCurrentUser(loggedInUser);
        updateFromUser(loggedInUser);
    }
}
