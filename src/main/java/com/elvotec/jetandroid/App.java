package com.elvotec.jetandroid;

import javax.inject.Inject;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.elvotec.jetandroid.log.EngageCrashReporter;
import com.elvotec.jetandroid.log.EngageLogger;
import com.elvotec.jetandroid.login.WelcomeActivity;
import com.elvotec.jetandroid.main.MainActivity;
import com.elvotec.jetandroid.models.Profile;
import com.elvotec.jetandroid.services.ServiceManager;
import com.elvotec.jetandroid.trips.SingleTripActivity;
import com.elvotec.jetandroid.util.AppNavUtil;
import com.elvotec.jetandroid.util.PrefUtil;
import com.elvotec.jetandroid.util.Util;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.IUnauthenticatedListener;
import com.elvotec.mobilesdk.engageweb.notifications.NotificationType;
import com.elvotec.mobilesdk.friends.FriendManager;
import com.elvotec.mobilesdk.social.SocialService;
import com.elvotec.mobilesdk.social.facebook.FacebookManager;

/**
 * The application: sets up logging, crash reporting and analytics, restores the saved user (through
 * Profile), starts the HUD link and friend tracking, and opens the first screens.
 */
public class App extends BaseApp {

    /** Read by DaggerModule when EngageAnalytics is first provided. */
    public Tracker tracker;

    @Inject
    Profile profile;

    @Inject
    ServiceManager serviceManager;

    @Override
    protected Object[] getModules() {
        return new Object[] { new DaggerModule(this) };
    }

    @Override
    public void onCreate() {
        Log.setLogger(new EngageLogger());
        EngageCrashReporter.init(this);
        super.onCreate();

        tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        FlurryAgent.init(this, getString(R.string.flurry_api_key));
        FacebookSdk.sdkInitialize(getApplicationContext());

        AuthenticationManager.setUnauthenticatedListener(new IUnauthenticatedListener() {
            @Override
            public void onUnauthenticated() {
                // Only the first 401 logs out; the ones after it (logout's own request among them)
                // find nobody logged in.
                if (AuthenticationManager.isLoggedIn()) {
                    logout();
                }
            }
        });

        startService(serviceManager.hudConnectivityIntent);
        startService(serviceManager.hudWebIntent);
        startService(new Intent(this, SocialService.class));
        serviceManager.startTrackingService();
    }

    /**
     * Opens MainActivity as a new task. A trip link (from LauncherActivity) opens that trip above
     * it, and a notification's extras open its target.
     */
    public void startInitialActivities(Bundle extras) {
        Profile.setAccountCreationPending(false);
        serviceManager.startTrackingService();
        Intent main = new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Intent next = null;
        if (extras != null) {
            String link = extras.getString("SingleTripActivity.INTENT_URL_EXTRA");
            if (link != null) {
                String tripId = Util.extractTripId(link);
                if (tripId != null) {
                    next = new Intent(this, SingleTripActivity.class).putExtra("key_trip_id", tripId);
                }
            } else if (extras.getBoolean("launched_activity_from_notification", false)) {
                next = AppNavUtil.create(this).forNotification(
                        (NotificationType) extras.getSerializable("intent_extra_notification_type"),
                        extras.getString("intent_extra_notification_target")).intent;
            }
        }
        if (next != null) {
            startActivities(new Intent[] { main, next });
        } else {
            startActivity(main);
        }
    }

    /**
     * Forgets the user everywhere (with the friends cached for them), stops friend tracking and
     * goes back to the welcome screen.
     */
    public void logout() {
        AuthenticationManager.logout();
        Profile.clear();
        FacebookManager.getInstance(this).logout();
        FriendManager.clearFriends(this);
        PrefUtil.clearTrackingInterval(this);
        serviceManager.stopTrackingService();
        startActivity(new Intent(this, WelcomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
