/*
 * Checks comments and trip deletion as seen by whichever user is logged in. The first test posts a
 * comment with a mention, then reads it back with the mention turned into plain text plus a tag. A
 * third user's delete is then refused and the author's delete accepted. The same manager is kept
 * across logins, so each call is expected to use the login current at call time. The second test
 * deletes trip 101 as its owner and expects a later fetch to give an error and no trip.
 */
package com.elvotec.mobilesdk.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvotec.mobilesdk.engageweb.SimpleWebCallback;
import com.elvotec.mobilesdk.trips.model.TripComment;
import com.elvotec.mobilesdk.trips.model.TagMention;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TripSocialManagerTest extends TripsTestSupport {

    static class SocialRecorder implements TripSocialManager.ITripSocialCallback {
        String result;

        @Override
        public void onSocialUpdateSuccess() {
            result = "ok";
        }

        @Override
        public void onError(String error) {
            result = error;
        }
    }

    /**
     * Blocks until the callback answers with "ok" or the error text. A null error message would
     * leave result null and keep the wait going.
     */
    private String post(TripSocialManager manager, String markup) throws Exception {
        final SocialRecorder recorder = new SocialRecorder();
        manager.postComment(markup, recorder);
        await(() -> recorder.result != null);
        return recorder.result;
    }

    private String delete(TripSocialManager manager, String commentId) throws Exception {
        final SocialRecorder recorder = new SocialRecorder();
        manager.deleteComment(commentId, recorder);
        await(() -> recorder.result != null);
        return recorder.result;
    }

    @Test
    public void commentIsAddedWithItsMentionAndDeletedByItsAuthor() throws Exception {
        login("ben@example.com", "secret2");
        TripSocialManager manager = new TripSocialManager(fetch("101").trip);
        assertEquals("ok", post(manager, "Great lines @[1:Anna Berg]!"));

        // Copied into a list so the comments can be read by index.
        List<TripComment> comments = new ArrayList<>(fetch("101").trip.comments);
        assertEquals(1, comments.size());
        // The @[id:name] markup is expected to be replaced by the display name alone.
        assertEquals("Great lines Anna Berg!", comments.get(0).content);
        TagMention mention = comments.get(0).getTags().get(0);
        assertEquals("1", mention.user_id);
        // 12 is the length of "Great lines " including its trailing space, so the offset points to
        // where the name starts.
        assertEquals(12, mention.offset);

        login("cara@example.com", "secret3");
        // Reuses the comment id read earlier; the refusal is expected to leave the comment in
        // place for the author's delete below.
        assertEquals("Only the author or the activity owner can delete a comment", delete(manager, comments.get(0).id));

        login("ben@example.com", "secret2");
        assertEquals("ok", delete(manager, comments.get(0).id));
        assertTrue(fetch("101").trip.comments.isEmpty());
    }

    @Test
    public void deletedTripIsReportedNotSaved() throws Exception {
        login("anna@example.com", "secret1");
        // One-element array so the anonymous callback can store "ok" or the error text.
        final String[] deleted = new String[1];
        new TripEditManager(fetch("101").trip).deleteTrip(new SimpleWebCallback() {
            @Override
            public void onSucceeded() {
                deleted[0] = "ok";
            }

            @Override
            public void onError(String errorMsg) {
                deleted[0] = errorMsg;
            }
        });
        await(() -> deleted[0] != null);
        assertEquals("ok", deleted[0]);

        FetchRecorder recorder = fetch("101");
        assertEquals("This activity has been deleted or you do not have permission to view it", recorder.error);
        assertNull(recorder.trip);
    }
}
