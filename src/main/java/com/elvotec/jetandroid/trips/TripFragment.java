package com.elvotec.jetandroid.trips;

import javax.inject.Inject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.dialog.EngagePopup;
import com.elvotec.jetandroid.infographic.InfographicListener;
import com.elvotec.jetandroid.infographic.InfographicListener.InfographicEvent;
import com.elvotec.jetandroid.infographic.MapPhotoFragment;
import com.elvotec.jetandroid.infographic.MapPhotoFragment.MAP_PHOTO_MODE;
import com.elvotec.jetandroid.infographic.TripInfographicAdapter;
import com.elvotec.jetandroid.log.EngageAnalytics;
import com.elvotec.jetandroid.log.EngageAnalyticsEvents.INFOGRAPHIC;
import com.elvotec.jetandroid.main.InfographicFragment;
import com.elvotec.jetandroid.maphelper.TripMapHelper;
import com.elvotec.jetandroid.photos.TripPhotosActivity;
import com.elvotec.jetandroid.sharing.ShareTripActivity;
import com.elvotec.jetandroid.timeline.BaseTimelineFragment;
import com.elvotec.jetandroid.util.AppNavUtil;
import com.elvotec.jetandroid.util.PhotoLoader;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.trips.TripFetcher;
import com.elvotec.mobilesdk.trips.TripFetcher.ITripFetchCallback;
import com.elvotec.mobilesdk.trips.TripSocialManager.ITripSocialCallback;
import com.elvotec.mobilesdk.trips.UserBestFetcher;
import com.elvotec.mobilesdk.trips.UserBestFetcher.IUserBestFetcherCallback;
import com.elvotec.mobilesdk.trips.model.Trip;
import com.elvotec.mobilesdk.trips.model.Trip.SportId;
import com.elvotec.mobilesdk.trips.model.UserBest;

/**
 * Shows one trip as an infographic list under a map/photo header. It loads the trip through
 * tripFetcher and the owner's bests through userBestFetcher, and receives both results as their
 * callback.
 */
public class TripFragment extends InfographicFragment implements ITripFetchCallback, IUserBestFetcherCallback {

    private static final String TAG = TripFragment.class.getName();

    @Inject
    TripFetcher tripFetcher;
    @Inject
    UserBestFetcher userBestFetcher;
    @Inject
    EngageAnalytics engageAnalytics;

    private MapPhotoFragment mapPhotoFragment;
    private TripInfographicAdapter adapter;

    private boolean photoModeSelected;
    Trip trip;
    String tripId;

    TripMapHelper mapHelper;
    MAP_PHOTO_MODE mapPhotoMode;

    /**
     * The id is stored in the arguments bundle under "trip_id", which onCreate reads back, so it
     * survives the framework re-creating the fragment.
     */
    public static TripFragment newInstance (String tripId) {
        TripFragment tripFragment = new TripFragment();
        Bundle bundle = new Bundle();
        bundle.putString("trip_id", tripId);
        tripFragment.setArguments(bundle);
        return tripFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mapHelper = new TripMapHelper(this.activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new TripInfographicAdapter();
        // The header starts in MAP mode and the adapter gets the same mode, so the list and the
        // header agree until onReceiveTrip decides otherwise.
        mapPhotoMode = MAP_PHOTO_MODE.MAP;
        adapter.setMapPhotoMode(mapPhotoMode);
        adapter.setListener(listener);
        // This requires arguments set by newInstance; a fragment built without them fails here.
        tripId = getArguments().getString("trip_id");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fetch restarts on every resume, so coming back to the fragment reloads the trip.
        tripFetcher.init(tripId, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both fetchers are cancelled because userBestFetcher is started from onReceiveTrip, so no
        // result arrives while the fragment is paused.
        tripFetcher.cancelCallback();
        userBestFetcher.cancelCallback();
    }

    @Override
    protected final void bindViews() {
        // This reuses the child restored under the "map_photo" tag after re-creation, so a second
        // header fragment is not added on top of it.
        mapPhotoFragment = (MapPhotoFragment) getChildFragmentManager().findFragmentByTag("map_photo");
        if (mapPhotoFragment == null) {
            mapPhotoFragment = new MapPhotoFragment();
            getChildFragmentManager().beginTransaction().add(R.id.map_photo_layout, mapPhotoFragment, "map_photo").commit();
        }

        // for map/photo container
        setHeaderHeight(getResources().getDimensionPixelSize(R.dimen.trip_graphic_container_height_parent),
                getResources().getDimensionPixelSize(R.dimen.trip_graphic_container_padding_parent));
        setOnClickThroughClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                engageAnalytics.logEvent(INFOGRAPHIC.MAP_PHOTO_CLICKED, mapPhotoMode.toString());
                // A header click opens the full-screen activity matching the mode currently shown.
                if (mapPhotoMode == MapPhotoFragment.MAP_PHOTO_MODE.MAP) {
                    Intent intent = new Intent(activity, TripMapActivity.class);
                    intent.putExtra("key_trip_id", tripId);
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(activity, TripPhotosActivity.class);
                    intent.putExtra("key_trip_id", tripId);
                    startActivity(intent);
                }
            }
        });

        listView.setAdapter(adapter);

        scrollButton.setImageResource(R.drawable.icon_share_btn);
        scrollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.dispatchEvent(InfographicListener.InfographicEvent.ON_SHARE_TRIP_SELCTED);
            }
        });
    }

    /**
     * This keeps the header and the adapter on the same mode. In PHOTO mode the map is hidden with
     * alpha 0, not removed. It needs bindViews to have run first, so that mapPhotoFragment is set.
     */
    final void updateMapPhotoMode() {
        MapPhotoFragment fragment = mapPhotoFragment;

        if (mapPhotoMode == MapPhotoFragment.MAP_PHOTO_MODE.MAP) {
            fragment.showMap();
        } else {
            fragment.mapContainer.setAlpha(0.0F);
            fragment.photoView.setAlpha(1.0F);
        }
        adapter.setMapPhotoMode(mapPhotoMode);
    }

    InfographicListener listener = new InfographicListener() {
        @Override
        public final void onEvent(InfographicEvent event) {
            switch (event) {
                case ON_EDIT_TRIP: {
                    Intent intent = new Intent(activity, EditTripActivity.class);
                    intent.putExtra("key_trip_id", tripId);
                    // Every EditTripActivity launch uses request code 555, and it goes through the
                    // startActivityForResult override below.
                    startActivityForResult(intent, 555);
                    break;
                }
                case ON_SELECT_LIKE: {
                    TripSocialHelper socialHelper = new TripSocialHelper(new ITripSocialCallback() {
                        @Override
                        public void onSocialUpdateSuccess() {
                            // After a successful like, the trip is fetched again so the shown
                            // counts come from the fetched trip.
                            tripFetcher.refreshTrip();
                        }

                        @Override
                        public void onError(String error) {
                            TripFragment.this.onError(error);
                        }
                    });
                    socialHelper.setTrip(trip);
                    socialHelper.likeTrip();

                    engageAnalytics.logEvent(INFOGRAPHIC.CHEERED);
                    break;
                }
                case ON_SELECT_USER: {
                    AppNavUtil.create(activity).goToUserProfile(event.userId).launch();
                    break;
                }
                case ON_SELECT_SOCIAL: {
                    Intent intent = new Intent(activity, TripSocialActivity.class);
                    intent.putExtra("key_trip_id", tripId);
                    startActivity(intent);
                    break;
                }
                case ON_SELECT_COMMENT: {
                    Intent intent = new Intent(activity, TripSocialActivity.class);
                    intent.putExtra("key_trip_id", tripId);
                    intent.putExtra("intent_popup_keyboard", true);
                    startActivity(intent);
                    break;
                }
                case ON_SELECT_PHOTO_MODE: {
                    mapPhotoMode = MapPhotoFragment.MAP_PHOTO_MODE.PHOTO;
                    updateMapPhotoMode();
                    break;
                }
                case ON_SELECT_MAP_MODE: {
                    mapPhotoMode = MapPhotoFragment.MAP_PHOTO_MODE.MAP;
                    updateMapPhotoMode();
                    break;
                }
                case ON_SELECT_PROFILE_PHOTO:
                    // This needs a loaded trip; trip stays null until onReceiveTrip gets a
                    // non-null one.
                    AppNavUtil.create(activity).goToUserProfile(trip.user.id).launch();
                    break;
                case ON_SHARE_TRIP_SELCTED:
                    Intent intent = new Intent(activity, ShareTripActivity.class);
                    intent.putExtra("key_trip_id", tripId);
                    startActivity(intent);
                    break;
                case ON_SELECT_TAG_FRIENDS:
                    intent = new Intent(activity, EditTripActivity.class);
                    intent.putExtra("key_trip_id", tripId);
                    intent.setAction("action_tag_friends");
                    startActivityForResult(intent, 555);
                    break;
                case ON_ADD_DESCRIPTION_SELECTED:
                    intent = new Intent(activity, EditTripActivity.class);
                    intent.putExtra("key_trip_id", tripId);
                    intent.setAction("action_edit_description");
                    startActivityForResult(intent, 555);
                    break;
                default:
            }
        }
    };

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // when embedded in another fragment, let the parent handle the result
        if (getParentFragment() == null) {
            activity.startActivityForResult(intent, requestCode);
        }
        else {
            getParentFragment().startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onGotCachedTrip(Trip trip) {
        // With no cached copy, a refresh is requested; its result comes back through
        // onReceiveTrip.
        if (trip == null) {
            tripFetcher.refreshTrip();
        }
        else {
            onReceiveTrip(trip);
        }
    }

    @Override
    public void onRefreshStarted() {
        setRefreshing(true);
    }

    @Override
    public void onReceiveTrip(Trip trip) {
        if(trip != null) {
            this.trip = trip;
            if (this.trip != null) {
                adapter.trip = this.trip;
                // The snow check runs before the sportId test, so a snow trip always gets
                // SNOW_SECTIONS.
                if (adapter.trip.isSnowTrip()) {
                    adapter.sections = TripInfographicAdapter.SNOW_SECTIONS;
                } else if (adapter.trip.sportId == SportId.RUNNING) {
                    adapter.sections = TripInfographicAdapter.RUNNING_SECTIONS;
                } else {
                    adapter.sections = TripInfographicAdapter.DEFAULT_SECTIONS;
                }
                adapter.notifyDataSetChanged();
            }

            // share button only for the current user's own trips
            if (this.trip.user.id.equalsIgnoreCase(AuthenticationManager.getCurrentUser().getUserId())) {
                scrollButton.setVisibility(View.VISIBLE);
            }
            else  {
                scrollButton.setVisibility(View.INVISIBLE);
            }
            // Bests are fetched per owner and sport of the trip, not for the viewing user.
            userBestFetcher.init(trip.user.id, trip.sportId, this);

            mapHelper.trip = this.trip;

            // The first trip with photos switches the header to PHOTO. Later refreshes keep
            // whatever mode the user picked, because photoModeSelected stays true. A trip without
            // photos forces MAP and clears the flag, so photos added later switch the header to
            // PHOTO again.
            if (!trip.getPhotos().isEmpty()) {
                MapPhotoFragment fragment = mapPhotoFragment;
                String mediaUrl = trip.getHeroImage().media_url;
                PhotoLoader.loadPhotoInto(fragment.activity, mediaUrl, fragment.photoView);
                if (!photoModeSelected) {
                    mapPhotoMode = MapPhotoFragment.MAP_PHOTO_MODE.PHOTO;
                }
                photoModeSelected = true;
            }
            else {
                mapPhotoMode = MapPhotoFragment.MAP_PHOTO_MODE.MAP;
                photoModeSelected = false;
            }
            updateMapPhotoMode();

            mapPhotoFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public final void onMapReady(GoogleMap map) {
                    // getResources() needs the fragment to be attached, so it is skipped when
                    // detached; mapHelper still receives the map either way.
                    if (isAdded()) {
                        map.setPadding(0, getResources().getDimensionPixelSize(R.dimen.trip_overview_top_margin), 0, getResources()
                                .getDimensionPixelSize(R.dimen.trip_overview_top_margin));
                    }
                    mapHelper.setMap(map);
                }
            });
            // The hosting activity also gets the trip when it is a SingleTripActivity.
            if (activity instanceof SingleTripActivity) {
                ((SingleTripActivity) activity).onReceiveTrip(trip);
            }
        }
    }


    @Override
    public void onReceiveUserBest(UserBest best) {
        Log.debug(TAG, "onReceiveUserBest()");
        // A null best is ignored, and the adapter keeps its previous value.
        if (best != null) {
            adapter.userBest = best;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String error) {
        EngagePopup popup = new EngagePopup(activity);
        popup.showError2(error);
    }

    @Override
    public void onRefreshComplete() {
        // With no trip, the error view and empty refresher replace the content. The getView()
        // checks skip view changes when no view exists yet.
        if (trip == null) {
            if (getView() != null) {
                errorView.setContent(R.drawable.icon_img_notrip, 0, R.string.trips_error_msg_not_yet_uploaded);
                errorView.setVisibility(View.VISIBLE);
                emptySwipeRefresh.setVisibility(View.VISIBLE);
                
                container.setVisibility(View.GONE);
                swipeRefresh.setVisibility(View.GONE);
            }
        }
        // trip is fine
        else {
            if (getView() != null) {
                errorView.setVisibility(View.GONE);
                emptySwipeRefresh.setVisibility(View.GONE);
                
                container.setVisibility(View.VISIBLE);
                swipeRefresh.setVisibility(View.VISIBLE);
            }
            
        }
        // The refresh indicator is always stopped, whether or not a view exists.
        setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Inside a timeline, the parent does the refresh after recording this fragment in its
        // tripFragment field.
        if (getParentFragment() instanceof BaseTimelineFragment) {
            BaseTimelineFragment timelineFragment = (BaseTimelineFragment) getParentFragment();
            timelineFragment.tripFragment = this;
            timelineFragment.refresh();
        }
        else {
            tripFetcher.refreshTrip();
        }
    }
}
