/*
 * Animation listener that maps the animated fraction to a bar index of a DiscreteBargraphView and
 * recolors that bar, so bars light up one by one as the animation runs.
 */
package com.elvotec.jetandroid.views;

import android.animation.ValueAnimator;

public class ColorAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final DiscreteBargraphView view;

    public ColorAnimationListener(DiscreteBargraphView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float animatedFraction = (float) animation.getAnimatedValue();
        // With count 10 and fraction 0.5, round(4.5) = 5. Only that bar is recolored per update.
        int currentPosition = Math.round(animatedFraction * (view.count - 1));
        view.setColorForPosition(currentPosition);
    }
}
