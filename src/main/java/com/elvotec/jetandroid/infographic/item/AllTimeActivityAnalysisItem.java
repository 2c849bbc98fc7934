/*
 * Builds one row for each sport (skiing, cycling, running, in that order) that has at least one
 * trip in the all-time summary. Each row holds a pie slice for that sport's share of all trips,
 * its trip count, duration, distance and an elevation stat. setSummary marks the item as having no
 * data when the summary or its trip list is null or empty, and refresh expects a non-null summary
 * from it. refresh records each inflated row in tripViews, which is the only list animateIn walks
 * to start pie animations and counters.
 */
package com.elvotec.jetandroid.infographic.item;

import android.content.Context;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.util.InfographicUtil;
import com.elvotec.jetandroid.views.HeaderStatView;
import com.elvotec.jetandroid.views.PieChartView;
import com.elvotec.mobilesdk.trips.model.AllTimeSummary;
import com.elvotec.mobilesdk.trips.model.StatType;
import com.elvotec.mobilesdk.trips.model.Trip;

import java.util.ArrayList;
import java.util.List;

/**
 * "Most Active In ___" based on All Time Summary
 */
public class AllTimeActivityAnalysisItem extends SubsectionItem {

    private AllTimeSummary summary;
    private ViewGroup container;
    /**
     * Rows added by refresh; until refresh has run, animateIn has nothing to animate.
     */
    private List<View> tripViews = new ArrayList<View>();
    /**
     * Fixed order in which sports are listed and in which their pie slices are laid around the
     * circle.
     */
    private List<Trip.SportId> sportIds = new ArrayList<Trip.SportId>(){{
        add(Trip.SportId.SKIING);
        add(Trip.SportId.CYCLING);
        add(Trip.SportId.RUNNING);
    }};

    public AllTimeActivityAnalysisItem(Context context) {
        super(context);
        super.setTitle(R.string.most_active_in);
        LayoutInflater inflater = LayoutInflater.from(context);
        container = (ViewGroup)inflater.inflate(R.layout.view_infographic_most_active, this, true);
    }

    public final AllTimeActivityAnalysisItem setSummary(AllTimeSummary summary) {
        this.summary = summary;

        if (null == this.summary || null == this.summary.getTripList() || this.summary.getTripList().isEmpty()) {
            hasData = false;
        }
        return this;
    }

    @Override
    public final void animateIn() {
        for (View v : tripViews) {
            PieChartView pie = (PieChartView) v.findViewById(R.id.pie_chart);
            pie.startAnimation();
            HeaderStatView stat = (HeaderStatView) v.findViewById(R.id.stat_trip_count);
            stat.startCounters();
        }
    }

    @Override
    public final void refresh() {

        // Running sum of the shares already drawn, so each slice starts where the previous one
        // ended. With tripCount 10 and counts 5, 3 and 2, skiing gets 0.5 from offset 0, cycling
        // gets 0.3 from 0.5, and running gets 0.2 from 0.8.
        float percentageOffset = 0;
        for (Trip.SportId sportId : sportIds) {
            int count = summary.getTripCount(sportId);
            // Sports with no trips get no row and add nothing to the offset.
            if (count > 0) {
                // Inflated without attaching so it can be filled first, then added to container at
                // the end of the iteration. Each refresh call appends new rows and does not remove
                // earlier ones.
                View sportRoot = LayoutInflater.from(getContext()).inflate(R.layout.view_infographic_most_active_item, container, false);
                PieChartView pie = (PieChartView) sportRoot.findViewById(R.id.pie_chart);
                // The float cast avoids integer division, which would give 0 for any count below
                // tripCount.
                float percentage = count / (float) summary.tripCount;
                pie.setStartOffsetPercent(percentageOffset);
                // getSportColor returns a color resource id. It is resolved to a color int for the
                // pie and used directly as a background resource for the icon below.
                int sportColor = getResources().getColor(InfographicUtil.getSportColor(sportId));
                pie.percentages = new ArrayList<Pair<Float, Integer>>();
                pie.percentages.add(new Pair<Float, Integer>(percentage, sportColor));
                pie.fraction = 1f;
                pie.invalidate();

                // trip count
                View tripStatRoot = sportRoot.findViewById(R.id.stat_trip_count);
                CountUpTextView countUpText = (CountUpTextView) tripStatRoot.findViewById(R.id.count_text);
                countUpText.setValue(count);
                TextView titleText = (TextView) tripStatRoot.findViewById(R.id.stat_title_text);
                titleText.setText(R.string.tracks);

                // title
                TextView sportTitleText = (TextView) sportRoot.findViewById(R.id.sport_name_text);
                sportTitleText.setText(InfographicUtil.getSportDescription(sportId));

                // icon
                View sportIcon = sportRoot.findViewById(R.id.sport_icon);
                sportIcon.setBackgroundResource(InfographicUtil.getSportColor(sportId));

                // duration
                HeaderStatView durationStat = (HeaderStatView) sportRoot.findViewById(R.id.stat_duration);
                durationStat.setGravity(Gravity.LEFT);
                durationStat.setDuration(summary.getDurationForActivity(sportId), R.string.duration);

                // distance
                HeaderStatView distanceStat = (HeaderStatView) sportRoot.findViewById(R.id.stat_distance);
                distanceStat.setGravity(Gravity.LEFT);
                com.elvotec.jetandroid.util.StatTextFormatter distanceFormatter = createFormatter(StatType.DISTANCE);
                distanceStat.updateValue(distanceFormatter, summary.getDistanceForActivity(sportId), R.string.distance);

                // elevation gain
                HeaderStatView elevStat = (HeaderStatView) sportRoot.findViewById(R.id.stat_elevation);
                elevStat.setGravity(Gravity.LEFT);
                // Each sport shows a different elevation total from the summary. Running has none,
                // so its view is set to GONE and takes no space.
                if (sportId == Trip.SportId.SKIING) {
                    elevStat.updateValue(createFormatter(StatType.VERTICAL), summary.totalSnowVertical, R.string.vert);
                } else if (sportId == Trip.SportId.CYCLING) {
                    elevStat.updateValue(createFormatter(StatType.VERTICAL), summary.totalCyclingElevationGain, R.string.elevation_gain_summit);
                } else if (sportId == Trip.SportId.RUNNING) {
                    elevStat.setVisibility(GONE);
                }

                container.addView(sportRoot);
                tripViews.add(sportRoot);
                // Same share as percentage above, added after the row so the next sport's slice
                // starts here.
                percentageOffset += count / (float) summary.tripCount;
            }
        }
    }


}
