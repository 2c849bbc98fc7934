/*
 * A number picker made from a scrolling TwoWayView list: the row at the centre of the visible rows
 * is the picked value. setRange installs a fresh adapter and setCurrentValue stores a start value.
 * The list scrolls to that value on the next layout that has children. Every layout and scroll
 * reports the centre row's zero-based index to the listener through a message posted 100 ms later.
 */
package com.elvotec.jetandroid.editprofile;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elvotec.jetandroid.R;

import org.lucasr.twowayview.TwoWayView;

public class EngageNumberPicker extends FrameLayout {
    /**
     * False means the stored current value has not yet been scrolled to. The first layout with
     * children sets it to true so later layouts leave the scroll alone. setCurrentValue clears it
     * again.
     */
    private boolean positionPending = false;
    /**
     * minValue, maxValue and stepSize are package-visible because the adapter reads them.
     */
    int minValue;
    int maxValue;
    int stepSize;

    /**
     * If layout is horizontal? Otherwise it is vertical
     */
    boolean horizontal;

    private TwoWayView listView;
    private int currentValue;
    private EngageNumberPicker$NumberPickerAdapter adapter;

    /**
     * Package-visible so EngageNumberPicker$1 can call it.
     */
    EngageNumberPicker$OnNumberChangeListener changeListener;

    public EngageNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflated layout must contain number_picker_list, which is cast to TwoWayView.
        LayoutInflater.from(context).inflate(R.layout.edit_biometric_number_picker, this);
        // Setup list view
        listView = (TwoWayView) findViewById(R.id.number_picker_list);
        listView.setHorizontalScrollBarEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Scrolling moves the rows without a new layout, so the centre value is reported here too.
        listView.setOnScrollListener(new TwoWayView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(TwoWayView view, int scrollState) {
            }

            @Override
            public void onScroll(TwoWayView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                reportCentreValue();
            }
        });
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
        if (horizontal) {
            listView.setOrientation(TwoWayView.Orientation.HORIZONTAL);
        } else {
            listView.setOrientation(TwoWayView.Orientation.VERTICAL);
        }
    }

    public final void setRange(int minValue, int maxValue, int stepSize) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.stepSize = stepSize;
        // A new adapter on every call, so the row count follows the new range.
        this.adapter = new EngageNumberPicker$NumberPickerAdapter(this, getContext());
        this.listView.setAdapter(adapter);
    }

    public void setCurrentValue(int currentValue) {
        positionPending = false;
        // Only stored here. The list moves on the next onLayout.
        this.currentValue = currentValue;
    }

    public void setOnNumberChangeListener(EngageNumberPicker$OnNumberChangeListener listener) {
        changeListener = listener;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        reportCentreValue();
        if (!positionPending && listView.getChildCount() > 0) {
            positionPending = true;
            if (horizontal) {
                // setSelection puts a row at the start of the list, so half the child count is
                // subtracted to centre it. For min 10, value 80 and 7 children, the selection is
                // 67 and the centre is index 70, which shows 80. Vertically with max 450, the
                // selection is 367 and the centre is index 370, which shows 80.
                listView.setSelection(currentValue - minValue - listView.getChildCount()/2);
            } else {
                listView.setSelection(maxValue - currentValue - listView.getChildCount() / 2);
            }
        }
    }

    final void reportCentreValue() {
        // For example, first visible 67 plus 7 / 2 gives 70.
        int valueIndex = listView.getFirstVisiblePosition() + listView.getChildCount()/2;
        // Nothing is reported before setRange has created an adapter.
        if (adapter != null) {
            if (horizontal) {
                notifyValueChanged(valueIndex);
            } else {
                // Converts the reversed vertical index back to ascending order. With 441 rows,
                // index 370 gives 70.
                notifyValueChanged(adapter.getCount() - valueIndex - 1);
            }
        }
    }

    private void notifyValueChanged(int newValue) {
        if (changeListener != null) {
            // Each call posts its own message, so one scroll can produce many callbacks, each 100
            // ms later.
            new Handler().postDelayed(new EngageNumberPicker$1(this, newValue), 100);
        }
    }
}
