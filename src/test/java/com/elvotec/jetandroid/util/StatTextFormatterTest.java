/*
 * Pins the text StatTextFormatter produces for each stat type under metric and imperial units. The
 * helper builds a fresh formatter for every assertion, so nothing carries over between them.
 */
package com.elvotec.jetandroid.util;

import static org.junit.Assert.assertEquals;

import com.elvotec.mobilesdk.engageweb.LoggedInUser.UNIT_TYPE;
import com.elvotec.mobilesdk.trips.model.StatType;

import org.junit.Test;

public class StatTextFormatterTest {

    private static String text(UNIT_TYPE units, StatType type, double value) {
        return new StatTextFormatter(units, type).format2(value).getFullText();
    }

    @Test
    public void distancesAreMetricOrImperialWithOneDecimalBelowAHundred() {
        assertEquals("12.3km", text(UNIT_TYPE.METRIC, StatType.DISTANCE, 12345));
        // 12345 / 1609.344 ≈ 7.67 miles, rounded to one decimal as 7.7.
        assertEquals("7.7mi", text(UNIT_TYPE.IMPERIAL, StatType.DISTANCE, 12345));
        // At a hundred or more the decimal is dropped and a thousands separator appears, so
        // 1,500,000 m becomes 1,500 km.
        assertEquals("1,500km", text(UNIT_TYPE.METRIC, StatType.DISTANCE, 1500000));
        // 1000 m × 3.28084 ≈ 3280.8, rounded to 3,281.
        assertEquals("3,281ft", text(UNIT_TYPE.IMPERIAL, StatType.VERTICAL, 1000));
    }

    @Test
    public void paceTemperatureAndHeightFollowTheUnits() {
        assertEquals("05:00/km", text(UNIT_TYPE.METRIC, StatType.PACE, 12));
        // 05:00/km for 12 matches 60 / 12 minutes per km; per mile that is 5 × 1.609344 ≈ 8.05
        // minutes, shown as 08:03.
        assertEquals("08:03/mile", text(UNIT_TYPE.IMPERIAL, StatType.PACE, 12));
        assertEquals("68°F", text(UNIT_TYPE.IMPERIAL, StatType.TEMPERATURE, 20));
        assertEquals("20°C", text(UNIT_TYPE.METRIC, StatType.TEMPERATURE, 20));
        assertEquals("5' 11\"", text(UNIT_TYPE.IMPERIAL, StatType.HEIGHT, 180));
        // 180 cm ≈ 70.9 in rounds to 71, which is 5' 11"; 182 cm ≈ 71.7 in rounds to 72, which
        // carries into 6' 0" rather than 5' 12".
        assertEquals("6' 0\"", text(UNIT_TYPE.IMPERIAL, StatType.HEIGHT, 182));
        // 3725 s is 1 h, 2 min and 5 s.
        assertEquals("1:02:05", text(UNIT_TYPE.METRIC, StatType.DURATION, 3725));
    }

}
