package com.elvotec.jetandroid.trips;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.StartTest;
import com.elvotec.jetandroid.infographic.InfographicListener.InfographicEvent;
import com.elvotec.jetandroid.infographic.TripInfographicAdapter;
import com.elvotec.jetandroid.infographic.item.CommentsItem;
import com.elvotec.jetandroid.infographic.item.InfographicItemFactory.TripItemID;
import com.elvotec.jetandroid.main.MainActivity;
import com.elvotec.jetandroid.timeline.BaseTimelineFragment;
import com.elvotec.mobilesdk.engageweb.StandInServerTest;
import com.elvotec.mobilesdk.trips.TripSocialManager;
import com.elvotec.mobilesdk.trips.model.Trip;
import com.elvotec.mobilesdk.trips.orm.TripsRepository;

import java.io.OutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Comments and cheers, the user lists, and editing or deleting a trip, opened from the trip page. */
@RunWith(RobolectricTestRunner.class)
public class TripSocialTest extends StandInServerTest {

    /**
     * Main screen opened for the test; the editor is started for a result from here.
     */
    private MainActivity main;
    /**
     * Trip page found inside the timeline; its listener, list and trip are what the tests drive.
     */
    private TripFragment page;

    @Before
    public void openTripPage() throws Exception {
        // Stores the credentials, so MainActivity starts logged in.
        StartTest.saveUser("anna@example.com", "secret1");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseTimelineFragment timeline = (BaseTimelineFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        // The timeline adds its trip pages only once its trips have loaded, so the test waits for
        // the first TripFragment to appear.
        await(() -> timeline.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TripFragment));
        page = (TripFragment) timeline.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof TripFragment).findFirst().get();
        // Drops the intents MainActivity started while opening, so they are not mistaken for ones
        // a test caused.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private TripSocialActivity openSocial() throws Exception {
        // The comment event starts the social screen through the application, so its intent is
        // recorded on the application's shadow.
        page.listener.onEvent(InfographicEvent.ON_SELECT_COMMENT);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TripSocialActivity social = Robolectric.buildActivity(TripSocialActivity.class, intent).setup().get();
        // Ready once the title is filled and the refresh spinner has stopped, meaning the trip's
        // comments and cheers are in.
        await(() -> social.socialView.titleView.getText().length() > 0 && !social.socialView.refreshLayout.isRefreshing());
        return social;
    }

    private ActivityController<EditTripActivity> openEditor(InfographicEvent event) throws Exception {
        page.listener.onEvent(event);
        // The editor is started for a result from the main screen, and its result code is what the
        // feed reacts to.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        ActivityController<EditTripActivity> editor = Robolectric.buildActivity(EditTripActivity.class, intent).setup();
        // Waits until the editor has loaded its trip, since every editing action needs it.
        await(() -> editor.get().trip != null);
        return editor;
    }

    /**
     * Presses the latest dialog's positive button, then idles the main looper so the handlers it
     * posted run before the test goes on.
     */
    private static AlertDialog confirm() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        return dialog;
    }

    private static int comments(TripSocialActivity social) {
        // One child view per comment shown.
        return ((ViewGroup) social.findViewById(R.id.container_comments)).getChildCount();
    }

    @Test
    public void commentCheerAndDeleteOnTheSocialPage() throws Exception {
        TripSocialActivity social = openSocial();
        assertEquals("First day out", social.socialView.titleView.getText().toString());
        // The seeded trip starts with no comments.
        assertEquals(0, comments(social));

        social.socialView.commentInput.setText("Great day out");
        social.findViewById(R.id.btn_send).performClick();
        // A posted comment adds one view, and the input is emptied after success.
        await(() -> comments(social) == 1);
        assertEquals("", social.socialView.commentInput.getText().toString());

        social.findViewById(R.id.btn_like).performClick();
        await(() -> ((ViewGroup) social.findViewById(R.id.container_cheers)).getChildCount() == 1);
        // Liking marks the button selected and adds one cheer; a second click takes the cheer away
        // again.
        assertTrue(social.findViewById(R.id.btn_like).isSelected());
        social.findViewById(R.id.btn_like).performClick();
        await(() -> ((ViewGroup) social.findViewById(R.id.container_cheers)).getChildCount() == 0);

        ((ViewGroup) social.findViewById(R.id.container_comments)).getChildAt(0).performLongClick();
        confirm();
        await(() -> comments(social) == 0);
    }

    /** The trip page's comments row, as the list builds it. */
    private CommentsItem commentsRow() {
        // The list wraps its adapter for its header; getView with no view to reuse builds a fresh
        // comments row from the trip's current data.
        TripInfographicAdapter rows = (TripInfographicAdapter) ((HeaderViewListAdapter) page.listView.getAdapter()).getWrappedAdapter();
        return (CommentsItem) rows.getView(Arrays.asList(rows.items).indexOf(TripItemID.COMMENTS), null, page.listView);
    }

    @Test
    public void commentsRowListsTheCommentsAndOpensTheCommentsScreen() throws Exception {
        // Without comments the row says so, and its tap opens the comments screen to write one.
        View none = commentsRow().findViewById(R.id.comments_no_comments);
        // With no comments the placeholder shows, and tapping it opens the comments screen with
        // the keyboard extra set to true.
        assertEquals(View.VISIBLE, none.getVisibility());
        none.performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getBooleanExtra("intent_popup_keyboard", false));

        final int[] posted = new int[1];
        // Posts two comments straight through TripSocialManager rather than the screen; the
        // counter counts successes, and an error would leave the await waiting.
        for (String comment : new String[] {"Fresh tracks", "See you up there"}) {
            new TripSocialManager(page.trip).postComment(comment, new TripSocialManager.ITripSocialCallback() {
                @Override
                public void onSocialUpdateSuccess() {
                    posted[0]++;
                }

                @Override
                public void onError(String error) {
                }
            });
        }
        await(() -> posted[0] == 2);
        // The page does not see the new comments until it reloads its trip.
        page.onRefresh();
        await(() -> page.trip.comments.size() == 2);
        CommentsItem row = commentsRow();
        ViewGroup shown = (ViewGroup) row.findViewById(R.id.comments_container);
        assertEquals(2, shown.getChildCount());
        // Two comment views and no placeholder; a tap on the list opens the comments screen
        // without the keyboard extra.
        assertEquals(View.GONE, row.findViewById(R.id.comments_no_comments).getVisibility());
        shown.performClick();
        Intent social = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TripSocialActivity.class.getName(), social.getComponent().getClassName());
        assertFalse(social.hasExtra("intent_popup_keyboard"));
    }

    @Test
    public void emptyCommentIsNotSentAndFailedCommentGoesBackToInput() throws Exception {
        TripSocialActivity social = openSocial();
        // An empty comment starts no refresh, so nothing is sent.
        social.addComment("");
        assertFalse(social.socialView.refreshLayout.isRefreshing());

        // With the server stopped, the post fails and the screen puts the text back into the
        // input, adding no comment.
        server.stop();
        social.socialView.commentInput.setText("Lost words");
        social.findViewById(R.id.btn_send).performClick();
        await(() -> social.socialView.commentInput.getText().toString().equals("Lost words"));
        assertEquals(0, comments(social));
    }

    @Test
    public void likersListOpensTheLikersProfile() throws Exception {
        TripSocialActivity social = openSocial();
        social.findViewById(R.id.btn_like).performClick();
        // One cheer from the user herself, so the list of users has one row.
        await(() -> ((ViewGroup) social.findViewById(R.id.container_cheers)).getChildCount() == 1);

        social.findViewById(R.id.container_cheers).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TripUserListActivity list = Robolectric.buildActivity(TripUserListActivity.class, intent).setup().get();
        ListView users = (ListView) list.findViewById(R.id.list_view);
        assertEquals(1, users.getAdapter().getCount());
        // Clicking the only row opens that user's profile.
        shadowOf(users).performItemClick(0);
        // The liker is the user herself, so her own profile section opens.
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("com.elvotec.jetandroid.action_start_my_profile", profile.getAction());
    }

    @Test
    public void editSavesNamePrivacyAndTagsThenReturnsOk() throws Exception {
        // Besides opening the editor, the tag-friends event also opens the friend picker.
        ActivityController<EditTripActivity> controller = openEditor(InfographicEvent.ON_SELECT_TAG_FRIENDS);
        EditTripActivity editor = controller.get();
        // The tag-friends action opens the picker at once; Ben is Anna's friend.
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Selects the first friend, then confirms; one tagged view appears in the editor.
        picker.getListView().performItemClick(null, 0, 0);
        confirm();
        assertEquals(1, ((ViewGroup) editor.findViewById(R.id.trip_friends_container)).getChildCount());

        editor.view.nameEditText.setText("Powder day");
        // One press of the privacy button switches the seeded public trip to private.
        editor.findViewById(R.id.trip_privacy_button).performClick();
        shadowOf(editor).clickMenuItem(R.id.action_save);
        await(editor::isFinishing);
        // Saving closes the editor with RESULT_OK.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // The refreshed trip is stored before the editor closes, so the trip page reads it fresh.
        Trip stored = new TripsRepository(RuntimeEnvironment.getApplication()).getTripById("101");
        assertEquals("Powder day", stored.name);
        assertTrue("public was switched to private", stored.privateFlag);
        assertEquals("2", stored.friends.iterator().next().user.id);
    }

    @Test
    public void emptyTripNameIsNotSaved() throws Exception {
        EditTripActivity editor = openEditor(InfographicEvent.ON_EDIT_TRIP).get();
        // The clear button empties the name.
        editor.findViewById(R.id.trip_name_clear_button).performClick();
        shadowOf(editor).clickMenuItem(R.id.action_save);
        shadowOf(getMainLooper()).idle();
        assertFalse(editor.isFinishing());
        // Saving with an empty name keeps the editor open and puts an error on the name field.
        assertTrue(editor.view.nameEditText.getError() != null);
    }

    @Test
    public void deleteAfterConfirmReturns666() throws Exception {
        EditTripActivity editor = openEditor(InfographicEvent.ON_EDIT_TRIP).get();
        // Delete asks first; after confirmation the editor closes with result code 666 and the
        // trip is gone from local storage.
        editor.findViewById(R.id.trip_delete_button).performClick();
        confirm();
        await(editor::isFinishing);
        assertEquals(666, shadowOf(editor).getResultCode());
        assertNull(new TripsRepository(RuntimeEnvironment.getApplication()).getTripById("101"));
    }

    private static Intent pickFromGallery(EditTripActivity editor) {
        // The first item of the add-photo dialog opens the gallery; the intent returned is the
        // request that results are fed back to.
        editor.findViewById(R.id.trip_photo_add).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        return pick;
    }

    /** In native graphics, as the start command runs, the gallery's files decode (java.io opened in surefire's argLine). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryPhotosAreUploadedOnSaveAndCancelAddsNone() throws Exception {
        EditTripActivity editor = openEditor(InfographicEvent.ON_EDIT_TRIP).get();
        ViewGroup photos = (ViewGroup) editor.findViewById(R.id.trip_photos_container);
        // A cancelled pick adds no photo views.
        shadowOf(editor).receiveResult(pickFromGallery(editor), Activity.RESULT_CANCELED, null);
        assertEquals(0, photos.getChildCount());

        Intent picked = new Intent();
        // Inserts two images into MediaStore, writing a 40 by 30 JPEG into each, so the editor can
        // decode them from their URIs.
        for (int i = 0; i < 2; i++) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DISPLAY_NAME, "picked" + i + ".jpg");
            row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = editor.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
            try (OutputStream out = editor.getContentResolver().openOutputStream(uri)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ClipData.Item item = new ClipData.Item(uri);
            // The first URI creates the ClipData and the second is added to it, giving the shape
            // of a result with several images selected.
            if (i == 0) {
                picked.setClipData(new ClipData("photos", new String[] {"image/jpeg"}, item));
            } else {
                picked.getClipData().addItem(item);
            }
        }
        shadowOf(editor).receiveResult(pickFromGallery(editor), Activity.RESULT_OK, picked);
        // Both picked images show in the editor before any upload.
        assertEquals(2, photos.getChildCount());

        shadowOf(editor).clickMenuItem(R.id.action_save);
        await(editor::isFinishing);
        // Saving uploads both images, and the refreshed trip stored locally lists two media
        // entries.
        assertEquals(2, new TripsRepository(RuntimeEnvironment.getApplication()).getTripById("101").media.size());
    }
}
