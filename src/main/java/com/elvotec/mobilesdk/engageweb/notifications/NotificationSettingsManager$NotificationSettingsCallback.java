package com.elvotec.mobilesdk.engageweb.notifications;

import com.elvotec.mobilesdk.engageweb.IOnErrorListener;

import java.util.Map;

/**
 * Gets the parsed settings map, or an error through IOnErrorListener.
 */
public abstract interface NotificationSettingsManager$NotificationSettingsCallback
  extends IOnErrorListener
{
  public abstract void onSettingsLoaded(Map<NotificationType, Boolean> map);
}
