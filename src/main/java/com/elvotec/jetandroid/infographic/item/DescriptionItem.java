/*
 * Shows a trip's description collapsed to three lines with a toggle to expand it, or an
 * add-description prompt for the owner when there is none. setTrip must run before refresh: it
 * records the trip and ownership and sets hasData. refresh then applies mention spans, checks
 * after layout whether the toggle is needed, and chooses between the text and the prompt.
 */
package com.elvotec.jetandroid.infographic.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.infographic.InfographicListener.InfographicEvent;
import com.elvotec.jetandroid.util.TagMentionSpanHelper;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.trips.model.Trip;

public class DescriptionItem extends SubsectionItem {

    private static final String TAG = DescriptionItem.class.getName();

    TextView descriptionText;
    TextView showMoreButton;
    private View addDescriptionButton;
    private Trip trip;
    /**
     * Whether the signed-in user owns the trip; set in setTrip and read by refresh.
     */
    private boolean isOwner;

    public DescriptionItem(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.infographic_item_description, this, true);
        super.setTitle(R.string.engage_social_description_header);

        descriptionText = (TextView) findViewById(R.id.description_text);
        descriptionText.setMaxLines(3);

        showMoreButton = (TextView) findViewById(R.id.description_show_more_button);
        showMoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current line limit is the toggle state: three means collapsed, anything else
                // means expanded.
                if (descriptionText.getMaxLines() == 3) {
                    descriptionText.setMaxLines(Integer.MAX_VALUE);
                    showMoreButton.setText(R.string.engage_trip_show_less_description_text);
                } else {
                    descriptionText.setMaxLines(3);
                    showMoreButton.setText(R.string.engage_trip_show_more_description_text);
                }
            }
        });

        addDescriptionButton = findViewById(R.id.description_no_description);
        addDescriptionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fireEvent(InfographicEvent.ON_ADD_DESCRIPTION_SELECTED);
            }
        });
    }

    public final DescriptionItem setTrip(Trip trip) {
        this.trip = trip;
        // Requires trip, its user and its id to be non-null, since equals is called on the id.
        isOwner = trip.user.id.equals(AuthenticationManager.getCurrentUser().getId());
        // Data counts as present when there is a description to show, or when the owner can be
        // offered the add prompt.
        if( (trip.description != null && !trip.description.isEmpty()) || isOwner){
        	hasData = true;
        } else {
        	hasData = false;
        }
        return this;
    }

    @Override
    public final void animateIn() {
    }

    @Override
    public final void refresh() {
    	
        // Tapped tags and mentions report their name, which is sent as a user-selection event on
        // the shared enum constant.
        TagMentionSpanHelper.applyMentionSpans(descriptionText, trip.description, trip.getDescriptionTags(), new TagMentionSpanHelper.OnTagMentionClickListener() {
            @Override
            public final void onTagMentionClick(String userOrTagName) {
            	InfographicEvent event = InfographicEvent.ON_SELECT_USER;
            	event.label = userOrTagName;
            	fireEvent(event);
            }
        });

        // Show the "more" button only when the last visible line is ellipsized
        descriptionText.post(new Runnable() {
            @Override
            public void run() {
                // Posting defers the check until after layout so getLayout is set; the last line's
                // ellipsis count is above zero only when the text is cut at three lines.
                if (descriptionText.getLayout().getEllipsisCount(descriptionText.getLineCount() - 1) > 0) {
                    showMoreButton.setVisibility(View.VISIBLE);
                } else {
                    showMoreButton.setVisibility(View.GONE);
                }
            }
        });
        
        // && binds before ||, so the prompt hides when there is a non-empty description or the
        // viewer is not the owner; only an owner with no description sees it, and then the more
        // button is hidden too.
        if(trip.description != null && !trip.description.isEmpty() || !isOwner){
    		addDescriptionButton.setVisibility(View.GONE);
    	} else {
    		addDescriptionButton.setVisibility(View.VISIBLE);
    		showMoreButton.setVisibility(View.GONE);
    	} 
    }

}
