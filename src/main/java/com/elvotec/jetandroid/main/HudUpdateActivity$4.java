/*
 * Delayed task that onCreate posts with a 1500 ms delay; it fades in the done button.
 */
package com.elvotec.jetandroid.main;

import com.elvotec.jetandroid.util.AnimUtil;

class HudUpdateActivity$4 implements Runnable {
  final HudUpdateActivity activity;

  HudUpdateActivity$4(HudUpdateActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    AnimUtil.fadeIn(this.activity.doneButton);
  }
}
