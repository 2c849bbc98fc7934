/*
 * Click handler for the done button; it closes the update screen by calling finish.
 */
package com.elvotec.jetandroid.main;

import android.view.View;

class HudUpdateActivity$1 implements View.OnClickListener {
  final HudUpdateActivity activity;

  HudUpdateActivity$1(HudUpdateActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    this.activity.finish();
  }
}
