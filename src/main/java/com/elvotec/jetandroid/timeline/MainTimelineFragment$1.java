/*
 * Click handler for the empty-state button. It builds a navigation from the fragment's activity to
 * the HUD connection screen and launches it.
 */
package com.elvotec.jetandroid.timeline;

import android.view.View;

import com.elvotec.jetandroid.util.AppNavUtil;

class MainTimelineFragment$1 implements View.OnClickListener {
    final  MainTimelineFragment outer;

    MainTimelineFragment$1(MainTimelineFragment f) {
        outer = f;
    }

    @Override
    public void onClick(View view) {
        AppNavUtil.create(outer.activity).goToHudConnection().launch();
    }
}
