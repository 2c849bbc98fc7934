/*
 * Stat categories for exercise, activity, weather, user and unit values.
 * `AggregateStat.getBreakdown` accepts only DURATION, DISTANCE and VERTICAL.
 */
package com.elvotec.mobilesdk.trips.model;

public enum StatType {
    // exercise
    DURATION, 
    DISTANCE, 
    ALTITUDE, 
    VERTICAL,
    
    // activity
    SPEED,
    PACE,
    HEART_RATE,
    CADENCE,
    POWER,
    CALORIES,
    
    TEMPERATURE,
    HUMIDITY,
    PRECIPITATION,
    
    // user
    HEIGHT, 
    WEIGHT,

    // units
    HOURS, MINUTES, SECONDS, BURGERS
}
