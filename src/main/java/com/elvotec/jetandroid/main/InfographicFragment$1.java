/*
 * Listener on the infographic list that reacts to the scroll direction. Scrolling down logs an
 * analytics event, hides the action bar, slides a parent timeline's scrubber up out of view, and
 * pushes the scroll button down. Scrolling up shows the scrubber or the action bar again and
 * returns the button to its layout position.
 */
package com.elvotec.jetandroid.main;

import android.view.animation.DecelerateInterpolator;

import com.elvotec.jetandroid.BaseActivity;
import com.elvotec.jetandroid.infographic.InfographicListView;
import com.elvotec.jetandroid.log.EngageAnalyticsEvents;
import com.elvotec.jetandroid.timeline.BaseTimelineFragment;

class InfographicFragment$1 implements InfographicListView.OnScrollDirectionListener {
  final InfographicFragment fragment;

  InfographicFragment$1(InfographicFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onScrollUp() {
    // Inside a timeline fragment, the scrubber is revealed; otherwise the host activity's action
    // bar is shown, but only if that activity is a BaseActivity.
    if (this.fragment.getParentFragment() instanceof BaseTimelineFragment) {
      BaseTimelineFragment timelineFragment = (BaseTimelineFragment) this.fragment.getParentFragment();
      timelineFragment.revealScrubber();
    } else if (this.fragment.activity instanceof BaseActivity) {
      ((BaseActivity) this.fragment.activity).showActionBar();
    }

    // A translation of 0 puts the button back at its laid-out position, undoing the offset applied
    // on scroll down.
    this.fragment.scrollButton.animate().translationY(0)
        .setInterpolator(new DecelerateInterpolator())
        .start();
  }

  @Override
  public void onScrollDown() {
    // Logged on every scroll-down callback, not just the first one.
    this.fragment.analytics.logEvent(EngageAnalyticsEvents.INFOGRAPHIC.INFOGRAPHIC_SCROLLED_BEYOND_FIRST_ITEM);

    if (this.fragment.getParentFragment() instanceof BaseTimelineFragment) {
      BaseTimelineFragment timelineFragment = (BaseTimelineFragment) this.fragment.getParentFragment();
      // The timeline's activity is cast to BaseActivity with no instanceof check; a null activity
      // skips the action bar step but the scrubber still animates.
      if(timelineFragment.activity != null) ((BaseActivity) timelineFragment.activity).hideActionBar();
      // Moves the scrubber up by its own bottom coordinate; for example, a bottom of 120 gives a
      // translation of -120 px.
      timelineFragment.scrubber.animate().
              translationY(-(timelineFragment.scrubber.getBottom()))
              .setInterpolator(new DecelerateInterpolator())
              .start();
    } else if (this.fragment.activity instanceof BaseActivity) {
      ((BaseActivity) this.fragment.activity).hideActionBar();
    }

    // Moves the button down by the root view's bottom minus the button's top; for example, 1920 -
    // 1700 = 220 px.
    this.fragment.scrollButton.animate().
            translationY(this.fragment.scrollButton.getRootView().getBottom() - this.fragment.scrollButton.getTop())
            .setInterpolator(new DecelerateInterpolator())
            .start();
  }
}
