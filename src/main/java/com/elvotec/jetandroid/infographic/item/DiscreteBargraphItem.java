/*
 * Shows one stat as a row of discrete bars with a count-up number and unit. setStatType sets the
 * cadence title, bar colour and average label, and setValue stores a non-zero value or marks the
 * item as having no data. The package fields maxValue, minValue and barCount must be set before
 * refresh. refresh copies these into the bar graph view and builds the bars; animateIn resets them
 * to the inactive colour and recolours them in step with the number.
 */
package com.elvotec.jetandroid.infographic.item;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.util.AnimUtil;
import com.elvotec.jetandroid.util.StatTextFormatter;
import com.elvotec.jetandroid.views.DiscreteBargraphView;
import com.elvotec.mobilesdk.trips.model.StatType;

public class DiscreteBargraphItem extends SubsectionItem {

	private DiscreteBargraphView bargraph;
	private CountUpTextView valueText;
	private TextView valueLabel;
	private TextView statLabel;

	private StatType statType;
	private int barColor;
	double maxValue;
	double minValue;
	int barCount;
	private double value;

	public DiscreteBargraphItem(Context context) {
		super(context);

		LayoutInflater inflater = LayoutInflater.from(context);
		View contents = inflater.inflate(
				R.layout.infographic_item_discrete_bargraph, this, true);
		bargraph = (DiscreteBargraphView) contents
				.findViewById(R.id.discrete_bargraph);
		valueText = (CountUpTextView) contents
				.findViewById(R.id.stat_value);
		valueLabel = (TextView) contents
				.findViewById(R.id.stat_index);
		statLabel = (TextView) contents
				.findViewById(R.id.stat_label);
	}

	public final DiscreteBargraphItem setStatType(StatType statType) {
		super.setTitle(R.string.cadence_title);
		this.statType = statType;
		barColor = getResources().getColor(R.color.speed_bar_color);
		statLabel.setText(R.string.stat_avg);
		statLabel.setVisibility(View.VISIBLE);
		return this;
	}

	public final DiscreteBargraphItem setValue(double value) {
		// Zero is treated as no data, so value keeps what it held before, 0 by default.
		if (value != 0) {
			this.value = value;
		} else {
			this.hasData = false;
		}
		return this;
	}

	@Override
	public final void refresh() {
		StatTextFormatter formatter = createFormatter(statType);

		// The stat value becomes the graph's threshold, set along with the range, colour and count
		// before any bar is built.
		bargraph.threshold = value;
		bargraph.max = maxValue;
		bargraph.min = minValue;
		bargraph.activeColor = barColor;
		bargraph.count = barCount;
		for (int i = 0; i < bargraph.count; i++) {
			bargraph.container.addView(bargraph.getBar());
			bargraph.setColorForPosition(i);
		}
		valueText.setFormatterAndValue(formatter, value);

		valueLabel.setText(formatter.format2(value).unit);
	}

	@Override
	public final void animateIn() {
		// Nothing animates for a zero value, matching the no-data case in setValue.
		if (value != 0) {
			valueText.animateCountUp();
			for (int i = 0; i < bargraph.count; i++) {
				bargraph.container.getChildAt(i).setBackgroundColor(
						bargraph.inactiveColor);
			}
			// Recolour the bars progressively as the animation runs
			AnimUtil.createAnimator(bargraph.getContext(),
					new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animator) {
							Float val = (Float) animator.getAnimatedValue();
							// The number of bars recoloured follows the animated fraction,
							// truncated: with 10 bars a fraction of 0.35 colours the first 3.
							int colored = (int) (bargraph.count * val);
							for (int i = 0; i < colored; i++) {
								bargraph.setColorForPosition(i);
							}
						}
					}).start();
		}
	}
}
