/*
 * Row holding two square gallery photos side by side, each half the row's width, with the row as
 * tall as one photo. For a 1080 px width both children become 540 by 540 and the row 1080 by 540.
 * An odd width such as 1081 still gives 540, dropping the remainder. It needs at least two
 * children, and measureChildren runs again so the new params take effect.
 */
package com.elvotec.jetandroid.photos;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class GalleryListItem$GalleryItem2 extends LinearLayout {
   private static final String TAG = GalleryListItem$GalleryItem1.class.getName();

   public GalleryListItem$GalleryItem2(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      int width = this.getMeasuredWidth();
      int childCount = 0;
      View child = this.getChildAt(childCount);
      ViewGroup.LayoutParams params = child.getLayoutParams();
      int fullHeight = width / 2;
      params.height = fullHeight;
      params.width = fullHeight;
      child.setLayoutParams(params);
      ++childCount;
      child = this.getChildAt(childCount);
      params = child.getLayoutParams();
      fullHeight = width / 2;
      params.height = fullHeight;
      params.width = fullHeight;
      child.setLayoutParams(params);
      this.measureChildren(widthMeasureSpec, heightMeasureSpec);
      this.setMeasuredDimension(width, width / 2);
   }
}
