/*
 * Row of equal-width bars whose colors show where a threshold falls between min and max. The
 * caller sets the public fields and adds bars from getBar to container. setColorForPosition is
 * then called per index, for example by ColorAnimationListener, to paint bars below the threshold
 * in the active color.
 */
package com.elvotec.jetandroid.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elvotec.jetandroid.R;

public class DiscreteBargraphView extends FrameLayout {
    /**
     * Set by the caller before coloring. count should match the number of bars in container,
     * because positions are looked up by child index.
     */
    public int count;
    public double min;
    public double max;
    public double threshold;
    public int activeColor;
    public int inactiveColor;
    public LinearLayout container;

    public DiscreteBargraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.view_discrete_bargraph, this, true);
        container = (LinearLayout) view.findViewById(R.id.container);
        inactiveColor = getResources().getColor(R.color.gray_level5);
    }

    public View getBar() {
        View v = new View(getContext());
        // Equal weight and zero width make all bars share the row evenly.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, (float) 1.0);
        v.setLayoutParams(layoutParams);
        return v;
    }

    /**
     * Set the color for the position.
     * if it's the first position: activeColor
     * otherwise: active or inactiveColor, depending on whether it's under the threshold.
     */
    public void setColorForPosition(int position) {
        View currentBar = container.getChildAt(position);
        if (position == 0) {
            // The first bar is always active, so at least one bar shows the active color.
            currentBar.setBackgroundColor(activeColor);
        } else {
            // Value for this bar: min 0, max 100, count 10, position 3 gives 30. With threshold 50
            // it is active. Dividing by count means the last bar maps to 90, not 100.
            double currentVal = (max - min) / count * position + min;
            if (currentVal < threshold) {
                currentBar.setBackgroundColor(activeColor);
            } else {
                currentBar.setBackgroundColor(inactiveColor);
            }
        }
    }
}
