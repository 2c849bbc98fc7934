/*
 * Aggregates a list of trips into lifetime totals in a single pass inside the constructor. It sums
 * counts, duration, distance, calories, likes, comments and average speed, and keeps per-sport
 * totals for skiing, cycling and running. It also maps every photo and video to its trip, so media
 * from all trips can be listed and traced back to where it came from. All values are fixed at
 * construction, and the getters only read them.
 */
package com.elvotec.mobilesdk.trips.model;

import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.User;
import com.elvotec.mobilesdk.trips.model.Trip.SportId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class AllTimeSummary {
    private static final String TAG = AllTimeSummary.class.getName();
    public int tripCount = 0;
    public int totalDuration = 0;
    public int totalDistance = 0;
    private int tripCountSnow = 0;
    private int tripCountCycling = 0;
    private int tripCountRunning = 0;
    private int totalSnowDuration = 0;
    private int totalCyclingDuration = 0;
    private int totalRunningDuration = 0;
    public int totalSnowVertical = 0;
    public int totalCyclingElevationGain = 0;
    public int totalRunningElevationGain = 0;
    private int totalSnowDistance = 0;
    private int totalCyclingDistance = 0;
    private int totalRunningDistance = 0;
    public int totalCalories = 0;
    public double averageSpeed = 0.0;
    public int likesCount = 0;
    public int commentsCount = 0;
    // Photos and videos mapped back to the trip they belong to
    private HashMap<TripMedia, Trip> photoTripMap = new HashMap<TripMedia, Trip>();
    private HashMap<TripMedia, Trip> videoTripMap = new HashMap<TripMedia, Trip>();
    private List<Trip> mTripList;
    public User user;

    /**
     * A null or empty list leaves every total at zero and `mTripList` null. The division sits
     * inside this branch, so it never divides by zero.
     */
    public AllTimeSummary(final List<Trip> tripList) {
        if ((tripList != null) && (!tripList.isEmpty())) {
            mTripList = tripList;
            tripCount = mTripList.size();

            for (Trip trip : mTripList) {
                totalDuration += trip.duration.total;
                totalDistance += trip.distance.total;
                totalCalories += trip.calories;
                // The trip averages are summed here and divided by tripCount below. The result is
                // an unweighted mean, so trips averaging 10 and 20 give 15 whatever their lengths.
                // A trip without speed data (parsed as null) adds nothing.
                averageSpeed += trip.speed == null ? 0 : trip.speed.avg;

                // Store media in a map so we know which trip they belong to
                for (TripMedia photo : trip.getPhotos()) {
                    // Keys that are equal under `TripMedia`'s `equals` collapse into one entry,
                    // which maps to the last trip seen.
                    photoTripMap.put(photo, trip);               
                }
                for (TripMedia video : trip.getVideos()) {
                    videoTripMap.put(video, trip);
                }

                likesCount += (trip.likes == null ? 0 : trip.likes.size());
                commentsCount += (trip.comments == null ? 0 : trip.comments.size());

                // Trips of any other sport still count toward the overall totals but add nothing
                // to the per-sport counters.
                if (trip.sportId == SportId.SKIING) {
                    tripCountSnow++;
                    totalSnowDuration += trip.duration.total;
                    // `Math.abs` makes a negative value add its size rather than subtract.
                    totalSnowVertical += Math.abs(trip.vertical.total);
                    totalSnowDistance += trip.distance.total;
                } else if (trip.sportId == SportId.CYCLING) {
                    tripCountCycling++;
                    totalCyclingDuration += trip.duration.total;
                    totalCyclingElevationGain += Math.abs(trip.elevationGain.total);
                    totalCyclingDistance += trip.distance.total;
                } else if (trip.sportId == SportId.RUNNING) {
                    tripCountRunning++;
                    totalRunningDuration += trip.duration.total;
                    totalRunningElevationGain += Math.abs(trip.elevationGain.total);
                    totalRunningDistance += trip.distance.total;
                }
            }

            // A trip without speed data still counts in `tripCount`. For example, averages of 10
            // and 20 plus one trip with no speed give (10+20+0)/3 = 10.
            averageSpeed = averageSpeed / tripCount;
        }

        Log.debug(TAG, "Created AllTimeSummary for " + tripCount + " trips");
    }

    public int getTripCount(SportId sportId)
    {
        // Any sport other than the three tracked ones, including null, gives 0. The two methods
        // below follow the same rule.
        return sportId == SportId.SKIING ? tripCountSnow : sportId == SportId.CYCLING ? tripCountCycling : sportId == SportId.RUNNING ? tripCountRunning : 0;
    }

    public int getDurationForActivity(SportId sportId)
    {
        return sportId == SportId.SKIING ? totalSnowDuration : sportId == SportId.CYCLING ? totalCyclingDuration : sportId == SportId.RUNNING ? totalRunningDuration : 0;
    }

    public int getDistanceForActivity(SportId sportId)
    {
        return sportId == SportId.SKIING ? totalSnowDistance : sportId == SportId.CYCLING ? totalCyclingDistance : sportId == SportId.RUNNING ? totalRunningDistance : 0;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<Trip> getTripList() {
        return mTripList;
    }
    public HashMap<TripMedia, Trip> getPhotoTripMap() {
        return photoTripMap;
    }

    public HashMap<TripMedia, Trip> getVideoTripMap() {
        return videoTripMap;
    }

    /**
     * Builds a new list on each call, in `HashMap` iteration order, which is not defined. Use
     * `sortMediaByTime` when order matters.
     */
    public List<TripMedia> getPhotos() {
        return new ArrayList<TripMedia>(photoTripMap.keySet());
    }

    public List<TripMedia> getVideos() {
        return new ArrayList<TripMedia>(videoTripMap.keySet());
    }

    /**
     * Sorts the list in place, newest first. Comparing b against a reverses the order, so
     * timestamps 100, 300, 200 become 300, 200, 100.
     */
    public static void sortMediaByTime(List<TripMedia> mediaList) {
        Collections.sort(mediaList, new Comparator<TripMedia>() {
            @Override
            public final int compare(TripMedia a, TripMedia b) {
                return Long.valueOf(b.media_timestamp).compareTo(a.media_timestamp);
            }
        });
    }
}
