/*
 * Shows the shared showcase tutorial under a fixed one-shot id and only logs the show and hide
 * callbacks.
 */
package com.elvotec.jetandroid.tutorial;

import android.app.Activity;

import com.elvotec.mobilesdk.common.Log;
import com.github.amlcurran.showcaseview.ShowcaseView;

public class LiveTutorial extends AbstractTutorial {
    private static final String tag = LiveTutorial.class.getName();
    /**
     * String.hashCode is defined by the Java language, so this int, widened to long, is the same
     * on every run and on every device.
     */
    private static final long tutorialId = "LiveTutorial".hashCode();

    public LiveTutorial(Activity activity) {
        super(activity);
    }

    public final void show() {
        // tutorialId goes into the parameter named delay, which becomes the singleShot id.
        showAfterDelay(tutorialId);
    }

    @Override
    public final void onShowcaseViewHide(ShowcaseView showcaseView) {
        Log.debug(tag, "onShowcaseViewHide");
    }

    @Override
    public final void onShowcaseViewDidHide(ShowcaseView showcaseView) {
        Log.debug(tag, "onShowcaseViewDidHide");
    }

    @Override
    public final void onShowcaseViewShow(ShowcaseView showcaseView) {
        Log.debug(tag, "onShowcaseViewShow");
    }
}
