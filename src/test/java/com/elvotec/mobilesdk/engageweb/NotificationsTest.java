package com.elvotec.mobilesdk.engageweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.elvotec.mobilesdk.engageweb.notifications.EngageNotification;
import com.elvotec.mobilesdk.engageweb.notifications.EngageNotificationsFetcher;
import com.elvotec.mobilesdk.engageweb.notifications.NotificationType;
import com.elvotec.mobilesdk.engageweb.notifications.NotificationsBroadcastReceiver;
import com.elvotec.mobilesdk.trips.TripSocialManager;
import com.elvotec.mobilesdk.trips.model.Trip;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends StandInServerTest {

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

        login("anna@example.com", "secret1");
        final Receiver receiver = new Receiver();
        receiver.register(RuntimeEnvironment.getApplication());
        EngageNotificationsFetcher.fetchNotifications(RuntimeEnvironment.getApplication(), null);
        await(() -> receiver.unseen == 1);
        assertEquals(NotificationType.LIKES, receiver.notifications.get(0).type);
        assertEquals("Ben likes your activity", receiver.notifications.get(0).message);
        assertFalse(receiver.notifications.get(0).seen);

        EngageNotificationsFetcher.markNotificationsSeen(RuntimeEnvironment.getApplication());
        await(() -> receiver.unseen == 0);
        receiver.unseen = -1;
        EngageNotificationsFetcher.fetchNotifications(RuntimeEnvironment.getApplication(), null);
        await(() -> receiver.unseen == 0 && receiver.notifications.get(0).seen);
        receiver.unregister();
    }
}
