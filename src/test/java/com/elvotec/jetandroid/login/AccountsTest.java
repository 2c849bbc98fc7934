/*
 * Drives the account screens with Robolectric against an HTTP server the test can reach, and
 * checks which activity each action starts and what the session, profile and token state becomes.
 * The helpers work on the Robolectric shadow of the application. next() pops the oldest
 * started-activity intent, so each assertion uses up one start and a later call sees only later
 * ones. awaitNext() polls that same queue for starts that follow a network reply. Tests carry a
 * popped intent into open() to bring up the screen it names, and static state in
 * AuthenticationManager, Profile and AccessToken carries from one step to the next within a test.
 */
package com.elvotec.jetandroid.login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.elvotec.jetandroid.App;
import com.elvotec.jetandroid.LauncherActivity;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.StartTest;
import com.elvotec.jetandroid.editprofile.EditProfilePhotoActivity;
import com.elvotec.jetandroid.main.MainActivity;
import com.elvotec.jetandroid.models.Profile;
import com.elvotec.jetandroid.views.ShowPasswordView;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.EngageWebClient;
import com.elvotec.mobilesdk.engageweb.SocialNetworks;
import com.elvotec.mobilesdk.engageweb.StandInServerTest;
import com.elvotec.mobilesdk.friends.FriendManager;
import com.facebook.AccessToken;
import com.squareup.okhttp.Request;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The account screens from the welcome pager to log out, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest extends StandInServerTest {

    private App app() {
        // The cast only holds when the manifest declares App as the application class; otherwise
        // every test fails here with a ClassCastException.
        return (App) RuntimeEnvironment.getApplication();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs the whole create, start and resume lifecycle, so the returned screen is
        // already laid out and clickable; tests pass a null intent when the screen needs no
        // extras.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private Intent next() {
        // Removes and returns the oldest queued start, or null when nothing was started; some
        // tests call it only to throw away a start they do not check.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Waits for the screen the app opens next. */
    private Intent awaitNext() throws Exception {
        // A one-element array, because the lambda may only capture effectively final locals; the
        // condition stores the popped intent and tests it in the same step, so a found intent is
        // not lost.
        final Intent[] started = new Intent[1];
        await(() -> (started[0] = next()) != null);
        return started[0];
    }

    private static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    private static EditText password(Activity screen, int view) {
        // The typed text has to go into the EditText inside ShowPasswordView, not into the wrapper
        // view itself.
        return ((ShowPasswordView) screen.findViewById(view)).getEditText();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        // Compares class names; an intent of null, or one with no component, throws here and so
        // also fails the test when nothing was started.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void welcomePagerMarksTheWelcomeDoneAndOffersLoginAndCreateAccount() throws Exception {
        // The launcher's first start is the welcome pager; next() pops that intent and open()
        // replays it.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        WelcomeActivity welcome = open(WelcomeActivity.class, next());
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.container);
        assertEquals(5, pager.getAdapter().getCount());
        assertFalse(Profile.isWelcomeCompleted());

        // The arrow moves forward by one page, and the welcome is still not complete on page 1.
        welcome.findViewById(R.id.nextArrow).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertFalse(Profile.isWelcomeCompleted());
        // Jumps straight to pages 2, 3 and 4 with no smooth scroll, idling the main looper after
        // each jump so that page-change work runs before the next one; page 4, the fifth and last
        // page, is what marks the welcome complete.
        for (int page = 2; page < 5; page++) {
            pager.setCurrentItem(page, false);
            shadowOf(getMainLooper()).idle();
        }
        // The page in view shows its background.
        WelcomePageView last = (WelcomePageView) pager.getChildAt(0);
        // ViewPager children are not kept in page order; the child in view is the one whose left
        // edge equals the pager's scroll offset, and child 0 is only the starting guess.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                last = (WelcomePageView) pager.getChildAt(i);
            }
        }
        assertEquals("Your HUD", last.titleText.getText().toString());
        // Both the view alpha and the image alpha are at their full values, 1 and 255, so the
        // background is fully shown on the page in view.
        assertEquals(1f, last.backgroundImage.getAlpha(), 0f);
        assertEquals(255, last.backgroundImage.getImageAlpha());
        assertTrue(Profile.isWelcomeCompleted());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.continueArrow).getVisibility());

        // Each click queues one start, and the starts are popped in the same order as the clicks.
        welcome.findViewById(R.id.login).performClick();
        assertOpens(LoginActivity.class, next());
        welcome.findViewById(R.id.create_account).performClick();
        assertOpens(CreateAccountActivity.class, next());
    }

    @Test
    public void loginWithEmailOpensMainAndKeepsTheEmail() throws Exception {
        // The controller is kept so the test can later run pause, stop and destroy on this same
        // screen.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        type(login, R.id.email, "anna@example.com");
        password(login, R.id.password).setText("secret1");
        login.findViewById(R.id.send).performClick();

        // The login request is answered asynchronously, so the start of the main screen has to be
        // polled for.
        assertOpens(MainActivity.class, awaitNext());
        assertEquals("1", AuthenticationManager.getCurrentUser().getId());
        assertTrue(Profile.hasCurrentProfile());
        // The e-mail is kept when the screen goes, and offered the next time.
        screen.pause().stop().destroy();
        // A new login screen, opened with no extras, shows the e-mail that the destroyed one
        // saved.
        assertEquals("anna@example.com", ((TextView) open(LoginActivity.class, null).findViewById(R.id.email)).getText().toString());
    }

    @Test
    public void loginStaysOnInvalidEmailOrWrongPassword() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        // The address has no domain, so validation puts an error on the field before any request
        // is sent.
        type(login, R.id.email, "anna@");
        password(login, R.id.password).setText("secret1");
        login.findViewById(R.id.send).performClick();
        assertNotNull(((TextView) login.findViewById(R.id.email)).getError());

        type(login, R.id.email, "anna@example.com");
        password(login, R.id.password).setText("wrong-one");
        login.findViewById(R.id.send).performClick();
        // The wrong password does reach the server; its refusal shows up only as a toast, so the
        // test polls until the toast text matches.
        await(() -> "Invalid e-mail or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next());
        assertFalse(AuthenticationManager.isLoggedIn());
    }

    @Test
    public void createAccountAfterTheTermsOpensTheProfilePhotoStep() throws Exception {
        CreateAccountActivity create = open(CreateAccountActivity.class, null);
        type(create, R.id.first_name, "Dora");
        type(create, R.id.last_name, "Eck");
        type(create, R.id.email, "dora@example.com");
        password(create, R.id.password).setText("secret4");
        // Sending the filled form first opens the terms with the accept action, which makes the
        // terms screen show its accept item.
        create.findViewById(R.id.send).performClick();
        Intent terms = next();
        assertOpens(TermsOfServiceActivity.class, terms);
        assertEquals("intent_terms_accept", terms.getAction());

        // Hands RESULT_OK back to the form as if the terms had been accepted; only then is the
        // account created, which is asynchronous, hence awaitNext.
        shadowOf(create).receiveResult(terms, Activity.RESULT_OK, null);
        Intent photo = awaitNext();
        assertOpens(EditProfilePhotoActivity.class, photo);
        assertTrue(photo.getBooleanExtra("intent_account_creation_mode", false));
        assertTrue(Profile.isAccountCreationPending());
        assertEquals("Dora Eck", AuthenticationManager.getCurrentUser().getFullName());
        // The server keeps the account: its e-mail and password log in.
        login("dora@example.com", "secret4");
    }

    @Test
    public void createAccountChecksTheFieldsAndReportsTheServersRefusal() throws Exception {
        CreateAccountActivity create = open(CreateAccountActivity.class, null);
        // First and last name are left empty, so the first-name field gets an error and no terms
        // screen opens.
        type(create, R.id.email, "anna@example.com");
        password(create, R.id.password).setText("secret4");
        create.findViewById(R.id.send).performClick();
        assertNotNull(((TextView) create.findViewById(R.id.first_name)).getError());
        assertNull(next());

        type(create, R.id.first_name, "Anna");
        type(create, R.id.last_name, "Again");
        create.findViewById(R.id.send).performClick();
        // Here next() is the terms intent; after acceptance the server refuses the address, which
        // already belongs to an account, so a toast is the only outcome.
        shadowOf(create).receiveResult(next(), Activity.RESULT_OK, null);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(next());
        assertFalse(Profile.isAccountCreationPending());
    }

    @Test
    public void termsShowTheApiPageWithAcceptOnlyWhenAsked() {
        TermsOfServiceActivity terms = open(TermsOfServiceActivity.class, null);
        ShadowWebView web = shadowOf((WebView) terms.findViewById(R.id.webview));
        // The API server's page, at the address and scheme the run set.
        assertTrue(web.getLastLoadedUrl().matches("http://127\\.0\\.0\\.1:\\d+/terms\\?hide_header=true"));
        // Without the accept action there is no menu, so onCreateOptionsMenu returns false.
        assertFalse(terms.onCreateOptionsMenu(new RoboMenu(terms)));

        // With the action, the accept item exists; choosing it finishes the screen with RESULT_OK,
        // the result that the creation tests feed back to the form.
        terms = open(TermsOfServiceActivity.class, new Intent(app(), TermsOfServiceActivity.class).setAction("intent_terms_accept"));
        RoboMenu menu = new RoboMenu(terms);
        assertTrue(terms.onCreateOptionsMenu(menu));
        assertTrue(terms.onOptionsItemSelected(menu.findItem(R.id.terms_accept)));
        assertTrue(terms.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
    }

    @Test
    public void facebookAccountWithTheEmailOfAnotherIsLinkedAfterItsPassword() throws Exception {
        // Makes the Facebook sign-in report this id together with an e-mail that account 1 already
        // uses, so the app asks for that account's password instead of creating a new account.
        AccessToken.setIdentity("2001", "anna@example.com");
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.loginwithfacebook).performClick();
        Intent verify = awaitNext();
        assertOpens(VerifyPasswordActivity.class, verify);

        VerifyPasswordActivity screen = open(VerifyPasswordActivity.class, verify);
        // Idling lets the screen's posted work fill in the e-mail from the intent before it is
        // read.
        shadowOf(getMainLooper()).idle();
        assertEquals("anna@example.com", ((TextView) screen.findViewById(R.id.loginEmail)).getText().toString());
        password(screen, R.id.loginPassword).setText("secret1");
        screen.findViewById(R.id.submitText).performClick();

        assertOpens(MainActivity.class, awaitNext());
        assertTrue(AuthenticationManager.getCurrentUser().isConnectedTo(SocialNetworks.FACEBOOK));
        // Linked: the next Facebook sign-in is the existing account.
        AuthenticationManager.setCurrentUser(null);
        // With the current user cleared, the same Facebook id now leads straight to account 1,
        // with no password step.
        login.findViewById(R.id.loginwithfacebook).performClick();
        assertOpens(MainActivity.class, awaitNext());
        assertEquals("1", AuthenticationManager.getCurrentUser().getId());
    }

    @Test
    public void facebookSignInOpensMainForItsAccountAndCreateAccountForANewOne() throws Exception {
        // This Facebook id is already linked to account 3, so sign-in opens the main screen
        // directly.
        AccessToken.setIdentity("1003", "cara@example.com");
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.loginwithfacebook).performClick();
        assertOpens(MainActivity.class, awaitNext());
        assertEquals("3", AuthenticationManager.getCurrentUser().getId());
        assertTrue(Profile.hasCurrentProfile());

        app().logout();
        // Throws away the screen that logout starts, so the poll below sees only the result of the
        // Facebook sign-in.
        next();
        // An id with no link and an unused e-mail leads to the create-account form, marked by the
        // facebook extra.
        AccessToken.setIdentity("2002", "eve@example.com");
        login.findViewById(R.id.loginwithfacebook).performClick();
        Intent create = awaitNext();
        assertOpens(CreateAccountActivity.class, create);
        assertTrue(create.getBooleanExtra("facebook", false));

        CreateAccountActivity screen = open(CreateAccountActivity.class, create);
        assertEquals("eve@example.com", ((TextView) screen.findViewById(R.id.email)).getText().toString());
        // No password is typed, yet the Facebook form still sends, goes through the terms and
        // reaches the photo step.
        screen.findViewById(R.id.send).performClick();
        shadowOf(screen).receiveResult(next(), Activity.RESULT_OK, null);
        assertOpens(EditProfilePhotoActivity.class, next());
        assertTrue(Profile.isAccountCreationPending());
        assertEquals("eve@example.com", AuthenticationManager.getCurrentUser().email);
    }

    @Test
    public void drawerLogoutEndsTheSessionEverywhere() throws Exception {
        StartTest.saveUser("anna@example.com", "secret1");
        // The token is read while still signed in, so the last step can check that the server no
        // longer accepts it.
        final String token = AuthenticationManager.getAccessToken();
        AccessToken.setIdentity("2001", "anna@example.com");
        // A Facebook token and cached friends are set up first, so that logout has something to
        // clear, as checked at 274 and 275.
        AccessToken.setCurrentAccessToken(AccessToken.forIdentity());
        FriendManager.fetchFriends(app());
        await(() -> FriendManager.loadFriends(app()) != null);
        MainActivity main = open(MainActivity.class, null);
        // Throws away a start queued while the main screen opened, if there was one, so that only
        // the logout's start is left.
        next();

        main.onButtonClicked(R.id.logout_view);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm button posted before the results are checked.
        shadowOf(getMainLooper()).idle();

        assertOpens(WelcomeActivity.class, next());
        assertFalse(AuthenticationManager.isLoggedIn());
        assertFalse(Profile.hasCurrentProfile());
        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(FriendManager.loadFriends(app()));
        // Logout also stops the friend service; the shadow records stopped services in order.
        assertEquals("com.elvotec.jetandroid.services.EngageFriendService",
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        // The server forgets the token.
        await(() -> EngageWebClient.getHttpClient().newCall(new Request.Builder()
                .url(EngageWebClient.getBaseUrl() + "/me.json").header("Authorization", token).build())
                .execute().code() == 401);
    }

    @Test
    public void rejectedTokenLogsOutOnceAndReturnsToWelcome() throws Exception {
        StartTest.saveUser("anna@example.com", "secret1");
        // The session ends on the server side, as when the token expires.
        EngageWebClient.getHttpClient().newCall(new Request.Builder().url(EngageWebClient.getBaseUrl() + "/logout.json")
                .header("Authorization", AuthenticationManager.getAccessToken()).build()).execute();

        // The friends request is sent with the token the server has just refused; that refusal is
        // what logs out and opens the welcome screen.
        FriendManager.fetchFriends(app());
        Intent welcome = awaitNext();
        assertOpens(WelcomeActivity.class, welcome);
        assertFalse(Profile.hasCurrentProfile());
        // logout's own /logout.json is refused too, and finds nobody left to log out.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        assertNull(next());
    }
}
