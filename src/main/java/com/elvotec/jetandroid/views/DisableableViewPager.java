/*
 * ViewPager whose swipe paging can be switched off at runtime; while it is off, touch events are
 * neither intercepted nor handled by the pager.
 */
package com.elvotec.jetandroid.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DisableableViewPager extends ViewPager {

    private boolean pagingEnabled;

    public DisableableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pagingEnabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reporting the event as unhandled stops the pager from scrolling. onInterceptTouchEvent
        // below also returns false, so child views still receive touches.
        return this.pagingEnabled ? super.onTouchEvent(event) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.pagingEnabled ? super.onInterceptTouchEvent(event) : false;
    }

    public void setPagingEnabled(boolean b) {
        this.pagingEnabled = b;
    }

}
