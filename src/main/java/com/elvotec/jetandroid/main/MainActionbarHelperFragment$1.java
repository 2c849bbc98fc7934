/*
 * Click handler for the notifications action view; it delegates to openNotifications, which does
 * nothing unless the fragment is added.
 */
package com.elvotec.jetandroid.main;

import android.view.View;

class MainActionbarHelperFragment$1 implements View.OnClickListener {
  final MainActionbarHelperFragment fragment;

  MainActionbarHelperFragment$1(MainActionbarHelperFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    MainActionbarHelperFragment.openNotifications(this.fragment);
  }
}
