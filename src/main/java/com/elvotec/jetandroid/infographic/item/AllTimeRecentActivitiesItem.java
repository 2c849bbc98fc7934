/*
 * Shows the most recent activity from the all-time summary as one tappable row, plus a load-more
 * button that fires an infographic event. The row holds the trip's name, relative time and place,
 * sport icon, duration, elevation and distance. setSummary marks the item as having no data when
 * the summary or its trip list is null or empty, and refresh expects a valid summary from it.
 * Tapping the row opens that trip by its id.
 */
package com.elvotec.jetandroid.infographic.item;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.infographic.InfographicListener;
import com.elvotec.jetandroid.util.AppNavUtil;
import com.elvotec.jetandroid.util.InfographicUtil;
import com.elvotec.jetandroid.util.Util;
import com.elvotec.jetandroid.views.HeaderStatView;
import com.elvotec.mobilesdk.trips.model.AllTimeSummary;
import com.elvotec.mobilesdk.trips.model.StatType;
import com.elvotec.mobilesdk.trips.model.Trip;

/**
 * Recent activities based on All Time Summary
 */
public class AllTimeRecentActivitiesItem extends SubsectionItem {

    private AllTimeSummary summary;
    private ViewGroup container;
    private View showMoreView;

    public AllTimeRecentActivitiesItem(Context context) {
        super(context);
        super.setTitle(R.string.recent_activities_title);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_infographic_recent_activities, this, true);
        container = (ViewGroup)view.findViewById(R.id.container);

        showMoreView = view.findViewById(R.id.load_more_trips_btn);
        showMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fireEvent(InfographicListener.InfographicEvent.ON_SELECT_LOAD_MORE_ACTIVITIES);
            }
        });
    }

    public final AllTimeRecentActivitiesItem setSummary(AllTimeSummary summary) {
        this.summary = summary;

        if (null == this.summary || null == this.summary.getTripList() || this.summary.getTripList().isEmpty()) {
            hasData = false;
        }
        return this;
    }

    @Override
    public final void animateIn() {
        // nothing to animate
    }

    @Override
    public final void refresh() {

        // The loop is bounded by tripCount, but the break stops it after index 0, so at most one
        // row is built, for the first entry in the trip list. With tripCount 0 no row is built.
        for (int i = 0; i < summary.tripCount; i++) {
            if (i > 0) {
                break;
            }

            final Trip trip = summary.getTripList().get(i);
            // Inflated detached so it can be filled before being added; each refresh adds another
            // row without clearing container.
            ViewGroup sportRoot = (ViewGroup)LayoutInflater.from(getContext()).inflate(R.layout.view_infographic_recent_activity_item, container, false);

            // name
            TextView titleText = (TextView) sportRoot.findViewById(R.id.title_text);
            titleText.setText(trip.name);

            // relative time/date + location
            String timestamp = Util.formatRelativeTime(getContext(), trip.getFirstTimeStampMS());
            if (null != trip.location) {
                if (null != trip.location.resort && !trip.location.resort.isEmpty()) {
                    timestamp += getResources().getString(R.string.at_resort, trip.location.resort);
                } else if (null != trip.location.city && !trip.location.city.isEmpty()) {
                    timestamp += getResources().getString(R.string.track_location, trip.location.city);
                }
            }

            TextView timestampText = (TextView) sportRoot.findViewById(R.id.date_location_text);
            timestampText.setText(timestamp);

            // icon
            ImageView icon = (ImageView)sportRoot.findViewById(R.id.icon);
            icon.setImageResource(InfographicUtil.getSportMarker(trip.sportId));

            // bg
            View iconBg = sportRoot.findViewById(R.id.icon_background);
            iconBg.setBackgroundResource(InfographicUtil.getSportColor(trip.sportId));

            // duration
            if (null != trip.duration) {
                HeaderStatView durationStat = (HeaderStatView) sportRoot.findViewById(R.id.stat_duration);
                durationStat.setDuration(trip.duration.total, R.string.inf_duration);
                durationStat.setGravity(Gravity.LEFT);
            }

            // elevation gain / vertical
            HeaderStatView elevStat = (HeaderStatView) sportRoot.findViewById(R.id.stat_elevation);
            elevStat.setGravity(Gravity.LEFT);

            // A snow trip with vertical shows vertical. Any other trip, including a snow trip
            // without vertical, falls back to elevation gain, and with neither the stat is left
            // unset.
            if (trip.isSnowTrip() && null != trip.vertical) {
                elevStat.updateValue(createFormatter(StatType.VERTICAL), trip.vertical.total, R.string.vert_total);
            }  else if (null != trip.elevationGain) {
                elevStat.updateValue(createFormatter(StatType.VERTICAL), trip.elevationGain.total, R.string.elevation_gain_total);
            }

            // distance
            if (null != trip.distance) {
                HeaderStatView distanceStat = (HeaderStatView) sportRoot.findViewById(R.id.stat_distance);
                distanceStat.updateValue(createFormatter(StatType.DISTANCE), trip.distance.total, R.string.inf_distance);
                distanceStat.setGravity(Gravity.LEFT);
            }

            // Copied to a final local so the anonymous listener can capture it.
            final String id = trip.id;
            sportRoot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppNavUtil.create(getContext()).goToTrip(id).launch();
                }
            });

            container.addView(sportRoot);
        }

        // The button stays only when more trips exist beyond the one row: tripCount 0 or 1 hides
        // it, and tripCount 5 keeps it visible.
        if (summary.tripCount < 2) {
            showMoreView.setVisibility(GONE);
        }
    }


}
