/*
 * A ring chart that draws each slice as a stroked arc over a full unfilled ring. Each slice pairs
 * a fraction of the circle with a color. The field fraction scales every sweep, and startAnimation
 * drives it from an animator to grow the slices.
 */
package com.elvotec.jetandroid.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.util.AnimUtil;

import java.util.List;

public class PieChartView extends View {

    public List<Pair<Float, Integer>> percentages;
    private int strokeWidth;
    private Paint paint;
    private RectF bounds;
    private float startOffset;

    public PieChartView(Context context) {
        this(context, null);
    }

    public PieChartView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public PieChartView(Context context, AttributeSet attrs, int de) {
        super(context, attrs, de);

        strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.pie_chart_stroke_width);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        bounds = new RectF();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The arc bounds are inset by half the stroke so the stroke stays inside the view.
        // strokeWidth is an int, so this is integer division: a stroke of 10 in a 200 pixel view
        // gives bounds 5 to 195.
        float mid = strokeWidth / 2;
        bounds.set(mid, mid, w - mid, h - mid);
    }

    public float fraction;

    public void setPercentages(List<Pair<Float, Integer>> percentages) {
        this.percentages = percentages;
        // A new set of slices is drawn at full size at once; startAnimation must be called
        // afterwards to animate it.
        fraction = 1;
        invalidate();
    }

    public void setStartOffsetPercent(float percentage) {
        // shifts the start angle of the slices by the given fraction of a full circle
        this.startOffset = 360 * percentage;
    }

    public final void startAnimation() {
        Animator a = AnimUtil.createAnimator(getContext(), new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame copies the animator's value into fraction and redraws.
                fraction = (Float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        a.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (percentages != null) {
            paint.setColor(getResources().getColor(R.color.pie_chart_unfilled));
            canvas.drawArc(bounds, 0, 360, false, paint);
            // Angle -90 is the top of the circle, and slices run clockwise from there. With slices
            // 0.25 and 0.5 at fraction 1, the first sweeps 90 degrees from -90 and the second 180
            // degrees from 0.
            float start = -90 + startOffset;
            for (Pair<Float, Integer> p : percentages) {
                // At fraction 0.5 those same slices sweep only 45 and 90 degrees, and each still
                // starts where the last one ended.
                float percent = p.first * 360 * fraction;
                paint.setColor(p.second);
                canvas.drawArc(bounds, start, percent, false, paint);
                start += percent;
            }
        }
    }
}
