/*
 * Builds ShowcaseView tutorials over the activity's R.id.content view. showAfterDelay posts the
 * work to that view, and the posted task gets a styled builder from createShowcase, which
 * registers this object as the showcase event listener. Subclasses supply a long that ends up as
 * the builder's singleShot id and implement the remaining listener callbacks.
 */
package com.elvotec.jetandroid.tutorial;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.elvotec.jetandroid.R;
import com.elvotec.mobilesdk.common.Log;

/**
 * Base for tutorials; each instance registers itself as the showcase event listener, so subclasses
 * implement the OnShowcaseEventListener callbacks.
 */
public abstract class AbstractTutorial implements OnShowcaseEventListener {
    private static final String tag = AbstractTutorial.class.getName();

    protected Activity activity;

    public AbstractTutorial(Activity activity) {
        this.activity = activity;
    }

    // The showcase is built once the content view has been laid out.
    protected final void showAfterDelay(final long delay) {
        // A null activity or a missing content view is only logged: nothing is shown and no
        // exception is thrown.
        if (activity != null) {
            final View view = activity.findViewById(R.id.content);
            if (view != null) {
                view.post(new Runnable() {
                    // The title and text are the same map tutorial strings for every subclass.
                    final int titleResId = R.string.map_tutorial_header;
                    final int textResId = R.string.map_tutorial_contents;

                    @Override
                    public void run() {
                        ShowcaseView.Builder builder = createShowcase();
                        builder.setTarget(new ViewTarget(view));
                        builder.setContentTitle(titleResId);
                        builder.setContentText(textResId);
                        // The value named delay is used as the one-shot id, which ShowcaseView
                        // uses to show a given id only once; it is not a time.
                        builder.singleShot(delay);
                        ShowcaseView showcaseView = builder.build();
                        // With the button hidden, a touch on the showcase is the way to dismiss
                        // it.
                        showcaseView.hideButton();
                        showcaseView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                ((ShowcaseView) v).hide();
                                // Returning false leaves the touch unconsumed.
                                return false;
                            }
                        });
                    }
                });
            } else {
                Log.error(tag, "Failed to show tutorial. Specified view not found");
            }
        } else {
            Log.error(tag, "Failed to show tutorial. Activity null");
        }
    }

    /**
     * Each call makes a new builder bound to activity, so activity must be non-null;
     * showAfterDelay checks this before posting.
     */
    protected final ShowcaseView.Builder createShowcase() {
        ShowcaseView.Builder builder = new ShowcaseView.Builder(activity);
        builder.setStyle(R.style.ShowcaseTheme);
        builder.setShowcaseEventListener(this);
        return builder;
    }

    /**
     * Touches blocked by the showcase are ignored here, and subclasses may override this.
     */
    @Override
    public void onShowcaseViewTouchBlocked(MotionEvent event) {
    }
}
