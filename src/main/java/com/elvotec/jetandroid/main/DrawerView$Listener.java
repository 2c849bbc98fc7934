package com.elvotec.jetandroid.main;

public interface DrawerView$Listener {
  /**
   * position is the row's index in nav_items.
   */
  void onItemClicked(int position);
  /**
   * id is the resource id of the profile, home, settings, help, HUD or logout view.
   */
  void onButtonClicked(int id);
}
