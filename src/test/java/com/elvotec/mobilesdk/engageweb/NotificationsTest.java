/*
 * Drives notifications end to end through the test server: one seeded user likes another's trip,
 * then the trip owner fetches, marks seen and refetches notifications, watching each result
 * through a broadcast receiver. A second test writes one push setting and reads all settings back
 * through the same settings callback. Every step blocks on the shared await helper, so assertions
 * run only after the matching callback or broadcast has arrived.
 */
package com.elvotec.mobilesdk.engageweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.elvotec.mobilesdk.engageweb.notifications.EngageNotification;
import com.elvotec.mobilesdk.engageweb.notifications.EngageNotificationsFetcher;
import com.elvotec.mobilesdk.engageweb.notifications.NotificationSettingsManager;
import com.elvotec.mobilesdk.engageweb.notifications.NotificationType;
import com.elvotec.mobilesdk.engageweb.notifications.NotificationsBroadcastReceiver;
import com.elvotec.mobilesdk.trips.TripSocialManager;
import com.elvotec.mobilesdk.trips.model.Trip;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends StandInServerTest {

    /**
     * Stores the latest list and unseen count from each broadcast; unseen starts at -1 so a count
     * of 0 can be told apart from no broadcast yet.
     */
    static class Receiver extends NotificationsBroadcastReceiver {
        List<EngageNotification> notifications;
        int unseen = -1;

        @Override
        public void onNotificationsUpdated(List<EngageNotification> notifications, int unseenCount) {
            this.notifications = notifications;
            this.unseen = unseenCount;
        }
    }

    @Test
    public void fetchedNotificationsAreMarkedSeen() throws Exception {
        // User 2 likes trip 101, which the seed gives to user 1, so user 1 should then have
        // exactly one unseen like notification.
        login("ben@example.com", "secret2");
        Trip trip = new Trip();
        trip.id = "101";
        final boolean[] liked = new boolean[1];
        new TripSocialManager(trip).postLike(new TripSocialManager.ITripSocialCallback() {
            @Override
            public void onSocialUpdateSuccess() {
                liked[0] = true;
            }

            @Override
            public void onError(String error) {
                throw new AssertionError(error);
            }
        });
        await(() -> liked[0]);

        // Logging in as user 1 replaces the current user, so the fetch below returns user 1's
        // notifications.
        login("anna@example.com", "secret1");
        final Receiver receiver = new Receiver();
        // Registered before the fetch so its first broadcast cannot be missed.
        receiver.register(RuntimeEnvironment.getApplication());
        EngageNotificationsFetcher.fetchNotifications(RuntimeEnvironment.getApplication(), null);
        await(() -> receiver.unseen == 1);
        assertEquals(NotificationType.LIKES, receiver.notifications.get(0).type);
        assertEquals("Ben likes your activity", receiver.notifications.get(0).message);
        assertFalse(receiver.notifications.get(0).seen);

        EngageNotificationsFetcher.markNotificationsSeen(RuntimeEnvironment.getApplication());
        await(() -> receiver.unseen == 0);
        // Reset so the next await needs a fresh broadcast; left at 0, the await below would pass
        // on the broadcast that markNotificationsSeen already sent.
        receiver.unseen = -1;
        EngageNotificationsFetcher.fetchNotifications(RuntimeEnvironment.getApplication(), null);
        // Here the refetched notification itself must come back flagged seen, not only the unseen
        // count.
        await(() -> receiver.unseen == 0 && receiver.notifications.get(0).seen);
        receiver.unregister();
    }

    @Test
    public void changedPushSettingIsReadBack() throws Exception {
        login("anna@example.com", "secret1");
        final List<Map<NotificationType, Boolean>> loaded = new java.util.ArrayList<>();
        NotificationSettingsManager manager = new NotificationSettingsManager(new NotificationSettingsManager.NotificationSettingsCallback() {
            @Override
            public void onSettingsLoaded(Map<NotificationType, Boolean> map) {
                loaded.add(map);
            }

            @Override
            public void onError(String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        });
        // The PUT carries the settings JSON as one form field named json; manager.callback handles
        // both the PUT reply and the GET reply, each adding one map to loaded, hence the waits for
        // sizes 1 and 2.
        String json = NotificationSettingsManager.buildSettingsJson(NotificationType.FRIEND_TRACKING_ONLINE, false).toString();
        new EngageWebClient(manager.callback).sendRequest(EngageWebClientRequest.HTTP_METHOD.PUT,
                "/me/notification_settings.json", Collections.singletonMap("json", json));
        await(() -> loaded.size() == 1);
        new EngageWebClient(manager.callback).sendRequest(EngageWebClientRequest.HTTP_METHOD.GET, "/me/notification_settings.json", null);
        await(() -> loaded.size() == 2);

        // The second map is the read-back: the changed type is off while LIKES, left untouched, is
        // still on.
        assertEquals(false, loaded.get(1).get(NotificationType.FRIEND_TRACKING_ONLINE));
        assertEquals(true, loaded.get(1).get(NotificationType.LIKES));
    }
}
