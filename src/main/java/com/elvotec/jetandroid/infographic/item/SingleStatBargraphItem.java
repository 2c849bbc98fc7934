package com.elvotec.jetandroid.infographic.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.util.StatTextFormatter;
import com.elvotec.jetandroid.util.StatTextFormatter.StatString;
import com.elvotec.jetandroid.views.BargraphView;
import com.elvotec.jetandroid.views.PRView;
import com.elvotec.mobilesdk.trips.model.StatType;

/**
 * A card which displays a single trip stat in a bargraph.
 */
public class SingleStatBargraphItem extends SingleStatItem {

    private BargraphView bargraph;
    private CountUpTextView countUpText;
    private TextView valueText;
    private TextView subtitleText;
    private PRView prView;

    // this item's stat type
    private StatType statType;

    private int barColor;

    public SingleStatBargraphItem(Context context) {
        super(context);

        // inflate view
        View rootView = LayoutInflater.from(context).inflate(R.layout.infographic_bargraph_content, this, true);

        bargraph = (BargraphView) rootView.findViewById(R.id.bargraph);
        countUpText = (CountUpTextView) rootView.findViewById(R.id.value_countup);
        valueText = (TextView) rootView.findViewById(R.id.units_text);
        subtitleText = (TextView) rootView.findViewById(R.id.subtitle_text);
        prView = (PRView) rootView.findViewById(R.id.pr_view);
    }

    /**
     * Configure this item model for the given trip stat.
     *
     * @param stat      A trip stat
     * @param titleRes  The string resource for the card
     * @param colourRes The colour resource for the card
     * @param subtitleRes String resource for a description text shown under the bar.
     * @return This instance, for chaining.
     */
    public final SingleStatBargraphItem configure(StatType stat, int titleRes, int colourRes, int subtitleRes) {
        // Call this before refresh. Until it runs, statType is null and barColor is 0.
        super.setTitle(titleRes);
        statType = stat;

        // The colour is resolved once here and reused for both the bar and the PR badge.
        barColor = getResources().getColor(colourRes);
        subtitleText.setText(subtitleRes);
        subtitleText.setVisibility(VISIBLE);
        return this;
    }

    @Override
    public final void refresh() {

        // The formatter is rebuilt on every refresh from the configured stat type, so best and
        // current values share its rules.
        final StatTextFormatter formatter = createFormatter(statType);

        // Without a best value the bar and PR badge are not touched and keep their layout
        // defaults.
        if(hasBest) {
            // set up bargraph
            bargraph.setBar(value, bestValue, barColor);
            // set up PR
            StatString best = formatter.format2(bestValue);
            prView.setPrDetails(barColor, best.value, best.unit);
            prView.setIsPR(isRecord);
        }

        // set text
        countUpText.setFormatterAndValue(formatter, value);
        StatString fmt = formatter.format2(value);
        valueText.setText(fmt.unit);
    }

    @Override
    public final void animateIn() {
        // A zero value skips both animations, and setValue already marks zero as no data.
        if (value != 0) {
            countUpText.animateCountUp();
            bargraph.playGrowAnimation();
        }
    }
}
