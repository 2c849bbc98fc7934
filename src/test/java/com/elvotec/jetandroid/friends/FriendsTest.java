/*
 * Robolectric tests that drive the friends screens against friend data read from a JSON seed file,
 * which seed() passes to the base class. openSection saves a user, builds MainActivity and opens
 * one drawer section; LiveTest reuses it together with friendsSeed. The helpers names, rowText,
 * search and button read the adapters behind the list views, and each test waits with await before
 * asserting, because rows, toasts and relations arrive after the triggering click or query.
 * Contacts is a content provider registered under the contacts authority to give the contact
 * search a fixed address book.
 */
package com.elvotec.jetandroid.friends;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.StartTest;
import com.elvotec.jetandroid.alltime.FriendAlltimeActivity;
import com.elvotec.jetandroid.friends.findfriends.FindFriendsActivity;
import com.elvotec.jetandroid.friends.findfriends.FriendsOfUserListActivity;
import com.elvotec.jetandroid.friends.findfriends.SearchContactsActivity;
import com.elvotec.jetandroid.friends.findfriends.RelationshipStateButton;
import com.elvotec.jetandroid.friends.findfriends.SearchUsersActivity;
import com.elvotec.jetandroid.main.MainActivity;
import com.elvotec.mobilesdk.engageweb.StandInServerTest;
import com.elvotec.mobilesdk.friends.Friend;
import com.elvotec.mobilesdk.friends.FriendManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The friends section and finding friends, from the main screen, against stubs/engage-server/seed-friends.json. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest extends StandInServerTest {

    @Override
    protected String seed() {
        // Returns the same seed LiveTest uses, so both classes see one set of users, friendships
        // and requests.
        return friendsSeed();
    }

    /** Users with friends, requests and locations: stubs/engage-server/seed-friends.json. */
    public static String friendsSeed() {
        try {
            // The path is relative, so it resolves against the working directory of the test run;
            // the bytes are decoded as UTF-8.
            return new String(Files.readAllBytes(Paths.get("stubs/engage-server/seed-friends.json")), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // A missing or unreadable file fails setup with an unchecked exception, so callers
            // need not declare IOException.
            throw new IllegalStateException(e);
        }
    }

    /** A user saved by an earlier session opens the main screen and picks a drawer section. */
    public static ActivityController<MainActivity> openSection(String email, String password, int position) throws Exception {
        // The user is saved before setup() runs create, start and resume, so the activity starts
        // with that user already present.
        StartTest.saveUser(email, password);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // position is the drawer index: the tests here pass 2 for the friends section and LiveTest
        // passes 1 for the live section.
        main.get().onItemClicked(position);
        // Runs the work the click posted on the main looper, so the section's fragment is in place
        // when callers look it up.
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /**
     * Collects full names in adapter order, so grouping and sorting can be checked with one list
     * comparison.
     */
    private static List<String> names(FriendsMainFragment fragment) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < fragment.adapter.getCount(); i++) {
            names.add(fragment.adapter.getFriend(i).getFullName());
        }
        return names;
    }

    /**
     * Builds a fresh row for position with no convertView and reads the TextView with id line from
     * it; the ListView need not be laid out for this.
     */
    private static String rowText(FriendsMainFragment fragment, ListView list, int position, int line) {
        return ((TextView) fragment.adapter.getView(position, null, list).findViewById(line)).getText().toString();
    }

    @Test
    public void friendsSectionGroupsSortsAndActsOnFriends() throws Exception {
        MainActivity main = openSection("anna@example.com", "secret1", 2).get();
        final FriendsMainFragment fragment = (FriendsMainFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        // The adapter is empty until the friends arrive, so the assertions wait for the first row.
        await(() -> fragment.adapter.getCount() > 0);
        // Requests to me, online friends, offline friends, my requests; each by name.
        assertEquals(Arrays.asList("Eve Fox", "Alex Gill", "Ben Cole", "Dan Ek", "Max 100%", "Cara Dunn"), names(fragment));
        ListView list = (ListView) fragment.getView().findViewById(R.id.listview);
        // Positions match the names list above: 4 is the second offline friend, and the second
        // text line of row 3, an offline friend, carries the last-seen label.
        assertEquals("Max 100%", rowText(fragment, list, 4, R.id.two_line_item_text1));
        assertTrue(rowText(fragment, list, 3, R.id.two_line_item_text2).contains(main.getString(R.string.activity_status_last_seen)));

        // Position 2 is an online friend; the click starts the profile activity with that friend's
        // id passed as the string extra friend_id.
        list.performItemClick(null, 2, 0);
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendAlltimeActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("friend_id"));

        // A tap on Eve's request asks to accept; she then joins the offline friends.
        list.performItemClick(null, 0, 0);
        // Idling lets the confirmation dialog be shown before ShadowAlertDialog reads the latest
        // one.
        shadowOf(getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting regroups the list: the former incoming request now sorts among the offline
        // friends, at index 3.
        await(() -> names(fragment).indexOf("Eve Fox") == 3);

        // A long press on Ben offers to unfriend him.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        // Idling shows the unfriend dialog the long press posted before its positive button is
        // pressed.
        shadowOf(getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !names(fragment).contains("Ben Cole"));
        // After both actions the accepted user sits by name among the offline friends, the removed
        // friend is gone and the outgoing request still ends the list.
        assertEquals(Arrays.asList("Alex Gill", "Dan Ek", "Eve Fox", "Max 100%", "Cara Dunn"), names(fragment));

        // The add-friend menu action must open FindFriendsActivity.
        shadowOf(main).clickMenuItem(R.id.action_add_friend);
        assertEquals(FindFriendsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Searches by name and waits for the result list of the screen's UserListView. */
    private static ListView search(SearchUsersActivity screen, String query) throws Exception {
        // The wait below ends once the progress bar is gone and either the list is hidden (no
        // match) or its first row's lower-cased full name contains the query, so query must be
        // given in lower case.
        final ListView users = (ListView) screen.findViewById(R.id.result_list);
        ((SearchView) screen.findViewById(R.id.search)).setQuery(query, true);
        // A friends update may redraw the previous results first.
        await(() -> screen.findViewById(R.id.progress_bar).getVisibility() == View.GONE && (users.getVisibility() != View.VISIBLE
                || ((Friend) users.getAdapter().getItem(0)).getFullName().toLowerCase().contains(query)));
        return users;
    }

    private static RelationshipStateButton button(ListView users, int position) {
        // Reads the relationship button from a row the adapter builds for position, not from a row
        // on screen.
        return (RelationshipStateButton) users.getAdapter().getView(position, null, users).findViewById(R.id.button);
    }

    @Test
    public void findFriendsSearchesUsersThenInvitesAndUnfriends() throws Exception {
        login("anna@example.com", "secret1");
        FindFriendsActivity find = Robolectric.buildActivity(FindFriendsActivity.class).setup().get();
        find.findViewById(R.id.findFriendsFaceBookButton).performClick();
        // The Facebook button starts an activity whose intent carries intent_link_facebook set to
        // true.
        assertTrue(shadowOf(find).getNextStartedActivity().getBooleanExtra("intent_link_facebook", false));
        find.findViewById(R.id.findFriendsInviteBySMSInList).performClick();
        Intent sms = shadowOf(find).getNextStartedActivity();
        // The SMS invite targets the bare smsto: URI with no recipient and puts the invite text in
        // sms_body.
        assertEquals("smsto:", sms.getDataString());
        assertEquals(find.getString(R.string.find_friends_sms_invite), sms.getStringExtra("sms_body"));
        find.findViewById(R.id.findFriendsSearchView).performClick();
        // The search screen is built from the intent the search view started, so it receives the
        // same extras.
        SearchUsersActivity screen = Robolectric.buildActivity(SearchUsersActivity.class, shadowOf(find).getNextStartedActivity()).setup().get();

        ListView users = search(screen, "gus");
        assertEquals(1, users.getAdapter().getCount());
        RelationshipStateButton invite = button(users, 0);
        invite.performClick();
        // The toast only appears once the request has been answered, so its text is awaited before
        // it is compared.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.relationship_requested), ShadowToast.getTextOfLatestToast());
        // After the invite the button's status icon is created from the timer drawable.
        assertEquals(R.drawable.ic_button_timer, shadowOf(((ImageView) invite.findViewById(R.id.statusIcon)).getDrawable()).getCreatedFromResId());

        // Unfriending asks first; the refetched friends then give Ben no relation.
        users = search(screen, "ben");
        // Before the unfriend, the first result for ben is already a friend.
        assertEquals(Friend.RELATIONSHIP.FRIEND, ((Friend) users.getAdapter().getItem(0)).relationship);
        button(users, 0).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> screen.getString(R.string.relationship_removed).equals(ShadowToast.getTextOfLatestToast())
                && !FriendManager.getFriendIds(screen).contains("2"));
        // Searching again refetches the result, which is needed to see the new relation.
        users = search(screen, "ben");
        // The refetched relation is FRIEND_REMOVED rather than NONE.
        assertEquals(Friend.RELATIONSHIP.FRIEND_REMOVED, ((Friend) users.getAdapter().getItem(0)).relationship);
    }

    @Test
    public void searchWithNoMatchShowsTheEmptyView() throws Exception {
        login("anna@example.com", "secret1");
        // Built without an intent, so the screen gets no extras.
        SearchUsersActivity screen = Robolectric.buildActivity(SearchUsersActivity.class).setup().get();
        // search returns with the result list hidden when nothing matches, and then the no-result
        // view shows.
        assertEquals(View.GONE, search(screen, "nobody here").getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_result_view).getVisibility());
    }

    /** The phone's address book: three e-mail addresses, two of them app users. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One e-mail column is all the contact search reads here; every query ignores uri,
            // projection, selection and order and returns the same three rows.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Email.DATA});
            // Of these three addresses the test expects two matched users, one of them written in
            // upper case.
            for (String email : new String[]{"ben@example.com", "someone@example.org", "GUS@example.com"}) {
                cursor.addRow(new Object[]{email});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider started successfully.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactSearchCountsAndListsTheContactsWhoAreUsers() throws Exception {
        login("anna@example.com", "secret1");
        // Registers Contacts under ContactsContract.AUTHORITY before the activity starts, so the
        // screen's address-book query reaches it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        final SearchContactsActivity screen = Robolectric.buildActivity(SearchContactsActivity.class).setup().get();
        final ListView users = (ListView) screen.findViewById(R.id.result_list);
        // The screen searches on its own at start with no query typed, so the test only waits for
        // rows.
        await(() -> users.getAdapter().getCount() > 0);
        // The summary uses the plural resource with quantity 2 and 2 as its format argument,
        // matching two contacts who are users.
        assertEquals(screen.getResources().getQuantityString(R.plurals.search_result_quatity, 2, 2),
                ((TextView) screen.findViewById(R.id.search_result)).getText().toString());
        assertEquals("Gus Hale", ((Friend) users.getAdapter().getItem(1)).getFullName());
    }

    @Test
    public void friendsOfAUserAreTitledWithTheName() throws Exception {
        login("anna@example.com", "secret1");
        // friend_name ends with a space; the title asserted below trims it before adding 's, so
        // "Ben " gives "Ben's friends".
        Intent intent = new Intent().putExtra("friend_id", "2").putExtra("friend_name", "Ben ");
        final FriendsOfUserListActivity screen = Robolectric.buildActivity(FriendsOfUserListActivity.class, intent).setup().get();
        assertEquals("Ben's friends", screen.getTitle().toString());
        final ListView users = (ListView) screen.findViewById(R.id.result_list);
        // The list only turns visible once the user's friends are loaded, so the count is checked
        // after the wait.
        await(() -> users.getVisibility() == View.VISIBLE);
        assertEquals(2, users.getAdapter().getCount());
        // Anna is among Ben's friends; her own row has no relationship button.
        assertEquals(View.GONE, button(users, 0).getVisibility());
        // The second listed friend has no relation to the logged-in user.
        assertEquals(Friend.RELATIONSHIP.NONE, ((Friend) users.getAdapter().getItem(1)).relationship);
    }
}
