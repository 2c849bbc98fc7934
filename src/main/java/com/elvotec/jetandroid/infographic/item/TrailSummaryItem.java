package com.elvotec.jetandroid.infographic.item;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.views.HeaderStatView;
import com.elvotec.jetandroid.views.PieChartView;
import com.elvotec.jetandroid.views.VerticalLegendView;
import com.elvotec.mobilesdk.trips.model.TripFeature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Subclass of an {@link SubsectionItem} which represents the Trail Summary view.
 * This item has a key, pie chart, and a header stat for number of trails completed in one trip.
 */
public class TrailSummaryItem extends SubsectionItem {

    // trails
    private Collection<TripFeature> features;
    private int trailCount;

    /**
     * Colors and labels are indexed by difficulty in the same order as getFeatureTimeArray: green,
     * blue, red, black, double black.
     */
    private int[] colors = getResources().getIntArray(R.array.trail_graph_colors);
    private String[] labels = getResources().getStringArray(R.array.pie_graph_labels_list);


    // children
    private PieChartView pieChart;
    private VerticalLegendView legend;
    private HeaderStatView headerStat;


    public TrailSummaryItem(Context context) {
        super(context);

        // inflate view
        View rootView = LayoutInflater.from(context).inflate(R.layout.infographic_trail_summary_content, this, true);
        pieChart = (PieChartView) rootView.findViewById(R.id.trail_pie_chart);
        legend = (VerticalLegendView) rootView.findViewById(R.id.legend);
        headerStat = (HeaderStatView) rootView.findViewById(R.id.header_stat);

        super.setTitle(R.string.trail_summary);

    }

    /**
     * This item requires a feature list and lap count in order to be visible.
     */
    public final TrailSummaryItem setFeatures(int totalTrails, Collection<TripFeature> features) {
        // Invalid input only clears hasData. Previously set features and the trail count are kept.
        if (features == null || features.isEmpty() || totalTrails <= 0 ) {
            hasData = false;
        }  else {
            this.features = features;
            // A valid count and list still show nothing unless the summed segment time is
            // positive.
            this.trailCount = totalTrails;
            // only show graph if there are actually trails to display
            hasData = sum(getFeatureTimeArray()) > 0;
        }
        return this;
    }

    @Override
    public final void refresh() {

        // Both refresh and animateIn do nothing when there is no data.
        if (!hasData) {
            return;
        }

        // set up header stat
        headerStat.setCountValue(trailCount, R.string.trails);

        // set up graph
        float[] trailTimes = getFeatureTimeArray();
        float totalTrailTime = sum(trailTimes);
        if (totalTrailTime > 0) {
            // graph
            List<Pair<Float, Integer>> graphData = new ArrayList<Pair<Float, Integer>>();


            List<Integer> graphColors = new ArrayList<Integer>();

            List<String> graphLabels = new ArrayList<String>();

            List<String> percentageList = new ArrayList<String>();

            // Difficulties with zero time are skipped. This keeps slices, legend colors, labels
            // and values aligned by position.
            for (int i = 0; i < trailTimes.length; i++) {
                float percentage = trailTimes[i] / totalTrailTime;
                float trailTime = trailTimes[i];
                if (trailTime > 0) {
                    graphData.add(new Pair<Float, Integer>(percentage, colors[i]));
                    graphColors.add(colors[i]);
                    graphLabels.add(labels[i]);

                    // Any share below 1% is shown as 1, so a difficulty that is present never
                    // reads 0. Other shares are truncated, e.g. 0.337 becomes 33, so the legend
                    // may total less than 100.
                    if (percentage < 0.01) { // lower limit
                        percentageList.add("1");
                    } else {

                        int intPercent = (int) (percentage * 100);
                        percentageList.add(String.valueOf(intPercent));
                    }
                }


            }
            // set values on graph
            pieChart.setPercentages(graphData);
            // set values on legend
            legend.colors = toIntArray(graphColors);
            legend.titles = percentageList.toArray(new String[percentageList.size()]);
            legend.subtitles = graphLabels.toArray(new String[graphLabels.size()]);
            legend.unit = getResources().getString(R.string.percent_symbol);
            legend.buildLegend();

        }
    }

    /**
     * Returns a {@link float} array containing the segment times for each trail difficulty.<p>
     * The array is arranged: <code>[ green, blue, red, black, dblblck ]</code>
     *
     * @return The {@link float} array.
     */
    private float[] getFeatureTimeArray() {


        // The array is sized by the label count. Slots 0 to 4 are written below.
        float[] trailTimes = new float[labels.length];

        for (TripFeature feature : features) {
            // Feature types not listed here add no time.
            switch (feature.type) {

                case GREEN_TRAIL:
                case GREEN_TRUNK:
                    trailTimes[0] += feature.time;
                    break;
                case BLUE_TRAIL:
                case BLUE_TRUNK:
                    trailTimes[1] += feature.time;
                    break;
                case RED_TRAIL:
                case RED_TRUNK:
                    trailTimes[2] += feature.time;
                    break;
                case BLACK_TRAIL:
                case BLACK_TRUNK:
                    trailTimes[3] += feature.time;
                    break;
                case DBLBLCK_TRAIL:
                case DBLBLCK_TRUNK:
                    trailTimes[4] += feature.time;
                    break;
            }
        }

        return trailTimes;
    }

    private static float sum(float[] nums) {
        float acc = 0;
        for (float num : nums) {
            acc += num;
        }
        return acc;
    }

    /**
     * Unboxes a list of Integers into an int array.
     */
    private static int[] toIntArray(List<Integer> lst) {
        int[] rs = new int[lst.size()];
        for (int i = 0; i< lst.size(); i++) {
            // Unboxes each element. A null element would throw.
            rs[i] = lst.get(i);
        }
        return rs;
    }

    @Override
    public final void animateIn() {
        if (!hasData) {
            return;
        }
        headerStat.startCounters();
        pieChart.startAnimation();
    }

}
