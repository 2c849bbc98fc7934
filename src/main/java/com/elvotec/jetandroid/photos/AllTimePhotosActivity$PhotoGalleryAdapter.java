/*
 * List adapter that shows one GalleryListItem per trip, with a sticky header giving the trip's
 * location and relative date. The activity replaces trips directly and then calls
 * notifyDataSetChanged. getView moves each trip's hero image to the front, which makes it the
 * first photo GalleryListItem places, and attaches a listener that opens the tapped photo.
 */
package com.elvotec.jetandroid.photos;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.util.InfographicUtil;
import com.elvotec.jetandroid.util.Util;
import com.elvotec.mobilesdk.trips.model.Trip;
import com.elvotec.mobilesdk.trips.model.TripMedia;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

class AllTimePhotosActivity$PhotoGalleryAdapter extends BaseAdapter implements StickyListHeadersAdapter {
   private Context context;
   final AllTimePhotosActivity activity;
   List<Trip> trips = new ArrayList<>();

   @Override
   public Object getItem(int position) {
      return this.getTrip(position);
   }

   @Override
   public long getItemId(int position) {
      return 0L;
   }

   public AllTimePhotosActivity$PhotoGalleryAdapter(AllTimePhotosActivity activity, Context context) {
      super();
      this.activity = activity;
      this.context = context;
   }

   @Override
   public int getCount() {
      return this.trips.size();
   }

   /**
    * convertView can only be a GalleryListItem from an earlier call, so it is reused, and
    * setPhotos clears its old rows.
    */
   @Override
   public View getView(final int position, View convertView, ViewGroup parent) {
      GalleryListItem item;
      if(convertView == null) {
         item = new GalleryListItem(this.context);
      } else {
         item = (GalleryListItem)convertView;
      }

      Trip trip = this.getTrip(position);
      List<TripMedia> photos = trip.getPhotos();
      TripMedia heroImage = trip.getHeroImage();
      // show the hero image first
      if(photos.contains(heroImage)) {
         // Removes by index and reinserts at 0; if the hero is listed more than once, only its
         // first occurrence moves.
         photos.remove(photos.indexOf(heroImage));
         photos.add(0, heroImage);
      }

      item.setPhotos(photos);
      // A fresh listener replaces the one from the last binding, so a recycled view reports the
      // trip at its current position.
      item.setListener(new AllTimePhotosActivity$PhotoGalleryAdapter$1(this, position));
      return item;
   }

   public final Trip getTrip(int position) {
      return this.trips.get(position);
   }

   @Override
   public final View getHeaderView(int position, View convertView, ViewGroup parent) {
      View v = LayoutInflater.from(this.context).inflate(R.layout.gallery_list_header, parent, false);
      TextView title = (TextView)v.findViewById(R.id.trip_title);
      title.setText(InfographicUtil.getLocationName(this.getTrip(position)));
      TextView date = (TextView)v.findViewById(R.id.trip_date);
      date.setText(Util.formatRelativeTime(this.context, this.getTrip(position).getFirstTimeStampMS(), DateUtils.DAY_IN_MILLIS));
      return v;
   }

   @Override
   public final long getHeaderId(int i) {
      // Neighbouring rows with equal first timestamps share one sticky header.
      return this.trips.get(i).firstTimestamp;
   }
}
