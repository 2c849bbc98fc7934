/*
 * Delayed task that onCreate posts with a 300 ms delay; it fades in the progress view.
 */
package com.elvotec.jetandroid.main;

import com.elvotec.jetandroid.util.AnimUtil;

class HudUpdateActivity$3 implements Runnable {
  final HudUpdateActivity activity;

  HudUpdateActivity$3(HudUpdateActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    AnimUtil.fadeIn(this.activity.progressView);
  }
}
