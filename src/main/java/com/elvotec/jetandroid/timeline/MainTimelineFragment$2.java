/*
 * Click handler for the empty-state footer text. It launches the find-friends screen through
 * AppNavUtil from the fragment's activity.
 */
package com.elvotec.jetandroid.timeline;

import android.view.View;

import com.elvotec.jetandroid.util.AppNavUtil;

class MainTimelineFragment$2 implements View.OnClickListener {
    final  MainTimelineFragment outer;

    MainTimelineFragment$2(MainTimelineFragment f) {
        outer = f;
    }

    @Override
    public void onClick(View v) {
        AppNavUtil.create(outer.activity).goToFindFriends().launch();
    }
}
