/*
 * Shows a numeric stat and can animate it counting up. The value and an optional formatter are
 * stored, and every display goes through setTextForValue, which the animation also calls with
 * scaled values.
 */
package com.elvotec.jetandroid.infographic.item;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.elvotec.jetandroid.typeface.TypefaceTextView;
import com.elvotec.jetandroid.util.AnimUtil;
import com.elvotec.jetandroid.util.StatTextFormatter;

public class CountUpTextView extends TypefaceTextView {

    private StatTextFormatter formatter;
    double value;

    public CountUpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setFormatterAndValue(StatTextFormatter formatter, double value) {
        this.value = value;
        this.formatter = formatter;
        setTextForValue(this.value);
    }

    public final void setValue(double value) {
        this.value = value;
        setTextForValue(this.value);
    }

    public final void animateCountUp() {
        ValueAnimator anim = AnimUtil.createAnimator(getContext(), new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                Float val = (Float) animator.getAnimatedValue();
                // The shown value is the stored target scaled by the animated Float, so a fraction
                // of 0.5 on 120 shows 60.
                setTextForValue(value * val);
            }
        });
        anim.start();
    }

    final void setTextForValue(double value) {
        if (formatter == null) {
            // Without a formatter the value is truncated toward zero, so 72.9 shows as 72.
            setText(String.valueOf((int)value));
        } else {
            StatTextFormatter.StatString str = formatter.format2(value);
            setText(str.value);
        }
    }
}
