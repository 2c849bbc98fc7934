package com.elvotec.jetandroid.infographic.item;

import android.content.Context;

/**
 * Simple subclass to ensure value properties are present in implementations.
 */
public abstract class SingleStatItem extends ComparableItem {

    protected double value;

    public SingleStatItem(Context context) {
        super(context);
    }

    /**
     * Zero is not stored. It only clears hasData, and any earlier nonzero value stays.
     */
    public final SingleStatItem setValue(double value) {
        if (value != 0) {
            this.value = value;
        } else {
            hasData = false;
        }
        return this;
    }

}
