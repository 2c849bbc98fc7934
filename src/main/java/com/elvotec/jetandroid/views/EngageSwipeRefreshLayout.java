/*
 * SwipeRefreshLayout that sets the app's three spinner colors once inflated and can move the
 * spinner below a space two action bars high plus a margin.
 */
package com.elvotec.jetandroid.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.elvotec.jetandroid.R;

public class EngageSwipeRefreshLayout extends SwipeRefreshLayout {

    public EngageSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public EngageSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        // Spinner colors cycle through these three in order.
        setColorSchemeResources(R.color.melon, R.color.cobalt, R.color.lilac);
    }

    public final void updateProgressViewOffset() {
        // Resolves the theme's action bar height in pixels, falling back to 0.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int size = (int) typedArray.getDimension(0, 0);
        typedArray.recycle();
        // Spinner scales in and comes to rest at twice the action bar height plus the top margin,
        // e.g. 168px becomes 336px plus margin.
        setProgressViewOffset(true, 0, size * 2 + getResources().getDimensionPixelOffset(R.dimen.list_view_item_spinner_top_margin));
    }
}
