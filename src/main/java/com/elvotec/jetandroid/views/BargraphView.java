/*
 * Horizontal or vertical bar chart built from inflated views. setBars adds one weighted child view
 * per value to the bars layout, sized relative to the peak value. It then splits the container
 * between the bars and an empty filler bar by peak/total. setVertical swaps orientations and
 * filler position; playGrowAnimation scales the bars in from their start edge.
 */
package com.elvotec.jetandroid.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.util.AnimUtil;

public class BargraphView extends FrameLayout {
    /**
     * Raw inputs from the last setBars call; value is the peak that every bar is measured against.
     */
    private double[] values;
    private double value, total;
    private int[] colors;
    private LinearLayout container;
    LinearLayout bars;
    private View emptyBar;
    boolean vertical = false;

    public BargraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View view = mLayoutInflater.inflate(R.layout.view_bargraph, this, true);
        container = (LinearLayout) view.findViewById(R.id.container);
        bars = (LinearLayout) view.findViewById(R.id.bars);
        emptyBar = (View) view.findViewById(R.id.empty_bar);
    }

    /**
     * A single bar is its own peak, so it gets weight 1 and fills the bars area, whose share is
     * val/maxVal.
     */
    public final void setBar(double val, double maxVal, int color) {
        setBars(new double[]{val}, val, maxVal, new int[]{color});
    }

    public final void setBars(double[] values, double peak, double total, int[] colors) {
        this.values = values;
        this.value = peak;
        this.total = total;
        this.colors = colors;

        // Without a values array, one bar equal to the peak is drawn.
        if (this.values == null) {
            this.values = new double[]{this.value};
        }
        // Stops at the shorter of values and colors. Views are appended; existing children of bars
        // are not removed here.
        for (int i = 0; i < this.values.length && i < this.colors.length; i++) {
            View v = new View(getContext());
            // Weight relative to the peak: values {2, 4} with peak 4 give weights 0.5 and 1.
            double fraction = this.values[i] / this.value;
            LinearLayout.LayoutParams layoutParams = null;
            // Reads the current orientation, so call setVertical before setBars for the new bars
            // to get matching params and margins.
            if (vertical) {
                layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, (float) fraction);
                layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.list_item_padding_small);
            } else {
                layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, (float) fraction);
                layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.list_item_padding_small);
            }

            v.setLayoutParams(layoutParams);
            v.setBackgroundColor(this.colors[i]);
            bars.addView(v);
        }

        // peak 30 of total 100 gives bars 0.3 and filler 0.7. Peak 2 of 100 still gets bars 0.05
        // so they stay visible, with filler 0.98; weights are relative, so they need not sum to 1.
        float biggerThan5percent = (float) this.value / (float) this.total;
        setWeight(bars, Math.max(biggerThan5percent, (float) 0.05));
        setWeight(emptyBar, (float) 1 - biggerThan5percent);
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
        // The filler is re-added first in vertical mode, so bars sit at the bottom, and after the
        // bars in horizontal mode.
        container.removeView(emptyBar);
        if (this.vertical) {
            container.setOrientation(LinearLayout.VERTICAL);
            bars.setOrientation(LinearLayout.VERTICAL);
            container.addView(emptyBar, 0);
        } else {
            container.setOrientation(LinearLayout.HORIZONTAL);
            bars.setOrientation(LinearLayout.HORIZONTAL);
            container.addView(emptyBar, 1);
        }
        setLayoutParamsHelper(bars);
        setLayoutParamsHelper(emptyBar);
    }

    /**
     * Zero size along the orientation lets the weight alone decide each part's length.
     */
    private void setLayoutParamsHelper(View v) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
        if (this.vertical) {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = 0;
        } else {
            layoutParams.width = 0;
            layoutParams.height = LayoutParams.MATCH_PARENT;
        }
    }

    private static void setWeight(View v, float weight) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
        layoutParams.weight = weight;
        // Setting the params again makes the layout pick up the new weight.
        v.setLayoutParams(layoutParams);
    }

    /**
     * Animates the scale of the bars along the bar direction.
     */
    public final void playGrowAnimation() {

        AnimUtil.createAnimator(getContext(), new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedFraction = (float) animation.getAnimatedValue();
                if (vertical) {
                    // Horizontal growth pivots on the left edge; vertical growth pivots at a fixed
                    // offset from the top, taken from the char_max_size dimension.
                    bars.setPivotY(getResources().getDimensionPixelSize(R.dimen.char_max_size));
                    bars.setScaleY(animatedFraction);
                } else {
                    bars.setPivotX(0);
                    bars.setScaleX(animatedFraction);
                }
            }
        }).start();
    }
}
