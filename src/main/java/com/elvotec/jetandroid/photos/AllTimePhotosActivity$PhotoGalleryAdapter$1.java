/*
 * Opens TripPhotosActivity for a tapped photo, passing the trip id of the row this listener was
 * built for and the tapped media id. Request code 66 lets AllTimePhotosActivity.onActivityResult
 * recognise the return and reload the summary when the result code is 67.
 */
package com.elvotec.jetandroid.photos;

import android.content.Intent;

class AllTimePhotosActivity$PhotoGalleryAdapter$1 implements GalleryListItem$Listener {
   final AllTimePhotosActivity$PhotoGalleryAdapter adapter;
   final int position;

   AllTimePhotosActivity$PhotoGalleryAdapter$1(AllTimePhotosActivity$PhotoGalleryAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public final void onPhotoSelected(String mediaId) {
      AllTimePhotosActivity activity = this.adapter.activity;
      String tripId = this.adapter.getTrip(this.position).id;
      Intent intent = new Intent(activity, TripPhotosActivity.class);
      intent.putExtra("key_trip_id", tripId);
      intent.putExtra(TripPhotosActivity.EXTRA_MEDIA_ID, mediaId);
      activity.startActivityForResult(intent, 66);
   }
}
