package com.elvotec.jetandroid;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;

import com.elvotec.jetandroid.alltime.MyAllTimeFragment;
import com.elvotec.jetandroid.device.pairing.PairingAttemptHelper;
import com.elvotec.jetandroid.dialog.EngagePopup;
import com.elvotec.jetandroid.editprofile.EditProfilePhotoActivity;
import com.elvotec.jetandroid.friends.FriendsMainFragment;
import com.elvotec.jetandroid.live.LiveFragment;
import com.elvotec.jetandroid.login.WelcomeActivity;
import com.elvotec.jetandroid.main.MainActivity;
import com.elvotec.jetandroid.models.Profile;
import com.elvotec.jetandroid.notifications.GcmManager;
import com.elvotec.jetandroid.services.EngageFriendService;
import com.elvotec.jetandroid.services.EngageHudConnectivityService;
import com.elvotec.jetandroid.timeline.MainTimelineFragment;
import com.elvotec.jetandroid.trips.SingleTripActivity;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.StandInServerTest;
import com.elvotec.mobilesdk.engageweb.notifications.EngageNotificationsFetcher;
import com.elvotec.mobilesdk.btmfi.BTMfiSessionManager;
import com.elvotec.mobilesdk.bttransport.BTTransportManager;
import com.elvotec.mobilesdk.friends.FriendManager;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityHelper;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityService;
import com.elvotec.mobilesdk.hudconnectivity.HUDStateUpdateListener.HUD_STATE;
import com.elvotec.mobilesdk.hudsync.TripSyncManager;
import com.elvotec.mobilesdk.social.facebook.FacebookManager;
import com.elvotec.os.connectivity.http.HUDHttpBTConnection;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.elvotec.mobilesdk.location.EngageLocationManager;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.squareup.picasso.Picasso;
import com.elvotec.jetandroid.util.PhotoLoader;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The start: LauncherActivity routes by the saved user, and the saved user outlives the process. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends StandInServerTest {

    private App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    private Intent launch() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * The screens open the trips database through OpenHelperManager and the live map's location
     * manager, and keep both for the life of the process; drop them so the next test makes its own.
     * The same goes for the local broadcasts (screens left open keep their receivers there), the
     * notifications and friends caches, the push token, the Facebook session, the HUD link and sync
     * and every other static a test can change. Requests still running end first, here, against this
     * test's server and database.
     */
    public static void releaseProcessSingletons() throws Exception {
        final ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        await(() -> requests.getActiveCount() == 0 && shadowOf(getMainLooper()).isIdle());
        if (BTTransportManager.current != null) {
            BTTransportManager.current.disconnect();
        }
        Field count = OpenHelperManager.class.getDeclaredField("instanceCount");
        count.setAccessible(true);
        count.setInt(null, 1);
        OpenHelperManager.releaseHelper();
        ReflectionHelpers.setStaticField(EngageLocationManager.class, "instance", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(EngageNotificationsFetcher.class, "notifications", null);
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        ReflectionHelpers.setStaticField(PhotoLoader.class, "picasso", null);
        ReflectionHelpers.setStaticField(PhotoLoader.class, "authPicasso", null);
        ReflectionHelpers.setStaticField(GcmManager.class, "registrationId", null);
        ReflectionHelpers.setStaticField(AuthenticationManager.class, "unauthenticatedListener", null);
        ReflectionHelpers.setStaticField(FriendManager.class, "cachedFriends", null);
        ReflectionHelpers.setStaticField(EngageNotificationsFetcher.class, "unseenCount", 0);
        ReflectionHelpers.setStaticField(FacebookManager.class, "instance", null);
        ReflectionHelpers.setStaticField(LoginManager.class, "instance", null);
        AccessToken.setIdentity(null, null);
        AccessToken.setCurrentAccessToken(null);
        ReflectionHelpers.setStaticField(ShareDialog.class, "lastShown", null);
        ReflectionHelpers.setStaticField(GoogleAnalytics.class, "instance", null);
        ReflectionHelpers.setStaticField(HUDConnectivityHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(HUDConnectivityService.class, "hudState", HUD_STATE.DISCONNECTED);
        ReflectionHelpers.setStaticField(EngageHudConnectivityService.class, "hudInfo", null);
        ReflectionHelpers.setStaticField(TripSyncManager.class, "instance", null);
        ReflectionHelpers.setStaticField(TripSyncManager.class, "syncInProgress", false);
        TripSyncManager.lastSyncTime = 0;
        ReflectionHelpers.setStaticField(BTMfiSessionManager.class, "instance", null);
        HUDHttpBTConnection.sppService = null;
        ReflectionHelpers.setStaticField(PairingAttemptHelper.class, "failedAttempts", 0);
        ReflectionHelpers.setStaticField(EngageFriendService.class, "trackingIntervalMs", 120000);
        ReflectionHelpers.setStaticField(MainTimelineFragment.class, "filterIndex", 1);
        ReflectionHelpers.setStaticField(EngagePopup.class, "dialog", null);
        ReflectionHelpers.setStaticField(EngagePopup.class, "toast", null);
        ReflectionHelpers.setStaticField(PhotoLoader.class, "timestampSuffix", null);
        ReflectionHelpers.setStaticField(PhotoLoader.class, "catModeEnabled", false);
        // FileProvider keeps each authority's roots for the process; each test has its own cache dir.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    private void saveUser() throws Exception {
        saveUser("anna@example.com", "secret1");
    }

    /** Logs in and saves the user, as an earlier session would have. */
    public static void saveUser(String email, String password) throws Exception {
        login(email, password);
        Profile.setCurrentUser(AuthenticationManager.getCurrentUser());
    }

    @Test
    public void withoutSavedUserLauncherOpensWelcome() {
        assertEquals(WelcomeActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void savedUserOpensMainOnTimeline() throws Exception {
        saveUser();
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container)
                instanceof MainTimelineFragment);
    }

    @Test
    public void drawerOpensEachSection() throws Exception {
        saveUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Class<?>[] sections = {LiveFragment.class, FriendsMainFragment.class, MyAllTimeFragment.class};
        for (int i = 0; i < sections.length; i++) {
            main.onItemClicked(i + 1);
            shadowOf(getMainLooper()).idle();
            assertTrue(sections[i].isInstance(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container)));
        }
    }

    @Test
    public void pendingAccountCreationReturnsToProfileSteps() throws Exception {
        saveUser();
        Profile.setAccountCreationPending(true);
        Intent next = launch();
        assertEquals(EditProfilePhotoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("intent_account_creation_mode", false));
    }

    @Test
    public void tripLinkOpensTheTripAboveMain() throws Exception {
        saveUser();
        Bundle extras = new Bundle();
        extras.putString("SingleTripActivity.INTENT_URL_EXTRA", "http://example.com/trips/101");
        app().startInitialActivities(extras);
        // Both are started at once, the trip on top of MainActivity.
        Intent trip = shadowOf(app()).getNextStartedActivity();
        assertEquals(SingleTripActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals("101", trip.getStringExtra("key_trip_id"));
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedUserSurvivesNewAppUntilLogout() throws Exception {
        saveUser();
        String id = AuthenticationManager.getCurrentUser().getId();
        // A new process starts with nothing in memory; building Profile restores the user.
        AuthenticationManager.setCurrentUser(null);
        new Profile(app());
        assertTrue(AuthenticationManager.isLoggedIn());
        assertEquals(id, AuthenticationManager.getCurrentUser().getId());

        app().logout();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        new Profile(app());
        assertFalse(AuthenticationManager.isLoggedIn());
    }
}
