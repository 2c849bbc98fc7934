/*
 * Shows online friends and the user's location on a map, and lets the user switch friend tracking
 * on or off. A child SupportMapFragment supplies the GoogleMap to LiveMapHelper, and
 * LiveStatusView and LiveMapHelper report user actions back through the viewListener and
 * mapListener objects. Between onStart and onStop the fragment receives friend broadcasts and
 * location fixes. These update the shared hasFriends and hasLocation flags, which decide what the
 * status card's buttons do. setFriendTracking keeps the card, the current user, the server copy of
 * the user and the tracking service in step.
 */
package com.elvotec.jetandroid.live;

import javax.inject.Inject;

import android.app.Activity;
import android.app.Dialog;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.elvotec.jetandroid.DaggerFragment;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.dialog.TrackingIntervalToggleDialogFragment;
import com.elvotec.jetandroid.maphelper.LiveMapHelper;
import com.elvotec.jetandroid.models.Profile;
import com.elvotec.jetandroid.services.ServiceManager;
import com.elvotec.jetandroid.tutorial.LiveTutorial;
import com.elvotec.jetandroid.util.AnimUtil;
import com.elvotec.jetandroid.util.AppNavUtil;
import com.elvotec.jetandroid.util.PrefUtil;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.UserEdit;
import com.elvotec.mobilesdk.friends.Friend;
import com.elvotec.mobilesdk.friends.FriendManager;
import com.elvotec.mobilesdk.friends.FriendUpdateBroadcastReceiver;
import com.elvotec.mobilesdk.friends.FriendUtil;
import com.elvotec.mobilesdk.location.EngageLocationManager;

import java.util.Collection;
import java.util.Map;

/**
 * Shows online friends and the user's own location on a live map.
 */
public class LiveFragment extends DaggerFragment implements LocationListener {
    /**
     * This class' TAG used in logging
     */
    static final String TAG = LiveFragment.class.getName();

    /**
     * Built once and shared by every instance. It uses a normal map type, is not drawn on top of
     * other views, and ties the map's lifecycle to the fragment rather than to its view.
     */
    private static final GoogleMapOptions MAP_OPTIONS;

    static {
        GoogleMapOptions options = new GoogleMapOptions();
        options.mapType(GoogleMap.MAP_TYPE_NORMAL);
        MAP_OPTIONS = options.zOrderOnTop(false).useViewLifecycleInFragment(false);
    }

    @Inject ServiceManager serviceManager;
    @Inject Profile profile;
    @Inject EngageLocationManager locationManager;

    private SupportMapFragment mapFragment;

    /**
     * Created in onAttach, so the helper exists before onCreateView and before any listener or
     * lifecycle callback uses it.
     */
    LiveMapHelper mapHelper;
    LiveStatusView statusView;
    ViewGroup userContainer;
    LiveUserView userView;

    /**
     * hasLocation becomes true on the first fix and the shown code never resets it. hasFriends is
     * recomputed on every friend broadcast.
     */
    boolean hasLocation = false;
    boolean hasFriends = false;

    /**
     * Kept so that onLocationChanged can dismiss the dialog once a fix arrives.
     */
    LocationUnavailableDialog unavailableDialog;

    /**
     * A broadcast receiver that listens to friend updates. This is registered on {@link #onStart()} and unregistered on
     * {@link #onStop()}.
     */
    private FriendUpdateBroadcastReceiver friendUpdateReceiver = new FriendUpdateBroadcastReceiver() {
        @Override
        public final void onFriendsUpdated(Map<Friend.RELATIONSHIP, Collection<Friend>> friendsMap, int n) {
            Log.debug(TAG, "Received friend update");

            Collection<Friend> onlineFriends = FriendUtil.getOnlineFriends(friendsMap);
            // An empty online list makes the friend-count button open the friends list instead of
            // zooming the map.
            hasFriends = !onlineFriends.isEmpty();
            mapHelper.updateOnlineFriends2(onlineFriends);
            statusView.updateFriendCount(onlineFriends);
        }
    };

    private LiveViewListener viewListener = new LiveViewListener() {
        @Override
        public final void onTrackingToggled(boolean selected) {
            // selected is the toggle's new state. Turning tracking on first asks for an interval,
            // while turning it off stops tracking at once with interval 0.
            if (selected) {
                // show interval setting dialog
                new TrackingIntervalToggleDialogFragment().show(getChildFragmentManager(), TrackingIntervalToggleDialogFragment.TAG);
            } else {
                setFriendTracking(false, 0);
            }
        }

        @Override
        public final void onFriendsClicked() {
            if (hasFriends) {
                mapHelper.zoomToFriends();
            } else {
                AppNavUtil.create(activity).goToFriendsList().launch();
            }
        }

        @Override
        public final void onLocationButtonClicked() {
            // Centres the map only when a fix has been stored. Without any fix, a new dialog is
            // shown and replaces the previous reference.
            if (hasLocation) {
                if (mapHelper.location != null) {
                    mapHelper.moveToLocation(mapHelper.location);
                }
            } else {
                unavailableDialog = new LocationUnavailableDialog();
                unavailableDialog.show(getFragmentManager(), LocationUnavailableDialog.TAG);
            }
        }

        @Override
        public final void onMenuItemSelected(MenuItem item) {
            mapHelper.handleMenuItem(item);
        }
    };

    private LiveMapHelper.Listener mapListener = new LiveMapHelper.Listener() {
        @Override
        public final void onFriendClick(final Friend friend) {
            Log.debug(TAG, "onFriendClicked(): " + friend.getFullName());
            userView.setUser(friend);
            // The listener is replaced on every friend click, so tapping the card opens the
            // profile of the most recently selected friend.
            userContainer.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AppNavUtil.create(activity).goToUserProfile(friend.getId()).launch();
                }
            });

            if (userContainer.getVisibility() != View.VISIBLE) { // don't animate if the card is already shown
                AnimUtil.slideIn(userContainer);
                // INVISIBLE keeps the status card's layout space while the friend card covers it.
                AnimUtil.fadeOutAndHide(statusView, View.INVISIBLE);
            }
        }

        @Override
        public final void onSelfMarkerClick() {
            Log.debug(TAG, "onMeClicked()");
            hideFriendCard();
        }

        @Override
        public final void onMapSettled() {
            hideFriendCard();
        }

        // Does nothing if the card is already hidden; otherwise it undoes the slide-in and the
        // status card fade from onFriendClick.
        private void hideFriendCard() {
            if (userContainer.getVisibility() == View.VISIBLE) {
                AnimUtil.slideOut(userContainer);
                AnimUtil.fadeIn(statusView);
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mapHelper = new LiveMapHelper(activity);
        // The listener is set before any map exists, so marker clicks reach this fragment from the
        // first map callback.
        mapHelper.listener = mapListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_live, container, false);
        statusView = (LiveStatusView) root.findViewById(R.id.live_status_card);
        statusView.setListener(viewListener);

        userContainer = (ViewGroup) root.findViewById(R.id.live_user_container);
        userView = new LiveUserView(activity);
        userContainer.addView(userView);

        // Retrieve the map fragment.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.live_map);

        // After recreation the child fragment manager may already hold the map fragment. A new one
        // is added only when none is found, which avoids stacking two maps.
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance(MAP_OPTIONS);

            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.live_map, mapFragment)
                    .commit();
        }

        // The map arrives asynchronously. Until onMapReady runs, mapHelper has no GoogleMap.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public final void onMapReady(GoogleMap googleMap) {
                mapHelper.setMap(googleMap);
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A tutorial is created each time the view is built; whether it actually appears is
        // decided inside LiveTutorial.
        new LiveTutorial(activity).show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The receiver is registered before friends are fetched so that any update produced by the
        // fetch is not missed. Both this registration and the location listener are undone in
        // onStop.
        friendUpdateReceiver.register(activity);
        FriendManager.fetchFriends(activity);
        locationManager.addListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        mapHelper.zoomToFriends();

        // The interval is applied only when tracking is on. With no stored interval, 0 is passed,
        // which setUpdateInterval maps to its default two-minute icon.
        boolean enabled = AuthenticationManager.getCurrentUser().isBuddyTrackingEnabled();
        statusView.setTrackinghEnabled(enabled);
        if (enabled) {
            if (PrefUtil.hasTrackingInterval(activity)) {
                int interval = PrefUtil.getTrackingInterval(activity);
                statusView.setUpdateInterval(interval);
            } else {
                statusView.setUpdateInterval(0);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        friendUpdateReceiver.unregister();
        locationManager.removeListener(this);
        // Saves the map view when the fragment stops.
        mapHelper.saveView();
    }

    /**
     * The card, the cached current user and the server are updated before the service is touched.
     * The server update passes a null callback, so its outcome is not observed here. interval is
     * in milliseconds, for example 30000 for the 30-second icon.
     */
    public final void setFriendTracking(boolean enabled, int interval) {
        statusView.setTrackinghEnabled(enabled);
        statusView.setUpdateInterval(interval);
        AuthenticationManager.getCurrentUser().setBuddyTrackingEnabled(enabled);
        UserEdit userEdit = new UserEdit();
        userEdit.user.setBuddyTrackingEnabled(enabled);
        AuthenticationManager.updateUserInfo(userEdit, null);

        if (enabled) {
            Log.debug(TAG, "starting friend tracking with interval" + interval);
            // The service starts only for a logged-in user whose tracking flag is true, which the
            // line above has just set. The interval travels as the "tracking_interval" extra on
            // the shared friendIntent.
            if (AuthenticationManager.isLoggedIn() && AuthenticationManager.getCurrentUser().isBuddyTrackingEnabled()) {
                serviceManager.friendIntent.putExtra("tracking_interval", interval);
                serviceManager.context.startService(serviceManager.friendIntent);
            }
        } else {
            Log.debug(TAG, "stopping friend tracking");
            serviceManager.stopTrackingService();
        }
    }

    @Override
    public final void onLocationChanged(Location location) {
        // A fix means location is now available, so any open unavailable dialog is closed. An
        // IllegalArgumentException from dismiss is only logged.
        if (unavailableDialog != null) {
            Dialog dialog = unavailableDialog.getDialog();
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException ex) {
                    Log.info(TAG, ex.getMessage(), ex);
                }
            }
        }

        hasLocation = true;
        // On the first fix, the location is stored before zoomToFriends so that the zoom can take
        // the user's position into account. Later fixes only move the markers.
        if (mapHelper.location == null) {
            mapHelper.location = location;
            mapHelper.zoomToFriends();
        }

        mapHelper.location = location;
        mapHelper.updateMarkers();
        // Location times are epoch milliseconds. Setting AVAILABLE restarts the card's refresh
        // loop, so the relative time updates at once.
        statusView.lastUpdateTime = location.getTime();
        statusView.setLocationState(LocationState.AVAILABLE);
    }
}
