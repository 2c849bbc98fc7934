/*
 * Tests the friend manager against the seeded server: a friend request from user 3 to user 2 and
 * its acceptance, checked from both accounts through full and delta friend fetches, and a user
 * search that tags each result with its relationship. Action results are captured by a recorder
 * holding the enum name on success or the error text on failure. Friend lists arrive through a
 * broadcast receiver registered only for the duration of one fetch.
 */
package com.elvotec.mobilesdk.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvotec.mobilesdk.engageweb.StandInServerTest;
import com.elvotec.mobilesdk.friends.Friend.RELATIONSHIP;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FriendManagerTest extends StandInServerTest {

    static class ActionRecorder implements FriendManager.OnUserRelationshipUpdated {
        String result;

        @Override
        public void onRelationshipUpdated(FriendManager.USER_ACTION userAction) {
            result = userAction.name();
        }

        @Override
        public void onError(String errorMsg) {
            result = errorMsg;
        }
    }

    static class FriendsRecorder extends FriendUpdateBroadcastReceiver {
        Map<RELATIONSHIP, Collection<Friend>> friends;
        /**
         * Timestamp carried by the broadcast, passed as the since value of a later delta fetch.
         */
        int epoch;

        @Override
        public void onFriendsUpdated(Map<RELATIONSHIP, Collection<Friend>> friends, int timestamp) {
            this.friends = friends;
            this.epoch = timestamp;
        }

        List<String> ids(RELATIONSHIP relationship) {
            List<String> ids = new ArrayList<>();
            for (Friend f : friends.get(relationship)) {
                ids.add(f.getId());
            }
            return ids;
        }
    }

    @Before
    public void clearCache() {
        // Drops the friend cache kept on the device so one test's lists cannot leak into the next.
        FriendManager.clearFriends(RuntimeEnvironment.getApplication());
    }

    /**
     * Overloads the inherited await by parameter type; returns the recorded result once either
     * callback has run.
     */
    private static String await(ActionRecorder recorder) throws Exception {
        await(() -> recorder.result != null);
        return recorder.result;
    }

    private FriendsRecorder fetchFriends(int since) throws Exception {
        final FriendsRecorder recorder = new FriendsRecorder();
        recorder.register(RuntimeEnvironment.getApplication());
        // Reset so the await below waits for this fetch's broadcast.
        recorder.friends = null;
        // A since of 0 asks for the full list; a broadcast's epoch asks only for changes after it.
        FriendManager.fetchFriendsSince(RuntimeEnvironment.getApplication(), null, since);
        await(() -> recorder.friends != null);
        recorder.unregister();
        return recorder;
    }

    @Test
    public void requestThenAcceptMakesFriendsOnBothSides() throws Exception {
        login("cara@example.com", "secret3");
        ActionRecorder accept = new ActionRecorder();
        // No request is pending yet, so accepting fails with the server's error text instead of
        // reporting ACCEPT.
        FriendManager.acceptFriendship(accept, "2");
        assertEquals("No friend request from this user", await(accept));
        ActionRecorder request = new ActionRecorder();
        FriendManager.requestFriendship(request, "2");
        assertEquals("REQUEST", await(request));
        // From the requester's side user 2 appears as FRIEND_REQUESTING; below, user 2 sees user 3
        // as FRIEND_REQUEST.
        assertEquals(java.util.Collections.singletonList("2"), fetchFriends(0).ids(RELATIONSHIP.FRIEND_REQUESTING));

        login("ben@example.com", "secret2");
        // The cache still holds user 3's lists, so it is cleared before fetching as user 2.
        FriendManager.clearFriends(RuntimeEnvironment.getApplication());
        FriendsRecorder before = fetchFriends(0);
        assertEquals(java.util.Collections.singletonList("3"), before.ids(RELATIONSHIP.FRIEND_REQUEST));
        accept = new ActionRecorder();
        FriendManager.acceptFriendship(accept, "3");
        assertEquals("ACCEPT", await(accept));

        // The delta since the last fetch moves Cara from the requests to the friends.
        FriendsRecorder after = fetchFriends(before.epoch);
        assertTrue(after.ids(RELATIONSHIP.FRIEND).containsAll(java.util.Arrays.asList("1", "3")));
        assertTrue(after.ids(RELATIONSHIP.FRIEND_REQUEST).isEmpty());
        // The delta fetch also updates the stored friend ids read back here.
        assertTrue(FriendManager.getFriendIds(RuntimeEnvironment.getApplication()).contains("3"));

        login("cara@example.com", "secret3");
        FriendManager.clearFriends(RuntimeEnvironment.getApplication());
        // A full fetch as user 3 shows the friendship on the other side too.
        assertEquals(java.util.Collections.singletonList("2"), fetchFriends(0).ids(RELATIONSHIP.FRIEND));
    }

    @Test
    public void searchShowsTheRelationOfEachUserFound() throws Exception {
        login("anna@example.com", "secret1");
        final List<Friend> found = new ArrayList<>();
        final boolean[] done = new boolean[1];
        FriendManager.searchUsers(new FriendManager.OnSearchFriendsListener() {
            @Override
            public void onSearchResults(List<Friend> friends) {
                found.addAll(friends);
                done[0] = true;
            }

            @Override
            public void onError(String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        }, "n");
        await(() -> done[0]);

        assertEquals(2, found.size());
        // The seeded friend, user 2, comes first tagged FRIEND; the other result is tagged NONE.
        assertEquals(RELATIONSHIP.FRIEND, found.get(0).relationship);
        assertEquals("Ben Cole", found.get(0).getFullName());
        assertEquals(RELATIONSHIP.NONE, found.get(1).relationship);
    }
}
