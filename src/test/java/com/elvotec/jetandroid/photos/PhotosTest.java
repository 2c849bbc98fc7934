/*
 * Robolectric tests that drive the trip photo viewer, the all-time gallery and the share composer
 * against a seeded web server. Before each test, saveUser signs in and installs two packages that
 * accept ACTION_SEND, so the share chooser has entries to list. The open helpers build an activity
 * and block until its data has arrived. awaitLoaded and dialog move the main looper clock forward
 * while polling, because the photo loader answers only after a delay. choose picks an app in the
 * chooser and returns the intent that was started. Each test then reads the outcome from shadows:
 * views, toasts, result codes and started activities.
 */
package com.elvotec.jetandroid.photos;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.alltime.FriendAlltimeActivity;
import com.elvotec.jetandroid.models.Profile;
import com.elvotec.jetandroid.sharing.ShareTripActivity;
import com.elvotec.jetandroid.sharing.helper.FacebookShareActivity;
import com.elvotec.jetandroid.trips.EditTripActivity;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.jetandroid.views.FriendTagTextView;
import com.elvotec.mobilesdk.engageweb.EngageWebClient;
import com.elvotec.mobilesdk.engageweb.EngageWebClientRequest;
import com.elvotec.mobilesdk.engageweb.SimpleWebCallback;
import com.elvotec.mobilesdk.engageweb.StandInServerTest;
import com.elvotec.mobilesdk.trips.model.TagMention;
import com.facebook.share.widget.ShareDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;

/**
 * Trip photos, the all-time gallery and sharing, against the stand-in server's seed with photos
 * (stubs/engage-server/seed-photos.json), signed in as Anna, who owns trips 201 (skiing, three
 * photos) and 202 (private hike, one photo); 203 is her friend Ben's.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest extends StandInServerTest {

    @Override
    protected String seed() {
        // The path is relative to the working directory of the test run, so the tests must run
        // from the project root.
        try {
            return new String(Files.readAllBytes(Paths.get("stubs/engage-server/seed-photos.json")), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // An unreadable seed file is rethrown unchecked, because seed() declares no exception;
            // the test then fails before any request is made.
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void saveUser() throws Exception {
        // The sign-in must finish before getCurrentUser is read on the next line, or the profile
        // would be set from no session.
        login("anna@example.com", "secret1");
        Profile.setCurrentUser(AuthenticationManager.getCurrentUser());
        // Apps that take ACTION_SEND, for the share chooser.
        for (String pkg : new String[]{"com.example.mail", "com.facebook.katana"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
            packages.installPackage(info);
            ComponentName share = new ComponentName(pkg, pkg + ".Share");
            packages.addActivityIfNotPresent(share);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addDataType("*/*");
            // Implicit intents passed to startActivity carry CATEGORY_DEFAULT, so without this
            // category neither activity would resolve and the chooser would be empty.
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            packages.addIntentFilterForActivity(share, filter);
        }
    }

    /** Opens a screen on a trip as the trip page does (extra key_trip_id), and waits for the trip. */
    private static TripPhotosActivity openPhotos(String tripId) throws Exception {
        // Media id 502 asks the viewer to open on that photo. For trip 201 this is the second of
        // its three photos, which is why the first test expects position 1.
        Intent intent = new Intent().putExtra("key_trip_id", tripId).putExtra(TripPhotosActivity.EXTRA_MEDIA_ID, "502");
        // setup() drives the activity through create, start and resume, so its loading has already
        // begun when this returns.
        final TripPhotosActivity photos = Robolectric.buildActivity(TripPhotosActivity.class, intent).setup().get();
        // The viewer becomes visible only once the trip's photos are shown, so callers can read
        // the adapter and caption right away.
        await(() -> viewer(photos).getVisibility() == View.VISIBLE);
        return photos;
    }

    /** The share composer, once it shows the trip's map and photos as backgrounds. */
    private static ShareTripActivity openShare(String tripId, final int backgrounds) throws Exception {
        final ShareTripActivity share = Robolectric.buildActivity(ShareTripActivity.class,
                new Intent().putExtra("key_trip_id", tripId)).setup().get();
        // The number of background thumbnails depends on the trip: trip 201 gives 4 (its map plus
        // three photos) and trip 202 gives 2. Waiting for the exact count stops the test from
        // acting on a half-filled composer.
        await(() -> ((ViewGroup) share.findViewById(R.id.trip_share_media_container)).getChildCount() == backgrounds);
        return share;
    }

    /** Waits, letting the clock run too: the photo loader delivers its results after a delay. */
    private static void awaitLoaded(final Callable<Boolean> done) throws Exception {
        await(() -> {
            // Each poll moves the main looper clock forward 50 ms, so delayed posts from the
            // loader come due. Without this the condition could never become true.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            return done.call();
        });
    }

    /** The latest dialog once it is one with buttons or a list (progress popups come between). */
    private static AlertDialog dialog(final boolean list) throws Exception {
        awaitLoaded(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // ProgressDialog extends AlertDialog, so it is excluded by type. A list dialog counts
            // only once its list has at least one row, and a button dialog only once it has a
            // positive button.
            return d != null && d.isShowing() && !(d instanceof ProgressDialog) && (list ? d.getListView() != null && d.getListView().getCount() > 0
                    : d.getButton(DialogInterface.BUTTON_POSITIVE) != null);
        });
        // This reads the latest dialog again after the wait, which is the one that passed the
        // check unless another dialog opened in between.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static PhotoViewerView viewer(Activity photos) {
        return (PhotoViewerView) photos.findViewById(R.id.photo_viewer);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the share chooser and picks the app of that package. */
    private static Intent choose(String pkg) throws Exception {
        AlertDialog chooser = dialog(true);
        // This also asserts the chooser's order: the Facebook package must be in row 0.
        assertEquals("com.facebook.katana", ((android.content.pm.ResolveInfo) chooser.getListView().getItemAtPosition(0)).activityInfo.packageName);
        // The loop has no break, so every row whose package matches is clicked. With the two
        // packages installed in saveUser, exactly one row matches.
        for (int i = 0; i < chooser.getListView().getCount(); i++) {
            if (((android.content.pm.ResolveInfo) chooser.getListView().getItemAtPosition(i)).activityInfo.packageName.equals(pkg)) {
                shadowOf(chooser).clickOnItem(i);
            }
        }
        // This returns null if no row matched, since then no activity was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void viewerLikesAndSetsCoverForTheOwner() throws Exception {
        final TripPhotosActivity photos = openPhotos("201");
        assertEquals(3, viewer(photos).adapter.getCount());
        assertEquals(1, viewer(photos).getPosition());
        assertEquals("Halfway", text(photos, R.id.photo_caption));
        assertEquals(View.VISIBLE, photos.findViewById(R.id.photo_owner_actions).getVisibility());

        photos.findViewById(R.id.photo_like).performClick();
        // The like label is rebuilt from the server's count once the request returns, so this
        // waits rather than reading it straight away.
        await(() -> text(photos, R.id.photo_like).equals("Like (1)"));

        shadowOf(photos).clickMenuItem(R.id.action_cover);
        // Setting the cover sets result 67, which the gallery test treats as "a photo changed".
        // The success toast is checked once that result is set.
        await(() -> shadowOf(photos).getResultCode() == 67);
        assertEquals(photos.getString(R.string.trip_photo_coverphoto_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void captionMentionsOpenTheMentionedProfile() throws Exception {
        final TripPhotosActivity photos = openPhotos("201");
        photos.findViewById(R.id.photo_edit_caption).performClick();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        FriendTagTextView field = (FriendTagTextView) shadowOf(edit).getView();
        // typing just before an '@' that is already there
        field.setText("hi @");
        // Index 3 is the position of the '@' in "hi @", so the text becomes "hi x@".
        field.getText().insert(3, "x");
        // This replaces the text typed above with a caption that carries one tag, whose friend id
        // is "2".
        field.setTextAndTags("Halfway with Ben",
                java.util.Collections.singletonList(new TagMention("2", 12, 3, "Ben Cole")));
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        final TextView caption = (TextView) photos.findViewById(R.id.photo_caption);
        await(() -> caption.getText().toString().equals("Halfway with Ben"));
        // getSpans returns the spans that overlap 12..15, which is the tagged range of the
        // caption. The first of them is the mention that gets clicked.
        ClickableSpan[] mention = ((Spanned) caption.getText()).getSpans(12, 15, ClickableSpan.class);
        mention[0].onClick(caption);
        Intent profile = shadowOf(photos).getNextStartedActivity();
        assertEquals(FriendAlltimeActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen is given the tag's friend id, not the display name.
        assertEquals("2", profile.getStringExtra("friend_id"));
    }

    @Test
    public void deleteRemovesThePhotoOnlyAfterTheConfirm() throws Exception {
        final TripPhotosActivity photos = openPhotos("201");
        photos.findViewById(R.id.photo_delete).performClick();
        // The negative button must leave the photo in place. The count checked below is 2, not 1,
        // which shows that only the confirmed delete took effect.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        photos.findViewById(R.id.photo_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> viewer(photos).adapter.getCount() == 2);
        // A delete sets the same result 67 as setting a cover, so the caller reloads.
        assertEquals(67, shadowOf(photos).getResultCode());
        // After the delete the viewer shows a neighbouring photo, so the caption is no longer the
        // deleted photo's.
        assertTrue(!"Halfway".equals(text(photos, R.id.photo_caption)));
    }

    @Test
    public void othersPhotosOfferNoOwnerActions() throws Exception {
        TripPhotosActivity photos = openPhotos("203");
        // Trip 203 belongs to another user, so the owner controls are hidden both in the layout
        // and in the options menu.
        assertEquals(View.GONE, photos.findViewById(R.id.photo_owner_actions).getVisibility());
        assertTrue(!shadowOf(photos).getOptionsMenu().findItem(R.id.action_delete).isVisible());
    }

    @Test
    public void galleryRowsOpenTheTappedPhoto() throws Exception {
        // With user id "1", the adapter has two entries: one per trip that has photos.
        Intent intent = new Intent().putExtra("user_id", "1");
        final AllTimePhotosActivity gallery = Robolectric.buildActivity(AllTimePhotosActivity.class, intent).setup().get();
        final StickyListHeadersListView list = (StickyListHeadersListView) gallery.findViewById(R.id.photoListView);
        // The adapter can be filled before any row is laid out, so the wait also requires at least
        // one child view.
        await(() -> list.getAdapter().getCount() == 2 && list.getListChildCount() > 0);

        // The newest trip first: its three photos in one row of three tiles.
        GalleryListItem row = (GalleryListItem) ((WrapperView) list.getListChildAt(0)).getItem();
        assertTrue(row.getChildAt(0) instanceof GalleryListItem$GalleryItem3);
        ((ViewGroup) row.getChildAt(0)).getChildAt(1).performClick();
        Intent opened = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals("201", opened.getStringExtra("key_trip_id"));
        assertEquals("502", opened.getStringExtra(TripPhotosActivity.EXTRA_MEDIA_ID));

        // The viewer's result 67 (a photo changed) reloads the gallery.
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) gallery.findViewById(R.id.refreshLayout);
        // The result is delivered for the request intent that was just captured. The spinner must
        // start at once and stop when the reload finishes.
        shadowOf(gallery).receiveResult(opened, 67, null);
        assertTrue(refresh.isRefreshing());
        await(() -> !refresh.isRefreshing());
    }

    @Test
    public void shareTripComposesTheImageAndShares() throws Exception {
        // The map and the three photos as backgrounds; the skiing stats as rows.
        ShareTripActivity share = openShare("201", 4);
        ViewGroup thumbnails = (ViewGroup) share.findViewById(R.id.trip_share_media_container);
        ViewGroup stats = (ViewGroup) share.findViewById(R.id.trip_share_stat_container);
        // Trip 201's sport has six stat rows.
        assertEquals(6, stats.getChildCount());

        // Selecting a background thumbnail and then a stat row updates the composed image. Row 4
        // labelled "Max speed" sets the overlay label to the MaximumSpeed string.
        thumbnails.getChildAt(2).performClick();
        stats.getChildAt(4).performClick();
        assertEquals("Max speed", ((TextView) stats.getChildAt(4).findViewById(R.id.trip_share_stat_row_label)).getText().toString());
        assertEquals(share.getString(R.string.MaximumSpeed), text(share, R.id.share_photo_stat_label));

        share.findViewById(R.id.share_composer_button).performClick();
        // The composer sends an image with a text that ends in the trip's web path /trips/201.
        Intent sent = choose("com.example.mail");
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/*", sent.getType());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("/trips/201"));

        // This button opens the trip editor for a result with request code 555, not a share.
        share.findViewById(R.id.trip_share_button).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult add = shadowOf(share).getNextStartedActivityForResult();
        assertEquals(EditTripActivity.class.getName(), add.intent.getComponent().getClassName());
        assertEquals(555, add.requestCode);
    }

    @Test
    public void sportWithoutStatListSharesWithoutStats() throws Exception {
        ShareTripActivity share = openShare("202", 2);
        // Trip 202's sport has no stat list, so there are no rows and the overlay value view is
        // GONE rather than empty.
        assertEquals(0, ((ViewGroup) share.findViewById(R.id.trip_share_stat_container)).getChildCount());
        assertEquals(View.GONE, share.findViewById(R.id.share_photo_stat_value).getVisibility());
    }

    @Test
    public void sharedPhotoGoesOutAsContentUriOfTheFileProvider() throws Exception {
        TripPhotosActivity photos = openPhotos("201");
        shadowOf(photos).clickMenuItem(R.id.action_share);
        Intent sent = choose("com.example.mail");
        // The photo is sent as a content URI together with the read-grant flag. Without that flag
        // the receiving app could not open the URI.
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying the URI through the app's own resolver proves that the provider serves a
        // non-empty file for it.
        Cursor file = photos.getContentResolver().query(uri, null, null, null, null);
        assertTrue(file.moveToFirst());
        assertTrue(file.getLong(file.getColumnIndex(OpenableColumns.SIZE)) > 0);
    }

    @Test
    public void publicTripOfAProfileThatIsNotPublicAsksToo() throws Exception {
        // A one-element array lets the anonymous callback set a flag that the await lambda can
        // read.
        final boolean[] saved = new boolean[1];
        new EngageWebClient(new SimpleWebCallback() {
            @Override
            public void onSucceeded() {
                saved[0] = true;
            }

            @Override
            public void onError(String error) {
                // Any error from the profile update fails the test at once, instead of leaving
                // await to time out.
                throw new AssertionError(error);
            }
        }).sendRequest(EngageWebClientRequest.HTTP_METHOD.PUT, "/me.json",
                java.util.Collections.singletonMap("json", "{\"User\":{\"privacy_level\":2}}"));
        await(() -> saved[0]);
        // The user signs in again after the profile's privacy level changes, before the composer
        // opens.
        login("anna@example.com", "secret1");

        openShare("201", 4).findViewById(R.id.share_composer_button).performClick();
        // Trip 201 is otherwise shareable, yet the composer still asks before sharing, because the
        // profile is no longer public.
        assertEquals("Make Public", dialog(false).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void privateTripAsksToMakeItPublicThenSharesToFacebook() throws Exception {
        ShareTripActivity share = openShare("202", 2);
        share.findViewById(R.id.share_composer_button).performClick();
        AlertDialog ask = dialog(false);
        assertEquals("Make Public", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Accepting leads on to the chooser, which dialog and choose wait for.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent facebook = choose("com.facebook.katana");
        // Choosing the Facebook package starts the app's own FacebookShareActivity rather than
        // that package's share activity. The trip URL travels as an extra under a literal key.
        assertEquals(FacebookShareActivity.class.getName(), facebook.getComponent().getClassName());
        String tripUrl = facebook.getStringExtra("FacebookShareActivity.EXTRA_TRIP_URL_FOR_FACEBOOK");
        Robolectric.buildActivity(FacebookShareActivity.class, facebook).setup();
        // Starting that activity shows the SDK share dialog, whose content URL must equal the
        // extra passed in.
        assertEquals(Uri.parse(tripUrl), ShareDialog.getLastShown().getContentUrl());
    }
}
