/*
 * Click listener for one photo view; it reads the item's listener at click time and passes it that
 * photo's media_id.
 */
package com.elvotec.jetandroid.photos;

import android.view.View;

import com.elvotec.mobilesdk.trips.model.TripMedia;

class GalleryListItem$1 implements View.OnClickListener {
   final GalleryListItem item;
   final TripMedia media;

   GalleryListItem$1(GalleryListItem item, TripMedia media) {
      this.item = item;
      this.media = media;
   }

   @Override
   public void onClick(View v) {
      this.item.listener.onPhotoSelected(this.media.media_id);
   }
}
