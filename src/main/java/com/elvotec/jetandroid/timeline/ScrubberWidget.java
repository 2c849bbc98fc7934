/*
 * Compound view holding the pager's two time labels and its previous and next arrows. It inflates
 * view_scrubber into itself, forwards arrow taps to a ScrubberWidget$Listener, and keeps the
 * current trip list to derive the labels. Pager position p maps to trip p - 1, because position 0
 * is the loading page, so the last position equals the trip count.
 */
package com.elvotec.jetandroid.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.util.Util;
import com.elvotec.mobilesdk.trips.ITripIdentifier;

import java.util.Collections;
import java.util.List;

public class ScrubberWidget extends RelativeLayout {
    private static final String logTag = ScrubberWidget.class.getName();;
    /**
     * Never null: it starts empty, and setTripIds resets it to an empty list rather than null.
     */
    private List<? extends ITripIdentifier> trips = Collections.emptyList();

    TextView leftLabel, rightLabel;
    private View leftArrow, rightArrow;
    ScrubberWidget$Listener listener;

    public ScrubberWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_scrubber, this, true);
        leftArrow = findViewById(R.id.arrow_left);
        leftArrow.setOnClickListener(new ScrubberWidget$1(this));

        rightArrow = findViewById(R.id.arrow_right);
        rightArrow.setOnClickListener(new ScrubberWidget$2(this));

        leftLabel = (TextView) findViewById(R.id.timestamp_left);
        rightLabel = (TextView) findViewById(R.id.timestamp_right);

        // With no trips, position 0 also equals the size 0, so both arrows start dimmed and
        // disabled.
        setArrowsForPosition(0);
    }

    public void setListener(ScrubberWidget$Listener listener) {
        this.listener = listener;
    }

    public void setTripIds(List<? extends ITripIdentifier> tripIds) {
        //An empty list clears the previous trips and resets the arrows
        if (tripIds == null || tripIds.isEmpty()) {
            this.trips = Collections.emptyList();
            setArrowsForPosition(0);
            return;
        }
        // The list itself is kept, not a copy, so later in-place changes to it also show up here.
        this.trips = tripIds;
    }

    /**
     * Dims an arrow when there is no page in its direction.
     * @param position the pager position
     * */
    void setArrowsForPosition(int position) {
        // Both arrows are reset first, so each call depends only on position and trip count. With
        // 3 trips, position 0 dims the left arrow, position 3 dims the right, and positions 1 and
        // 2 enable both.
        leftArrow.setAlpha(1f);
        leftArrow.setEnabled(true);
        rightArrow.setAlpha(1f);
        rightArrow.setEnabled(true);
        if ( position == 0 ) {//nothing to the left
            leftArrow.setAlpha(0.25f);
            leftArrow.setEnabled(false);
        }
        if ( position == trips.size() ) {//nothing to the right
            rightArrow.setAlpha(0.25f);
            rightArrow.setEnabled(false);
        }
    }

    final String getTimeLabel(int position) {
        // For example, position 2 reads trips.get(1), and any position past the trip count yields
        // an empty label.
        int newTripsPosition = position - 1;//adapter position 0 is for loading page
        String res = "";
        if (position == 0) {
            res = "";
        } else if (trips != null && !trips.isEmpty()
                   && newTripsPosition < trips.size()) {
            // The stored time is in seconds, and the 1000L factor turns it into milliseconds
            // computed as a long.
            res = Util.formatRelativeTime(getContext(),  trips.get(newTripsPosition).getFirstTimeStampSeconds()*1000L );
        }
        return res;
    }
}
