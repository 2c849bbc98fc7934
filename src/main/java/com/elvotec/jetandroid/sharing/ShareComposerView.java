/*
 * Lays out a trip share composer with a photo strip, a list of stat rows and a share button, plus
 * a preview of the chosen photo and stat overlay. Taps are only reported to the ViewListener; the
 * preview changes only when setSharePhoto or setStatOverlay is called. The children are looked up
 * in onFinishInflate. trip and listener must be set before photos are set up or any tap occurs,
 * and setupStatsView must run before setStatOverlay because it fills selectedStats. Each sport's
 * stats come from SPORT_STATS, and each row's icon and label come from two lookup maps.
 */
package com.elvotec.jetandroid.sharing;

import static com.elvotec.jetandroid.sharing.ShareTripActivity.ShareStatType.AVERAGE_SPEED;
import static com.elvotec.jetandroid.sharing.ShareTripActivity.ShareStatType.CALORIES;
import static com.elvotec.jetandroid.sharing.ShareTripActivity.ShareStatType.DISTANCE;
import static com.elvotec.jetandroid.sharing.ShareTripActivity.ShareStatType.DURATION;
import static com.elvotec.jetandroid.sharing.ShareTripActivity.ShareStatType.ELEVATION_GAIN;
import static com.elvotec.jetandroid.sharing.ShareTripActivity.ShareStatType.EMPTY;
import static com.elvotec.jetandroid.sharing.ShareTripActivity.ShareStatType.MAX_SPEED;
import static com.elvotec.jetandroid.sharing.ShareTripActivity.ShareStatType.PACE;
import static com.elvotec.jetandroid.sharing.ShareTripActivity.ShareStatType.TEMPERATURE;
import static com.elvotec.jetandroid.sharing.ShareTripActivity.ShareStatType.VERTICAL_DROP;
import static com.elvotec.mobilesdk.trips.model.Trip.SportId.CYCLING;
import static com.elvotec.mobilesdk.trips.model.Trip.SportId.RUNNING;
import static com.elvotec.mobilesdk.trips.model.Trip.SportId.SKIING;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.sharing.ShareTripActivity.ShareStatType;
import com.elvotec.jetandroid.util.PhotoLoader;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.EngageWebClient;
import com.elvotec.mobilesdk.engageweb.LoggedInUser;
import com.elvotec.mobilesdk.trips.model.Trip;
import com.elvotec.mobilesdk.trips.model.Trip.SportId;
import com.elvotec.mobilesdk.trips.model.TripMedia;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareComposerView extends LinearLayout {
    private static final String TAG = ShareComposerView.class.getName();
    /**
     * Stat choices per sport, in display order. Any sport other than SKIING, CYCLING or RUNNING
     * gets null from this map, and no stat rows.
     */
    static final Map<SportId, List<ShareStatType>> SPORT_STATS = new HashMap<SportId, List<ShareStatType>>() {{
        put(SKIING, Arrays.asList(
            ShareStatType.EMPTY,
            ShareStatType.DURATION,
            ShareStatType.DISTANCE,
            ShareStatType.VERTICAL_DROP,
            ShareStatType.MAX_SPEED,
            ShareStatType.TEMPERATURE));

        put(CYCLING, Arrays.asList(
            ShareStatType.EMPTY,
            ShareStatType.DURATION,
            ShareStatType.DISTANCE,
            ShareStatType.ELEVATION_GAIN,
            ShareStatType.AVERAGE_SPEED,
            ShareStatType.TEMPERATURE));
        put(RUNNING, Arrays.asList(
            ShareStatType.EMPTY,
            ShareStatType.DURATION,
            ShareStatType.DISTANCE,
            ShareStatType.ELEVATION_GAIN,
            ShareStatType.PACE,
            ShareStatType.TEMPERATURE));
        }};

    /**
     * Maps each stat to its row icon, and MAX_SPEED and AVERAGE_SPEED share one icon. The Integer
     * is unboxed in setupStatsView, so any stat given a row needs an entry here. Every stat in
     * SPORT_STATS has one.
     */
    private static final Map<ShareStatType, Integer> ICON_BY_STAT = new HashMap<ShareStatType, Integer>() {{
        put(EMPTY, R.drawable.ic_drawable_noicon);
        put(ShareStatType.CADENCE, R.drawable.ic_drawable_cadence);
        put(CALORIES, R.drawable.ic_drawable_calories);
        put(DURATION, R.drawable.ic_drawable_time);
        put(DISTANCE, R.drawable.ic_drawable_distance);
        put(ELEVATION_GAIN, R.drawable.ic_drawable_elevation);

        put(VERTICAL_DROP, R.drawable.ic_drawable_verticaldrop);
        put(MAX_SPEED, R.drawable.ic_drawable_speed);
        put(AVERAGE_SPEED, R.drawable.ic_drawable_speed);
        put(PACE, R.drawable.ic_drawable_pace);

        put(ShareStatType.POWER, R.drawable.ic_drawable_power);

        put(TEMPERATURE, R.drawable.ic_drawable_temperature);
    }};

        /**
         * Maps each stat to the string resource for its row label, and it is looked up alongside
         * ICON_BY_STAT for each row.
         */
        private static final Map<ShareStatType, Integer> LABEL_BY_STAT = new HashMap<ShareStatType, Integer>() {{
        put(EMPTY, R.string.trip_share_stat_empty);
        put(ShareStatType.CADENCE, R.string.trip_share_stat_cadence);
        put(CALORIES, R.string.trip_share_stat_calories);
        put(DURATION, R.string.trip_share_stat_time);
        put(DISTANCE, R.string.trip_share_stat_distance);
        put(ELEVATION_GAIN, R.string.trip_share_stat_elevation);

        put(VERTICAL_DROP, R.string.trip_share_stat_vertical_drop);
        put(AVERAGE_SPEED, R.string.trip_share_stat_average_speed);
        put(MAX_SPEED, R.string.trip_share_stat_max_speed);
        put(PACE, R.string.trip_share_stat_pace);
        put(ShareStatType.POWER, R.string.trip_share_stat_power);
        put(TEMPERATURE, R.string.trip_share_stat_temperature);
    }};

    /**
     * The click handlers call this directly, so it must be set before the user can tap anything.
     */
    ShareComposerView.ViewListener listener;

    /**
     * getMapPhotoURL reads the trip's id and setSharePhoto reads its photos, so it must be set
     * before either is called.
     */
    Trip trip;
    LoggedInUser.UNIT_TYPE unitType;
    SharePhotoPreview photoPreview;
    private ViewGroup photosContainer;
    private ViewGroup statsContainer;
    private View shareButton;
    private List<ShareStatType> selectedStats;

    public ShareComposerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children are looked up here because they exist only once the layout has been
        // inflated.
        photoPreview = (SharePhotoPreview) findViewById(R.id.trip_share_page_live_container);
        photosContainer = (ViewGroup) findViewById(R.id.trip_share_media_container);
        statsContainer = (ViewGroup) findViewById(R.id.trip_share_stat_container);
        shareButton = findViewById(R.id.trip_share_button);
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onShareClicked();
            }
        });
    }

    public void setSharePhoto(String sharePhoto) {
        // "-1" selects the trip map instead of a trip photo
        if ("-1".equals(sharePhoto)) {
            sharePhoto = getMapPhotoURL();
            photoPreview.setSharePhoto(sharePhoto);
        } else {
            // The loop checks every photo with no break, so if media ids repeat, the last match
            // wins. If nothing matches, the preview stays as it was.
            for (TripMedia tripMedia : trip.getPhotos()) {
                if (tripMedia.media_id.equals(sharePhoto)) {
                    photoPreview.setSharePhoto(tripMedia.media_url);
                }
            }
        }
    }

    public String getMapPhotoURL(){
        String url = "http://"+ EngageWebClient.getHost()+ String.format("/trips/%s/map.jpg?height=%d&width=%d&styled=true", trip.id, 320, 612);
        Log.debug(TAG, url);
        return url;
    }

    public void setStatOverlay(ShareStatType stat) {
        photoPreview.setStatOverlay(stat);
        // The row index equals the stat's index in selectedStats. A stat that is not in the list
        // gives -1, and every row is then dimmed.
        int selectedIndex = selectedStats.indexOf(stat);
        for (int i = 0; i < statsContainer.getChildCount(); i++) {
            View view = statsContainer.getChildAt(i);
            View icon = view.findViewById(R.id.trip_share_stat_row_icon);
            View label = view.findViewById(R.id.trip_share_stat_row_label);
            if (i == selectedIndex) {
                view.setSelected(true);
                // The selected row is shown at full opacity and every other row at 0.4.
                icon.setAlpha(1f);
                label.setAlpha(1f);
            } else {
                view.setSelected(false);
                label.setAlpha(0.4f);
                icon.setAlpha(0.4f);
            }
        }
    }

    void setupPhotosView(List<TripMedia> photos) {
        photosContainer.removeAllViews();
        // The map thumbnail always comes first, ahead of the trip photos. It reports "-1", the
        // same marker that setSharePhoto takes for the map.
        ImageView imageView = loadThumbnail(getMapPhotoURL());
        photosContainer.addView(imageView);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPhotoSelected("-1");
            }
        });
        // Each handler captures its own final media, so a tap reports that photo's media_id, not
        // the last one in the loop.
        for (final TripMedia media : photos) {
            imageView = loadThumbnail(media.media_thumbnail_url);
            photosContainer.addView(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPhotoSelected(media.media_id);
                }
            });
        }

    }

    private ImageView loadThumbnail(String url) {
        // Inflating against the container with attachToRoot false gives the view the container's
        // layout params without adding it. The caller adds it.
        ImageView imageView = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.share_thumbnail, photosContainer, false);
        // The placeholder shows until the image loads. No completion callback is passed.
        PhotoLoader.createRequestCreator(
                getContext(), url)
            .placeholder(R.drawable.ic_drawable_no_image)
            .into(imageView, null);

        return imageView;
    }

    void setupStatsView(List<ShareStatType> stats) {
        // Kept so setStatOverlay can map a stat to its row index. Rows are added in the same order
        // as stats, so the indices match. A sport without a stat list gets no rows.
        selectedStats = stats != null ? stats : Collections.<ShareStatType>emptyList();
        statsContainer.removeAllViews();
        for (final ShareStatType type : selectedStats) {
            // Rows are added in list order, which keeps each row's child index equal to its stat's
            // index in selectedStats.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.share_stat_row, statsContainer, false);
            ((ImageView)view.findViewById(R.id.trip_share_stat_row_icon)).setImageResource(ICON_BY_STAT.get(type));
            ((TextView)view.findViewById(R.id.trip_share_stat_row_label)).setText(LABEL_BY_STAT.get(type));
            statsContainer.addView(view);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The final loop variable lets each row report its own stat type.
                    listener.onStatSelected(type);
                }
            });
        }

    }

    /**
     * Receives the view's taps: a photo's media id or "-1" for the map, a stat row's type, and the
     * share button.
     */
    public interface ViewListener {
        public void onStatSelected(ShareStatType statType);

        public void onIndexSelected(int index);

        public void onPhotoSelected(String path);

        public void onShareClicked();
    }
}
