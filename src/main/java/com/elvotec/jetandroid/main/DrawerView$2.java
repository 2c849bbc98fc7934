/*
 * Shared click handler for the drawer's fixed buttons that forwards the clicked view's resource
 * id.
 */
package com.elvotec.jetandroid.main;

import android.view.View;

class DrawerView$2 implements View.OnClickListener {
  final DrawerView drawer;

  DrawerView$2(DrawerView drawer) {
    this.drawer = drawer;
  }

  @Override
  public void onClick(View v) {
    this.drawer.listener.onButtonClicked(v.getId());
  }
}
