/*
 * Runnable that shows one formatted weight: its value text goes into the primary view and its unit
 * text into the secondary view.
 */
package com.elvotec.jetandroid.editprofile;

import com.elvotec.jetandroid.util.StatTextFormatter;

class EditWeightActivity$1 implements Runnable {
    final EditWeightActivity activity;
    final StatTextFormatter.StatString text;

    EditWeightActivity$1(EditWeightActivity activity,
                         StatTextFormatter.StatString statString) {
        this.activity = activity;
        text = statString;
    }

    @Override
    public void run() {
        activity.primaryValueView.setText(text.value);
        activity.secondaryValueView.setText(text.unit);
    }
}
