/*
 * Each constant carries the service name used in the token JSON. toString returns that name, and
 * fromValue maps a name back.
 */
package com.elvotec.mobilesdk.engageweb;

/**
 * Defines the social networks supported by Engage.
 *
 */
public enum SocialNetworks {

    FACEBOOK("facebook"),
    INSTAGRAM("instagram"),
    TWITTER("twitter"),
    STRAVA("strava"),
    MAP_MY_FITNESS("mapmyfitness"),
    TRAINING_PEAKS("training_peaks"),
    GOOGLE_FIT("google");

    SocialNetworks(String value) {
        this.value = value;
    }
    private final String value;

    @Override
    public final String toString() {
        return value;
    }

    /**
     * This is a linear, case-insensitive scan, so "Google" gives GOOGLE_FIT. It returns null for
     * unknown or null input.
     */
    public static SocialNetworks fromValue(String value) {
        for (SocialNetworks s : values())
            if (s.value.equalsIgnoreCase(value)) {
                return s;
            }
        return null;
    }
}
