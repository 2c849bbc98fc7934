/*
 * Turns infographic items into views for display. getView returns the item itself, with the shared
 * listener attached and its content refreshed, when the item exists and has data. Otherwise it
 * returns a freshly inflated blank placeholder. The two enums name the cards of the all-time and
 * trip-detail screens.
 */
package com.elvotec.jetandroid.infographic.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.infographic.InfographicListener;

public class InfographicItemFactory {
    public static final String TAG = InfographicItemFactory.class.getSimpleName();


    public Context context;

    // listener which is attached to every item handed out by this factory
    public InfographicListener listener;


    /**
     * All-time screen cards.
     */
    public enum AllTimeItemID {

        HEADER,
        LOADING,
        MOST_RECENT_ACTIVITIES,
        ACTIVITY_ANALYSIS,
        LOCATIONS,
        CONNECT_TO_HUD,
        ERROR,
    }

    /**
     * Trip detail cards.
     */
    public enum TripItemID {

        CONTROLS,
        HEADER,
        DESCRIPTION,
        TRAILSUMMARY,
        DURATION,
        DISTANCE_SIMPLE,
        DISTANCE_BREAKDOWN,
        ELEVATION_GAIN,
        VERTICAL,
        POWER,
        AVERAGE_SPEED,
        MAX_SPEED,
        PACE,
        CALORIES,
        CADENCE,
        HEARTRATE,
        JUMPS,
        WEATHER,
        COMMENTS,
    }


    public InfographicItemFactory(Context context) {
        this.context = context;
    }



    /**
     * The listener field is read on each call, so it must be assigned before views are requested
     * for items to receive it. refresh also runs on every call, so an item handed out twice is
     * redrawn each time.
     */
    public final View getView(InfographicItem item){
        if(item != null && item.hasData){
            item.setListener(listener);
            item.refresh();
            return item;
        }else{
            // no data: return a blank placeholder view
            return  LayoutInflater.from(context).inflate(R.layout.item_infographic_blank, null);
        }
    }



}
