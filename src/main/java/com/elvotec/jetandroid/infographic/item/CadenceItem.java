/*
 * Configures the discrete bar graph for cadence over the range 60 to 110, split into 10 bars.
 */
package com.elvotec.jetandroid.infographic.item;

import android.content.Context;

import com.elvotec.mobilesdk.trips.model.StatType;

/**
 * {@link DiscreteBargraphItem} that displays cadence.
 */
public class CadenceItem extends DiscreteBargraphItem {
    /**
     * Default bounds, copied into minValue and maxValue by the constructor.
     */
    private final double defaultMinValue = 60.0d;
    private final double defaultMaxValue = 110.0d;
    private final int stepSize = 10;

    public CadenceItem(Context context) {
        super(context);
        setStatType(StatType.CADENCE);
        maxValue = defaultMaxValue;
        minValue = defaultMinValue;
        barCount = 10;
    }
}
