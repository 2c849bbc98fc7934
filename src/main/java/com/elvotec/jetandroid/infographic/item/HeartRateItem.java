/*
 * Shows heart-rate average, minimum and maximum as three labelled rows, each with a count-up
 * number and unit. setStats stores the stats or marks the item as having no data. refresh formats
 * each value with a heart-rate formatter and writes its unit. animateIn counts the three numbers
 * up while an overlay shrinks toward its right edge until it is hidden, and both methods do
 * nothing when no stats were set.
 */
package com.elvotec.jetandroid.infographic.item;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.util.AnimUtil;
import com.elvotec.jetandroid.util.StatTextFormatter;
import com.elvotec.jetandroid.util.StatTextFormatter.StatString;
import com.elvotec.mobilesdk.trips.model.MinMaxAvgStat;
import com.elvotec.mobilesdk.trips.model.StatType;

public class HeartRateItem extends SubsectionItem {

	private View avgRow;
	private View minRow;
	private View maxRow;

	private CountUpTextView avgValue;
	private CountUpTextView minValue;
	private CountUpTextView maxValue;
	
	/**
	 * Overlay made visible only during animateIn and hidden when that animation ends.
	 */
	View fadeView;

	private MinMaxAvgStat stats;

	public HeartRateItem(Context context) {
		super(context);

		LayoutInflater inflater = LayoutInflater.from(context);
		View contents = inflater.inflate(R.layout.infographic_item_heart_rate,
				this, true);

		avgRow = contents.findViewById(R.id.heart_rate_average);
		avgValue = (CountUpTextView) avgRow.findViewById(R.id.stat_value);

		minRow = contents.findViewById(R.id.heart_rate_min);
		minValue = (CountUpTextView) minRow.findViewById(R.id.stat_value);

		maxRow = contents.findViewById(R.id.heart_rate_max);
		maxValue = (CountUpTextView) maxRow.findViewById(R.id.stat_value);
		
		fadeView = contents.findViewById(R.id.fade_view);

		setLabel(avgRow, R.string.stat_avg);
		setLabel(minRow, R.string.stat_min);
		setLabel(maxRow, R.string.stat_max);

		super.setTitle(R.string.engage_heart_rate_heading);
	}

	public final HeartRateItem setStats(MinMaxAvgStat stats) {
		if (stats != null) {
			this.stats = stats;
		} else {
			this.hasData = false;
		}
		return this;
	}

	/**
	 * Each row reuses the same child ids, so lookups are scoped to the row's root view.
	 */
	private static void setLabel(View root, int labelId) {
		final TextView label = (TextView) root.findViewById(R.id.stat_label);
		label.setText(labelId);
		label.setVisibility(View.VISIBLE);
	}

	@Override
	public final void refresh() {
		if (stats != null) {
			StatTextFormatter formatter = createFormatter(StatType.HEART_RATE);
			minValue.setFormatterAndValue(formatter, stats.min);
			maxValue.setFormatterAndValue(formatter, stats.max);
			avgValue.setFormatterAndValue(formatter, stats.avg);
			setValue(minRow, stats.min);
			setValue(maxRow, stats.max);
			setValue(avgRow, stats.avg);
		}
	}

	/**
	 * Only the unit text goes into the stat_index view; the number itself is in the row's
	 * CountUpTextView.
	 */
	private void setValue(View root, double value) {
		StatTextFormatter formatter = createFormatter(StatType.HEART_RATE);
		StatString str = formatter.format2(value);
		TextView no = (TextView) root.findViewById(R.id.stat_index);
		no.setText(str.unit);
	}

	@Override
	public final void animateIn() {
		if (stats != null) {
			minValue.animateCountUp();
			maxValue.animateCountUp();
			avgValue.animateCountUp();

			fadeView.setVisibility(View.VISIBLE);
			ValueAnimator anim = AnimUtil.createAnimator(getContext(),
					new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animator) {
							Float val = (Float) animator.getAnimatedValue();
							// The pivot at the right edge keeps that edge fixed as scaleX drops
							// from 1, revealing content from the left; a fraction of 0.25 leaves
							// the overlay at three quarters width.
							fadeView.setPivotX(fadeView.getWidth());
							fadeView.setScaleX(1 - val);
						}
					});
			anim.addListener(new AnimatorListenerAdapter(){
                // Hides the overlay once the reveal is complete.
                @Override public void onAnimationEnd(Animator animator) {
                	fadeView.setVisibility(View.GONE);
                }
            });
			anim.start();
		}
	}
}
