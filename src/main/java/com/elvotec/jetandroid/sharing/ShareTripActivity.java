/*
 * Lets the user compose a share of one trip by choosing a photo, a statistic to overlay and a
 * scroll position, then uploading through PhotoShareHelper. Once the trip arrives from cache or
 * refresh, onReceiveTrip pushes it and the user's unit type into the composer and preview, then
 * calls refreshShareParams. shareParams keeps the choices: the photo URL in text, the stat in
 * statType and the scroll offset in flags. It survives instance state and is reset to defaults
 * when EditTripActivity returns. The helper reports back through the listener methods at the end.
 */
package com.elvotec.jetandroid.sharing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.dialog.EngagePopup;
import com.elvotec.jetandroid.log.EngageAnalytics;
import com.elvotec.jetandroid.log.EngageAnalyticsEvents.EDIT_TRIP;
import com.elvotec.jetandroid.sharing.ShareComposerView.ViewListener;
import com.elvotec.jetandroid.sharing.helper.PhotoShareHelper;
import com.elvotec.jetandroid.sharing.helper.TripShareHelper$MobileShareListener;
import com.elvotec.jetandroid.trips.EditTripActivity;
import com.elvotec.jetandroid.trips.TripActivity;
import com.elvotec.jetandroid.views.ErrorView;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.LoggedInUser.UNIT_TYPE;
import com.elvotec.mobilesdk.trips.model.Trip;

import javax.inject.Inject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class ShareTripActivity extends TripActivity implements TripShareHelper$MobileShareListener {
    private static final String TAG = ShareTripActivity.class.getName();

    /**
     * EMPTY is the default stat that refreshShareParams selects when no choice exists yet.
     */
    public enum ShareStatType {
        EMPTY("trip"),
        CADENCE("avg_cadence"),
        CALORIES("total_calories"),
        DURATION("total_duration"),
        DISTANCE("total_distance"),
        ELEVATION_GAIN("elevation_gain"),
        VERTICAL_DROP("total_vert"),
        AVERAGE_SPEED("avg_speed"),
        MAX_SPEED("max_speed"),
        PACE("avg_pace"),
        POWER("avg_power"),
        TEMPERATURE("temperature"),
        MAX_ALTITUDE("max_altitude"),
        NUM_RUNS("num_segments");

        public String key;

        ShareStatType(String key) {
            this.key = key;
        }
    }

    @Inject
    PhotoShareHelper photoShareHelper;
    @Inject EngageAnalytics engageAnalytics;

    private View progressView;
    private ErrorView errorView;

    ShareComposerView composerView;

    private View shareButton;

    Trip trip;

    /**
     * Null until a trip arrives or saved state is restored; onIndexSelected checks for this, while
     * the other listener methods assume it exists.
     */
    MobileShareParams shareParams;

    /**
     * Shared by the composer and its photo preview, so every selection is written to shareParams
     * and shown in one place.
     */
    private ViewListener composerListener = new ViewListener() {
        @Override
        public void onStatSelected(ShareStatType statType) {
            shareParams.statType = statType;
            composerView.setStatOverlay(statType);
        }

        @Override
        public void onIndexSelected(int index) {
            // Scroll offset of the photo in reference-image pixels, as computed by
            // SharePhotoPreview. The first layout comes before a trip, and so before shareParams.
            if (shareParams != null) {
                shareParams.flags = index;
            }
        }

        @Override
        public void onPhotoSelected(String url) {
            shareParams.text = url;
            composerView.setSharePhoto(url);
        }

        @Override
        public void onShareClicked() {
            // Request code 555 is the one onActivityResult matches to reset the share choices.
            Intent intent = new Intent(ShareTripActivity.this, EditTripActivity.class);
            intent.putExtra("key_trip_id", trip.id);
            intent.setAction("action_add_photo");
            startActivityForResult(intent, 555);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpEnabled(true);
        setContentView(R.layout.activity_share_trip);

        // Registered before any upload, so errors and completed shares reach onError and onShared.
        photoShareHelper.setShareListener(this);

        progressView = findViewById(R.id.progress);
        errorView = (ErrorView) findViewById(R.id.error);
        errorView.setContent(R.drawable.background_generic_error, 0, R.string.GenericError);

        progressView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);

        composerView = (ShareComposerView) findViewById(R.id.photo_composer);
        composerView.listener = composerListener;
        // Same listener as the composer, so preview scroll offsets land in shareParams.flags.
        composerView.photoPreview.viewListener = composerListener;

        shareButton = findViewById(R.id.share_composer_button);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends shareParams as it stands, which is null until a trip or saved state has
                // set it.
                photoShareHelper.uploadMobileShare(shareParams);
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Yields null when nothing was saved, since onSaveInstanceState writes the key only for
        // non-null params; if the trip has not arrived yet, refreshShareParams does nothing and
        // onReceiveTrip applies these later.
        shareParams = savedInstanceState.getParcelable("bundle_key_share_params");
        refreshShareParams();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Resets for any result code, so returning from EditTripActivity always starts again from
        // the default photo and EMPTY stat.
        if (requestCode == 555) {
            shareParams = null;
            refreshShareParams();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (shareParams != null) {
            outState.putParcelable("bundle_key_share_params", shareParams);
        }
    }

    @Override
    public void onGotCachedTrip(Trip trip) {
        // With nothing cached, the inherited fetcher loads the trip, and onReceiveTrip runs when
        // it arrives.
        if (trip == null) {
            tripFetcher.refreshTrip();
        } else {
            onReceiveTrip(trip);
        }
    }

    @Override
    public void onReceiveTrip(Trip trip) {
        this.trip = trip;
        ShareComposerView composerView = this.composerView;
        UNIT_TYPE unitType = AuthenticationManager.getCurrentUser().unitType;
        composerView.trip = trip;
        composerView.unitType = unitType;
        SharePhotoPreview photoPreview = composerView.photoPreview;
        photoPreview.trip = trip;
        photoPreview.unitType = unitType;
        // Snow trips are titled by resort, all others by city.
        photoPreview.titleView.setText(trip.isSnowTrip() ? trip.location.resort : trip.location.city);
        // Medium-length date in the device's default locale.
        DateFormat dateFormat = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM);
        photoPreview.dateView.setText(dateFormat.format(trip.getDate()));
        composerView.setupPhotosView(trip.getPhotos());
        composerView.setupStatsView(ShareComposerView.SPORT_STATS.get(trip.sportId));
        photoShareHelper.setup(this, this.trip);
        // Comes last because setting the stat overlay reads the trip and unit type assigned just
        // above.
        refreshShareParams();
    }

    private void refreshShareParams() {
        if (trip != null) {
            if (shareParams == null) {
                shareParams = new MobileShareParams("-1", ShareStatType.EMPTY);
            }

            // Replays the stored choices through the listener so restored or default parameters
            // are shown again in the composer.
            composerListener.onPhotoSelected(shareParams.text);
            composerListener.onStatSelected(shareParams.statType);
        }
    }

    @Override
    public void onRefreshStarted() {
        setLoading(true);
    }

    @Override
    public void onRefreshComplete() {
        setLoading(false);
    }

    /**
     * While loading, the progress view shows and the error view hides; once finished, the error
     * view appears only when no trip was received.
     */
    private void setLoading(boolean isLoading) {
        if (isLoading) {
            progressView.setVisibility(View.VISIBLE);
        } else {
            progressView.setVisibility(View.GONE);
            if (trip == null) {
                errorView.setVisibility(View.VISIBLE);
                return;
            }
        }
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void onError(String error) {
        new EngagePopup(this).showError2(error);
    }

    @Override
    public final void onShared(String network) {
        // Logs the network name reported by the helper under the trip-share event.
        engageAnalytics.logEvent(EDIT_TRIP.TRIP_SHARE, network);
    }
}
