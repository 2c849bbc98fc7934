package com.elvotec.jetandroid.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.infographic.item.CountUpTextView;
import com.elvotec.jetandroid.util.StatTextFormatter;
import com.elvotec.mobilesdk.trips.model.StatType;

/**
 * The header stat view displays a large number with a text label and
 * description text below it.  If a secondary stat is set using {@link #setDuration},
 * then a secondary stat with its own label is displayed as well.
 *
 * {@link #updateValue} and {@link #setCountValue} only set the primary stat.
 */
public class HeaderStatView extends LinearLayout {

    private CountUpTextView primaryCounter, secondaryCounter;
    private TextView primaryLabel, secondaryLabel, descriptionView;

    public HeaderStatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The layout must hold all five ids; the views are looked up once here and used without
        // null checks.
        primaryCounter = (CountUpTextView) findViewById(R.id.primary_stat_counter);
        secondaryCounter = (CountUpTextView) findViewById(R.id.secondary_stat_counter);
        primaryLabel = (TextView) findViewById(R.id.primary_stat_label);
        secondaryLabel = (TextView) findViewById(R.id.secondary_stat_label);
        descriptionView = (TextView) findViewById(R.id.stat_description);
    }

    /**
     * Chooses primary and secondary StatTypes based on duration seconds.
     */
    public final void setDuration(double seconds, int descriptionRes) {
        // Both counters receive the same raw seconds, and the formatters pick the units.
        StatType primaryType, secondaryType;

        // The limit is 3600 s. Exactly one hour takes the hours branch, so 5400 s uses HOURS with
        // MINUTES, and 1800 s uses MINUTES with SECONDS.
        if (seconds < 60 * 60) {
            // less than one hour
            primaryType = StatType.MINUTES;
            secondaryType = StatType.SECONDS;
        } else {
            primaryType = StatType.HOURS;
            secondaryType = StatType.MINUTES;
        }

        StatTextFormatter primaryFormatter = new StatTextFormatter(null, primaryType);
        updateValue(primaryFormatter, seconds, descriptionRes);

        StatTextFormatter secondaryStatFormatter = new StatTextFormatter(null, secondaryType);
        secondaryCounter.setFormatterAndValue(secondaryStatFormatter, seconds);
        secondaryCounter.setVisibility(View.VISIBLE);

        secondaryLabel.setText(secondaryStatFormatter.format2(seconds).unit);
        secondaryLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Sets only the primary counter, its label and the description. The secondary views keep
     * whatever setDuration last gave them.
     */
    public final void updateValue(StatTextFormatter formatter, double newValue, int descriptionRes) {
        primaryCounter.setFormatterAndValue(formatter, newValue);
        primaryLabel.setText(formatter.format2(newValue).unit);
        descriptionView.setText(descriptionRes);
    }

    /**
     * Keeps the current formatter and primary label; only the value and the description change.
     */
    public final void setCountValue(double count, int descriptionRes) {
        primaryCounter.setValue(count);
        descriptionView.setText(descriptionRes);
    }

    public final void startCounters() {
        primaryCounter.animateCountUp();
        secondaryCounter.animateCountUp();
    }
}
