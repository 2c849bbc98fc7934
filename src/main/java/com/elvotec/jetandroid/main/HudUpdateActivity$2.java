/*
 * Checkbox listener that stores the inverse of the checked state as the HUD update prompt setting.
 */
package com.elvotec.jetandroid.main;

import android.widget.CompoundButton;

import com.elvotec.jetandroid.models.Profile;

class HudUpdateActivity$2 implements CompoundButton.OnCheckedChangeListener {
  final HudUpdateActivity activity;

  HudUpdateActivity$2(HudUpdateActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Inverted: checking the box turns the prompt off, and unchecking turns it back on.
    Profile.setHudUpdatePromptEnabled(!isChecked);
  }
}
