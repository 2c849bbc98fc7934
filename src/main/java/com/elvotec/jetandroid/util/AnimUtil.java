/*
 * Static helpers for view animations. Four of them run a 300 ms fade or vertical slide on a view
 * and set its final visibility (and, for the fade-out, its alpha) in an end listener. The fifth
 * builds an unstarted 0-to-1 ValueAnimator that callers drive through their own update listener.
 */
package com.elvotec.jetandroid.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.elvotec.jetandroid.R;

public class AnimUtil {
    private AnimUtil() {}

    /**
     * visibility is applied only when the fade ends, with a value such as View.GONE or
     * View.INVISIBLE. Alpha is then reset to 1, so a later plain setVisibility(View.VISIBLE) shows
     * the view fully opaque without calling fadeIn.
     */
    public static void fadeOutAndHide(final View view, final int visibility){
        view.animate().alpha(0).
                setDuration(300).
                setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(visibility);
                        view.setAlpha(1.0f);
                    }
                });
    }

    public static void fadeIn(final View view) {
        // Alpha goes to 0 before the view becomes visible, so it does not show at full opacity for
        // a frame before the fade starts.
        view.setAlpha(0.0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1.0f).
                setDuration(300).
                setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.VISIBLE);
                    }
                });
    }

    public static void slideIn(final View view) {
        view.setVisibility(View.VISIBLE);
        // The view starts one own-height below its resting place and slides up to 0. If it has not
        // been laid out yet, getHeight() is 0 and it simply appears.
        view.setTranslationY(view.getHeight());
        view.animate().translationY(0).
                setDuration(300).
                setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.VISIBLE);
                    }
                });
    }

    public static void slideOut(final View view) {
        // The view is reset to its resting position first, then slides down by its own height and
        // becomes GONE when the slide ends.
        view.setTranslationY(0);
        view.animate().translationY(view.getHeight()).
                setDuration(300).
                setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.GONE);
                    }
                });
    }

    public static ValueAnimator createAnimator(Context context, ValueAnimator.AnimatorUpdateListener updateListener){
        // Animates a fraction from 0 to 1 on a decelerating curve, using the medium duration from
        // resources. The caller reads the value in updateListener and must call start() itself.
        ValueAnimator va = ValueAnimator.ofFloat(0, 1);
        int mDuration = context.getResources().getInteger(R.integer.config_mediumAnimTime);
        va.setDuration(mDuration);
        va.setInterpolator(new DecelerateInterpolator());
        va.addUpdateListener(updateListener);

        return va;
    }
}
