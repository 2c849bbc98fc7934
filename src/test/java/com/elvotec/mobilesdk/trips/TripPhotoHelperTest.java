/*
 * Drives the photo calls through three logins on trip 101. The owner uploads a photo, and another
 * user may like it but is refused when captioning it. The owner's caption then shows on the
 * fetched photo along with its single like. Done records the first answer, and the static await
 * blocks until one arrives.
 */
package com.elvotec.mobilesdk.trips;

import static org.junit.Assert.assertEquals;

import com.elvotec.mobilesdk.engageweb.SimpleWebCallback;
import com.elvotec.mobilesdk.trips.model.MediaLike;
import com.elvotec.mobilesdk.trips.model.TripMedia;
import com.elvotec.mobilesdk.trips.orm.DatabaseManager;

import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TripPhotoHelperTest extends TripsTestSupport {

    static class Done extends SimpleWebCallback {
        String result;

        @Override
        public void onSucceeded() {
            result = "ok";
        }

        @Override
        public void onError(String errorMsg) {
            // A null error message leaves result null, so await keeps waiting.
            result = errorMsg;
        }
    }

    private static String await(Done done) throws Exception {
        await(() -> done.result != null);
        return done.result;
    }

    @Test
    public void uploadedPhotoIsLikedCaptionedAndStoredOnce() throws Exception {
        login("anna@example.com", "secret1");
        Done upload = new Done();
        TripPhotoHelper.uploadPhoto("101", "/9j/4AAQSkZJRgABAQ==", upload);
        assertEquals("ok", await(upload));
        // Takes the trip's first photo, so the test expects trip 101 to list this upload first.
        String photoId = fetch("101").trip.getPhotos().get(0).media_id;

        login("ben@example.com", "secret2");
        Done like = new Done();
        TripPhotoHelper.postLike(photoId, like);
        assertEquals("ok", await(like));
        Done caption = new Done();
        TripPhotoHelper.editDescription(photoId, "Summit", caption);
        assertEquals("Only the owner can change this activity", await(caption));

        login("anna@example.com", "secret1");
        caption = new Done();
        TripPhotoHelper.editDescription(photoId, "Summit", caption);
        assertEquals("ok", await(caption));
        // This extra fetch stores the trip, with its like, once before the fetch whose result is
        // read.
        fetch("101");
        TripMedia photo = fetch("101").trip.getPhotos().get(0);
        assertEquals("Summit", photo.description);
        Collection<MediaLike> likes = photo.likes;
        assertEquals(1, likes.size());
        // Saving the trip twice keeps one row per like.
        assertEquals(1, new DatabaseManager().getHelper(RuntimeEnvironment.getApplication()).getDaoForTable(MediaLike.class).countOf());
        com.j256.ormlite.android.apptools.OpenHelperManager.releaseHelper();
    }
}
