/*
 * Click handler for one trip photo. It keeps the view and the TripMedia, and reports the media's
 * media_id to the view's listener as it stands at click time.
 */
package com.elvotec.jetandroid.trips;

import android.view.View;

import com.elvotec.mobilesdk.trips.model.TripMedia;

class EditTripViewPhotoClickListener implements View.OnClickListener{
    final EditTripView view;
    final TripMedia media;

    EditTripViewPhotoClickListener(final EditTripView view, final TripMedia media) {
        this.view = view;
        this.media = media;
    }

    @Override
    public void onClick(final View v) {
        view.listener.onPhotoClicked(media.media_id);
    }
}
