/*
 * Base for stat items compared against the user's best: setBestStat copies the best value and
 * whether this trip is a personal record, or clears hasBest when stats is null, and returns this
 * for chaining.
 */
package com.elvotec.jetandroid.infographic.item;

import android.content.Context;

import com.elvotec.mobilesdk.trips.model.UserBestStat;

public abstract class ComparableItem extends SubsectionItem {

	protected boolean isRecord = false;
	protected boolean hasBest = false;
	protected double bestValue;

	public ComparableItem(Context context) {
		super(context);
	}

	public final ComparableItem setBestStat(UserBestStat stats, String tripId) {
		if (stats != null) {
			this.bestValue = stats.bestValue;
			this.hasBest = true;
			this.isRecord = stats.isThisTripAPersonalRecord(tripId);
		} else {
			this.hasBest = false;
		}
		return this;
	}

}
