/*
 * Fills the all-time page header with the user's name, bio and circular profile photo, total
 * trips, duration and distance, and friend, like and photo counts. The caller sets the public user
 * and summary fields before refresh. user must be non-null there, while a null summary leaves
 * every stat unset and makes animateIn skip the counters. Taps on the photo, load-more button,
 * friends view and photos view are forwarded as infographic events through fireEvent; the likes
 * view gets no click handler.
 */
package com.elvotec.jetandroid.infographic.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.infographic.InfographicListener;
import com.elvotec.jetandroid.util.CircleTransform;
import com.elvotec.jetandroid.util.PhotoLoader;
import com.elvotec.jetandroid.views.HeaderStatView;
import com.elvotec.mobilesdk.engageweb.User;
import com.elvotec.mobilesdk.trips.model.AllTimeSummary;
import com.elvotec.mobilesdk.trips.model.StatType;

/**
 * Header for the "All Time" Page of Infographics
 */
public class AllTimeHeaderItem extends InfographicItem {

    private TextView titleText;
    private TextView subtitleText;
    private ImageView photoView;
    private HeaderStatView tripCountStat;
    private HeaderStatView durationStat;
    private HeaderStatView distanceStat;
    private com.elvotec.jetandroid.views.StatWithIconView likesView;
    private com.elvotec.jetandroid.views.StatWithIconView photosView;
    private com.elvotec.jetandroid.views.StatWithIconView friendsView;

    /**
     * Assigned directly by the caller; refresh and animateIn read it on each call.
     */
    public AllTimeSummary summary;
    public User user;


    public AllTimeHeaderItem(Context context) {
        super(context);
        // Removes any background drawable set on the item itself.
        setBackground(null);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_infographic_all_time_header, this, true);
        titleText = (TextView)view.findViewById(R.id.name_text);
        subtitleText = (TextView)view.findViewById(R.id.subtitle_text);
        photoView = (ImageView)view.findViewById(R.id.profile_photo);

        photoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fireEvent(InfographicListener.InfographicEvent.ON_SELECT_PROFILE_PHOTO);
            }
        });

        View loadMoreTripsBtn = view.findViewById(R.id.load_more_trips_button);
        loadMoreTripsBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fireEvent(InfographicListener.InfographicEvent.ON_SELECT_LOAD_MORE_ACTIVITIES);
            }
        });

        friendsView = (com.elvotec.jetandroid.views.StatWithIconView)view.findViewById(R.id.stat_friends);
        // The listener is attached whatever the friend count is; only the clickable background set
        // in refresh depends on the count.
        friendsView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fireEvent(InfographicListener.InfographicEvent.ON_SELECT_ALLTIME_FRIENDS);
            }
        });

        likesView = (com.elvotec.jetandroid.views.StatWithIconView)view.findViewById(R.id.stat_likes);

        photosView = (com.elvotec.jetandroid.views.StatWithIconView)view.findViewById(R.id.stat_photos);
        photosView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fireEvent(InfographicListener.InfographicEvent.ON_SELECT_MEDIA);
            }
        });

        tripCountStat = (HeaderStatView)view.findViewById(R.id.trip_count_stat);
        durationStat = (HeaderStatView)view.findViewById(R.id.stat_duration);
        distanceStat = (HeaderStatView)view.findViewById(R.id.stat_distance);
    }


    @Override
    public final void refresh() {

        // name
        titleText.setText(user.getFullName());

        // profile status
        String status = user.getProfile().bio;
        // A null or empty bio is hidden with GONE so it takes no space, and a later refresh that
        // finds text shows it again.
        if (null != status && !status.isEmpty()) {
            subtitleText.setText(status);
            subtitleText.setVisibility(VISIBLE);
        } else {
            subtitleText.setVisibility(GONE);
        }

        String url = user.getProfileUrl();
        // Loads the profile image into photoView, cropped to a circle of the big icon diameter
        // with a cloud-colored border; the default mugshot shows while it loads.
        PhotoLoader.createRequestCreator(getContext(), url)
                .transform(new CircleTransform(getContext(), R.dimen.big_icon_circle_diameter, R.color.cloud, R.dimen.big_icon_circle_border))
                .placeholder(R.drawable.ic_profile_mugshot_default)
                .into(photoView, null);

        // stats
        if (null != summary) {
            int totalTrips = summary.tripCount;
            tripCountStat.setCountValue(totalTrips, R.string.tracks_total);

            double totalDuration = summary.totalDuration;
            durationStat.setDuration(totalDuration, R.string.duration);

            com.elvotec.jetandroid.util.StatTextFormatter distanceFormatter = createFormatter(StatType.DISTANCE);
            double totalDistance = summary.totalDistance;
            distanceStat.updateValue(distanceFormatter, totalDistance, R.string.distance);

            // friends, likes, photos
            int friendCount = summary.user.getFriendCount();
            friendsView.setValueWithIcon(friendCount, R.string.friends, R.drawable.ic_friends);
            // Friends and photos get the clickable background only when their count is above 0;
            // with 0 they keep their default look.
            if (friendCount > 0) {
                friendsView.setBackgroundResource(R.drawable.background_clickable_item);
            }

            likesView.setValueWithIcon(summary.likesCount, R.string.likes, R.drawable.ic_like);

            int photoCount = summary.getPhotos().size();
            photosView.setValueWithIcon(photoCount, R.string.photos, R.drawable.ic_graphics);
            if (photoCount > 0) {
                photosView.setBackgroundResource(R.drawable.background_clickable_item);
            }
        }
    }

    @Override
    public final void animateIn() {
        // Only the three header stats count up; the icon stats are set without animation.
        if (null != summary) {
            durationStat.startCounters();
            distanceStat.startCounters();
            tripCountStat.startCounters();
        }
    }
}
