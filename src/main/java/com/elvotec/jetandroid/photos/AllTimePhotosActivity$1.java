/*
 * Forwards the swipe-to-refresh gesture to the activity's requestSummary, which reloads the
 * all-time summary and shows the refresh spinner.
 */
package com.elvotec.jetandroid.photos;

import android.support.v4.widget.SwipeRefreshLayout;

class AllTimePhotosActivity$1 implements SwipeRefreshLayout.OnRefreshListener {
   final AllTimePhotosActivity activity;

   AllTimePhotosActivity$1(AllTimePhotosActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onRefresh() {
      this.activity.requestSummary();
   }
}
