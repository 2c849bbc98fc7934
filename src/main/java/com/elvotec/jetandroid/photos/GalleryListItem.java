/*
 * Vertical stack of photo rows for one trip. setPhotos clears any earlier rows and chooses a
 * sequence of one-, two- and three-photo row layouts whose slots add up to the photo count. It
 * inflates those rows and fills their slots in order with images, attaching click and press
 * listeners to each. Clicks go to whatever listener setListener last set.
 */
package com.elvotec.jetandroid.photos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.util.PhotoLoader;
import com.elvotec.mobilesdk.trips.model.TripMedia;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GalleryListItem extends LinearLayout {
   private static final String TAG = GalleryListItem.class.getName();
   private List<TripMedia> photos;
   GalleryListItem$Listener listener;

   public GalleryListItem(Context context) {
      super(context);
      // 1 is LinearLayout.VERTICAL; 6 combines SHOW_DIVIDER_MIDDLE and SHOW_DIVIDER_END, so a
      // spacer appears between rows and after the last one.
      this.setOrientation(1);
      this.setShowDividers(6);
      this.setDividerDrawable(this.getResources().getDrawable(R.drawable.gallery_spacer));
   }

   public void setListener(GalleryListItem$Listener listener) {
      this.listener = listener;
   }

   public void setPhotos(List<TripMedia> photos) {
      this.photos = photos;
      this.removeAllViews();
      if(this.photos != null) {
         int size = this.photos.size();
         // pick row layouts holding one, two or three photos so that all photos fit
         List layouts = new ArrayList();
         if(size == 1) {
            layouts.add(Integer.valueOf(R.layout.gallery_item_1));
         } else if(size == 2) {
            layouts.add(Integer.valueOf(R.layout.gallery_item_2));
         } else if(size == 3) {
            layouts.add(Integer.valueOf(R.layout.gallery_item_3));
         } else {
            // For more than three photos, an even count starts with a one-photo row and an odd
            // count does not, then a three-photo row and two-photo rows follow. For 6 that gives 1
            // + 3 and one 2 (i = 0); for 7 it gives 3 and two 2s (i = 0, 2).
            if(size % 2 == 0) {
               layouts.add(Integer.valueOf(R.layout.gallery_item_1));
            }

            layouts.add(Integer.valueOf(R.layout.gallery_item_3));

            for(int i = 0; i < size - 4; i += 2) {
               layouts.add(Integer.valueOf(R.layout.gallery_item_2));
            }
         }

         Iterator iterator = layouts.iterator();

         while(iterator.hasNext()) {
            Integer layout = (Integer)iterator.next();
            ViewGroup view = (ViewGroup)LayoutInflater.from(this.getContext()).inflate(layout.intValue(), this, false);
            this.addView(view);
         }

         int photoIndex = 0;

         // photoIndex runs across rows, so the first photo, the hero after the adapter's
         // reordering, lands in the first slot of the first row, which is the large tile when that
         // row holds three. At least one photo is needed, which the activity ensures by dropping
         // trips without photos.
         for(int j = 0; j < this.getChildCount(); ++j) {
            ViewGroup row = (ViewGroup)this.getChildAt(j);

            for(int k = 0; k < row.getChildCount(); ++k) {
               ImageView image = (ImageView)row.getChildAt(k);
               final TripMedia media = this.photos.get(photoIndex);
               PhotoLoader.createRequestCreator(this.getContext(), media.media_url).placeholder(R.color.gallery_placeholder).into(image, null);
               ++photoIndex;
               image.setOnClickListener(new GalleryListItem$1(this, media));
               image.setOnTouchListener(new GalleryListItem$2(this));
            }
         }
      }

   }
}
