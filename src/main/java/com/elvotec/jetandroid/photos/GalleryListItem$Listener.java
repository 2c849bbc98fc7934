/*
 * Callback through which a GalleryListItem reports the media id of a tapped photo.
 */
package com.elvotec.jetandroid.photos;

public interface GalleryListItem$Listener {
   void onPhotoSelected(String mediaId);
}
