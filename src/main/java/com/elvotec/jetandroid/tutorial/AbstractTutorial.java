package com.elvotec.jetandroid.tutorial;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.b.a.a.a.b_2;
import com.b.a.a.g;
import com.b.a.a.r;
import com.b.a.a.s;
import com.elvotec.jetandroid.R;
import com.elvotec.mobilesdk.common.Log;

/**
 * Base for tutorials; each instance registers itself as the showcase event listener, so subclasses
 * implement the g callbacks.
 */
public abstract class AbstractTutorial implements g {
    private static final String tag = AbstractTutorial.class.getName();

    protected Activity activity;

    public AbstractTutorial(Activity activity) {
        this.activity = activity;
    }

    // The showcase is built once the content view has been laid out.
    protected final void showAfterDelay(final long delay) {
        // A null activity or a missing R.id.content only logs an error; no showcase is shown and
        // nothing is thrown.
        if (activity != null) {
            final View view = activity.findViewById(R.id.content);
            if (view != null) {
                // Posting defers the build to the view's message queue, so it runs on the UI
                // thread after the work already queued.
                view.post(new Runnable() {
                    // Title and text are always the map tutorial strings, whatever the subclass.
                    final int titleResId = R.string.map_tutorial_header;
                    final int textResId = R.string.map_tutorial_contents;

                    @Override
                    public void run() {
                        s builder = createShowcase();
                        builder.a.setTarget(new b_2(view));
                        builder.a.setContentTitle(builder.b.getString(titleResId));
                        builder.a.setContentText(builder.b.getString(textResId));
                        r.a(builder.a, delay);
                        r.a(builder.a, builder.b);
                        r showcaseView = builder.a;
                        showcaseView.a.setVisibility(View.GONE);
                        showcaseView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                ((r) v).a();
                                // Returning false leaves the touch unconsumed, so it still reaches
                                // other handlers.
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

    protected final s createShowcase() {
        s builder = new s(activity);
        builder.a.setStyle(R.style.ShowcaseTheme);
        builder.a.setOnShowcaseEventListener(this);
        return builder;
    }
}
