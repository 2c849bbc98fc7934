/*
 * A counter value with an icon to its left and a text label, bound from the inflated layout in
 * onFinishInflate.
 */
package com.elvotec.jetandroid.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.infographic.item.CountUpTextView;

public class StatWithIconView extends RelativeLayout {

    private TextView label;
    private CountUpTextView valueCounter;

    public StatWithIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        valueCounter = (CountUpTextView) findViewById(R.id.primary_stat_counter);
        label = (TextView) findViewById(R.id.stat_description);
    }

    public final void setValueWithIcon(double value, int labelRes, int drawableRes) {
        valueCounter.setValue(value);
        // The icon goes on the left of the counter, and 0 leaves the other three sides without a
        // drawable.
        valueCounter.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        label.setText(labelRes);
    }
}
