/*
 * Dims a photo to 70% opacity while it is pressed and restores full opacity on any other touch
 * action.
 */
package com.elvotec.jetandroid.photos;

import android.view.MotionEvent;
import android.view.View;

class GalleryListItem$2 implements View.OnTouchListener {
   final GalleryListItem item;

   GalleryListItem$2(GalleryListItem item) {
      this.item = item;
   }

   @Override
   public boolean onTouch(View v, MotionEvent event) {
      // dim the photo while it is pressed
      if(event.getAction() == 0 && this.item.isEnabled()) {
         v.setAlpha(0.7F);
      } else {
         v.setAlpha(1.0F);
      }

      // Returning false lets the click listener still receive the touch.
      return false;
   }
}
