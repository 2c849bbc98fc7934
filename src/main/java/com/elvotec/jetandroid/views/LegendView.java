/*
 * A horizontal-by-default row of legend entries, each a text label with a colored circle drawn
 * after it. setLegend builds the entries, and setVertical switches between a row and a column.
 */
package com.elvotec.jetandroid.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvotec.jetandroid.R;

public class LegendView extends LinearLayout {
    private String [] labels;
    private int [] colors;

    public LegendView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
    }

    public final void setLegend(int[] colors, String[] labels) {
        this.colors = colors;
        this.labels = labels;

        // Nothing is built if either array is null or empty.
        if(this.colors != null && this.colors.length > 0 && this.labels != null && this.labels.length > 0) {
            // Colors and labels pair by index, and any extra entries are ignored, so 3 colors and
            // 2 labels make 2 entries.
            int minSize = Math.min(this.labels.length, this.colors.length);
            for(int i = 0 ; i < minSize ; i++) {
                int color = this.colors[i];
                String label = this.labels[i];
                TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.brick_body_legend_item_layout, this, false);
                view.setText(label);

                // mutate gives this entry its own drawable state, so setColor does not recolor
                // circles in other entries built from the same resource.
                GradientDrawable shape = (GradientDrawable) getResources().getDrawable(R.drawable.color_circle).mutate();

                int iconSize = getResources().getDimensionPixelSize(R.dimen.brick_body_legend_circle_dim);
                // setCompoundDrawables draws using the drawable's own bounds, so the size has to
                // be set here.
                shape.setBounds(0, 0, iconSize, iconSize);
                shape.setColor(color);
                view.setCompoundDrawables(null, null, shape, null);
                addView(view);

            }
        }
    }

    public void setVertical(boolean vertical) {
        if(vertical) {
            setOrientation(VERTICAL);
        } else {
            setOrientation(HORIZONTAL);
        }
    }
}
