/*
 * Spinner listener that stores the chosen position as the filter and rebuilds the feed through
 * applyFilter2. When nothing is selected it does nothing.
 */
package com.elvotec.jetandroid.timeline;

import android.view.View;
import android.widget.AdapterView;

class MainTimelineFragment$3 implements AdapterView.OnItemSelectedListener {
    final  MainTimelineFragment outer;

    MainTimelineFragment$3(MainTimelineFragment f) {
        outer = f;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // filterIndex is static, so the choice outlives this fragment and is restored by
        // setSelection in onViewCreated.
        MainTimelineFragment.filterIndex = position;
        outer.applyFilter2();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
