/*
 * Callback interface that passes a single integer id when the backstack changes.
 */
package com.elvotec.jetandroid.main;

public interface BackstackHelper$Listener {
  void onBackstackChanged(int id);
}
