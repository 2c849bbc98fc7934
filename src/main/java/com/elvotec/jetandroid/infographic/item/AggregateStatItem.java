package com.elvotec.jetandroid.infographic.item;

import android.content.Context;

import com.elvotec.mobilesdk.trips.model.AggregateStat;

/**
 * Base class for items that use AggregateStat data. Included are methods to set the AggregateStat data
 */
public abstract class AggregateStatItem extends ComparableItem {
    protected AggregateStat aggregateStat;

    public AggregateStatItem(Context context) {
        super(context);
    }

    /**
     * Null keeps any previous stat and only clears hasData. A non-null stat never sets hasData
     * back to true.
     */
    public final AggregateStatItem setAggregateStat(AggregateStat aggregateStat) {
        if (null != aggregateStat) {
            this.aggregateStat = aggregateStat;
        } else {
            hasData = false;
        }
        return this;
    }
}
