/*
 * Offers map and photo mode buttons for a trip. A tap stores the chosen mode in photoMode and
 * fires the matching listener event. refresh shows or hides the buttons depending on whether the
 * trip has photos, dims the unselected one and fills the photo count text. trip must be set before
 * refresh runs, since refresh reads its photos directly.
 */
package com.elvotec.jetandroid.infographic.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.infographic.InfographicListener.InfographicEvent;
import com.elvotec.jetandroid.infographic.MapPhotoFragment.MAP_PHOTO_MODE;
import com.elvotec.mobilesdk.trips.model.Trip;
import com.elvotec.mobilesdk.trips.model.TripMedia;

import java.util.List;

/**
 * Card for displaying the photo/map mode buttons on the trip details carousel.
 */
public class TripControlsItem extends InfographicItem {

    private View photoButton;
    private View mapButton;

    private TextView photoCountText;

    public Trip trip;

    public MAP_PHOTO_MODE photoMode;

    public TripControlsItem(Context context) {
        super(context);

        // The background is cleared so this card draws none of its own behind the buttons.
        setBackground(null);

        // inflate view
        View rootView = LayoutInflater.from(context).inflate(R.layout.infographic_trip_map_photo_content, this, true);

        mapButton = rootView.findViewById(R.id.map_mode_button);
        mapButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is stored before the event fires, so a listener reading photoMode sees
                // the new choice; the button highlighting only changes on the next refresh.
                photoMode = MAP_PHOTO_MODE.MAP;
                fireEvent(InfographicEvent.ON_SELECT_MAP_MODE);
            }
        });

        photoButton = rootView.findViewById(R.id.photo_mode_button);
        photoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                photoMode = MAP_PHOTO_MODE.PHOTO;
                fireEvent(InfographicEvent.ON_SELECT_PHOTO_MODE);
            }
        });

        photoCountText = (TextView) findViewById(R.id.photo_count_text);

    }


    @Override
    public final void refresh() {

        List<TripMedia> photos = trip.getPhotos();
        // A null or empty photo list hides both buttons with INVISIBLE, which keeps their space in
        // the layout, and leaves the count text unchanged.
        if(photos == null || photos.isEmpty()){
            // hide map and photo buttons for trip with no photos
            mapButton.setVisibility(INVISIBLE);
            photoButton.setVisibility(INVISIBLE);
        }else{

            mapButton.setVisibility(VISIBLE);
            photoButton.setVisibility(VISIBLE);

            // highlight the current mode
            if(photoMode == MAP_PHOTO_MODE.PHOTO){
                photoButton.setAlpha(1f);
                mapButton.setAlpha(0.5f);
            }else{
                // Reached for any mode other than PHOTO, including null before any tap, so the map
                // button is highlighted by default.
                photoButton.setAlpha(0.5f);
                mapButton.setAlpha(1f);
            }


            // The string resource is formatted with a fixed 1 and the photo count, so a trip with
            // 5 photos passes 1 and 5.
            String photoCountString = getResources().getString(R.string.photo_count_indicator, 1, photos.size() );
            photoCountText.setText(photoCountString);
        }


    }

    @Override
    public final void animateIn() {
        // do nothing
    }
}
