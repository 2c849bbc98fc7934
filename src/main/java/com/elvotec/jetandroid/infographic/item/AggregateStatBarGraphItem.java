/*
 * Shows one aggregate stat as a count-up total with its unit, plus a horizontal bar graph, legend
 * and personal-best badge when a best value exists. configure must run before refresh, because
 * refresh reads statType, barValues and legendLabels; setAggregateStat supplies aggregateStat.
 * refresh loads the breakdown for statType and fills the views. animateIn then plays the count-up
 * and bar growth; both methods do nothing while aggregateStat is null.
 */
package com.elvotec.jetandroid.infographic.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.util.StatTextFormatter;
import com.elvotec.jetandroid.views.BargraphView;
import com.elvotec.jetandroid.views.LegendView;
import com.elvotec.jetandroid.views.PRView;
import com.elvotec.mobilesdk.trips.model.StatType;

/**
 * AggregateStatItem that displays a simple stat with a bar graph and a legend
 */
public class AggregateStatBarGraphItem extends AggregateStatItem {

    private BargraphView bargraph;
    private CountUpTextView countUpText;
    private TextView valueText;
    private LegendView legend;
    private PRView prView;

    private StatType statType;
    private String[] legendLabels;
    /**
     * Int array loaded from colorsRes in configure. It goes to the legend and bar graph alongside
     * the breakdown, and its first entry goes to the PR view.
     */
    protected int[] barValues;


    public AggregateStatBarGraphItem(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_aggregate_stat_bargraph, this, true);
        bargraph = (BargraphView)view.findViewById(R.id.bargraph);
        bargraph.setVertical(false);
        countUpText = (CountUpTextView)view.findViewById(R.id.countup_text);
        valueText = (TextView)view.findViewById(R.id.value_text);
        legend = (LegendView)view.findViewById(R.id.legend);
        prView = (PRView)view.findViewById(R.id.pr_view);
    }

    /**
     * Returns this so it can be chained after construction; statTitle is a string resource id
     * passed to setTitle.
     */
    public final AggregateStatBarGraphItem configure(StatType statType, int statTitle, int colorsRes, int legendLabelsRes) {
        super.setTitle(statTitle);
        this.statType = statType;
        barValues = getResources().getIntArray(colorsRes);
        legendLabels = getResources().getStringArray(legendLabelsRes);
        return this;
    }

    @Override
    public final void refresh() {
        if (null != aggregateStat) {
            double[] values = aggregateStat.getBreakdown(statType);
            StatTextFormatter formatter = createFormatter(statType);
            // The legend, bars and PR badge are filled only when hasBest is set; otherwise only
            // the total text is updated. barValues needs at least one entry here because of
            // barValues[0].
            if (hasBest) {
                // The legend is skipped for a null or empty breakdown, while setBars below still
                // receives the values.
                if (null != values && values.length > 0) {
                    legend.setLegend(barValues, legendLabels);
                }
                bargraph.setBars(values, aggregateStat.total, bestValue, barValues);
                StatTextFormatter.StatString bestStr = formatter.format2(bestValue);
                prView.setPrDetails(barValues[0], bestStr.value, bestStr.unit);
                prView.setIsPR(isRecord);
            }

            // The same formatter is used twice: for the count-up number and again only to pull out
            // the unit string.
            countUpText.setFormatterAndValue(formatter, aggregateStat.total);
            valueText.setText(formatter.format2(aggregateStat.total).unit);
        }
    }

    @Override
    public final void animateIn() {
        if (null != aggregateStat) {
            countUpText.animateCountUp();
            bargraph.playGrowAnimation();
        }
    }
}
