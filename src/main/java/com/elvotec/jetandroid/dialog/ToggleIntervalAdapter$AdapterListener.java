/*
 * Callback that an adapter row uses to tell its host an interval was chosen.
 */
package com.elvotec.jetandroid.dialog;

public abstract interface ToggleIntervalAdapter$AdapterListener
{
  public abstract void onIntervalSelected();
}
