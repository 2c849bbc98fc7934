/*
 * Shows a trip's jump count as a card. The number counts up in a text view, a bar compares it with
 * the best value, and a PR badge shows the best and whether this trip is a record. refresh fills
 * these views from value and the inherited hasBest, bestValue and isRecord fields, and animateIn
 * then plays the count and bar animations.
 */
package com.elvotec.jetandroid.infographic.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.views.BargraphView;
import com.elvotec.jetandroid.views.PRView;

/**
 * A card which shows the number of jumps in a bargraph.
 */
public class JumpsItem extends SingleStatItem {

    private BargraphView bargraph;
    private CountUpTextView countUpText;
    private TextView unitsText;
    private PRView prView;
    private int barColor = getResources().getColor(R.color.red);

    public JumpsItem(Context context) {
        super(context);

        super.setTitle(R.string.stat_jumps);

        // inflate view
        View rootView = LayoutInflater.from(context).inflate(R.layout.infographic_bargraph_content, this, true);


        bargraph = (BargraphView) rootView.findViewById(R.id.bargraph);
        countUpText = (CountUpTextView) rootView.findViewById(R.id.value_countup);
        unitsText = (TextView) rootView.findViewById(R.id.units_text);

        prView = (PRView) rootView.findViewById(R.id.pr_view);
    }



    @Override
    public final void refresh() {
        // The bar and the PR badge are only set when a best value exists; without one they keep
        // whatever they showed before.
        if(hasBest) {
            bargraph.setBar(value, bestValue, barColor);
            // Both values are cast to int for the displayed number and the plural choice, so a
            // best of 12.7 shows as 12 with the plural form for 12.
            prView.setPrDetails(barColor,
                    String.valueOf((int) bestValue),
                    getResources().getQuantityString(R.plurals.jumps,(int) bestValue));
            prView.setIsPR(isRecord);
        }

        countUpText.setValue(value);
        unitsText.setText(getResources().getQuantityString(R.plurals.jumps, (int) value));
    }

    @Override
    public final void animateIn() {
        // A zero count skips both animations.
        if (value != 0) {
            countUpText.animateCountUp();
            bargraph.playGrowAnimation();
        }
    }
}
