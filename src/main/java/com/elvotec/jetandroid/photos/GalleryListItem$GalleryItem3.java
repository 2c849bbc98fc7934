/*
 * Row of three gallery photos: one square two thirds of the width and two squares one third of the
 * width, with the row two thirds of the width tall. onMeasure sets those sizes, and onLayout then
 * places the children itself after FrameLayout's own pass. For width 900 the children measure 600,
 * 300 and 300 square and the row 900 by 600. It needs at least three children.
 */
package com.elvotec.jetandroid.photos;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class GalleryListItem$GalleryItem3 extends FrameLayout {
   private static final String TAG = GalleryListItem$GalleryItem1.class.getName();

   public GalleryListItem$GalleryItem3(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      int width = this.getMeasuredWidth();
      int childCount = 0;
      View child = this.getChildAt(childCount);
      ViewGroup.LayoutParams params = child.getLayoutParams();
      int fullHeight3 = width;
      params.height = fullHeight3 * 2 / 3;
      params.width = fullHeight3 * 2 / 3;
      child.setLayoutParams(params);
      ++childCount;
      child = this.getChildAt(childCount);
      params = child.getLayoutParams();
      fullHeight3 = width;
      params.height = fullHeight3 / 3;
      params.width = fullHeight3 / 3;
      child.setLayoutParams(params);
      ++childCount;
      child = this.getChildAt(childCount);
      params = child.getLayoutParams();
      fullHeight3 = width;
      params.height = fullHeight3 / 3;
      params.width = fullHeight3 / 3;
      child.setLayoutParams(params);
      this.measureChildren(widthMeasureSpec, heightMeasureSpec);
      this.setMeasuredDimension(width, width * 2 / 3);
   }

   // one large photo on the left, two small ones stacked on the right
   @Override
   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      int fullHeight = this.getMeasuredHeight();
      int fullWidth = this.getMeasuredWidth();
      View child = this.getChildAt(0);
      // Coordinates are relative to this frame: for 900 by 600 the large photo spans 0,0 to
      // 600,600 and the other two span 600,0 to 900,300 and 600,300 to 900,600.
      child.layout(0, 0, fullWidth * 2 / 3, fullHeight);
      int childCount = 1;
      child = this.getChildAt(childCount);
      int left1 = fullWidth * 2 / 3;
      int top1 = 0;
      int right1 = fullWidth;
      // With integer division a 1000 px row is 666 tall, and its right column runs from 666 to
      // 1000, one pixel wider than the 333 measured for it.
      child.layout(left1, top1, right1, fullHeight / 2);
      ++childCount;
      child = this.getChildAt(childCount);
      left1 = fullWidth * 2 / 3;
      top1 = fullHeight / 2;
      right1 = fullWidth;
      child.layout(left1, top1, right1, fullHeight);
   }
}
