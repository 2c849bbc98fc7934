/*
 * Click handler for one drawer nav row that reports the row's fixed index to the drawer's
 * listener.
 */
package com.elvotec.jetandroid.main;

import android.view.View;

class DrawerView$1 implements View.OnClickListener {
  final DrawerView drawer;
  final int position;

  DrawerView$1(DrawerView drawer, int position) {
    this.drawer = drawer;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    // The listener is read at click time, so setListener must have run before the first click.
    this.drawer.listener.onItemClicked(this.position);
  }
}
