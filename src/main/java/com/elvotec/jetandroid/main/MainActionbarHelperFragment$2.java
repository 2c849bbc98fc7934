/*
 * Receiver that copies the total unread count into the fragment and rebuilds its options menu only
 * when the count changes.
 */
package com.elvotec.jetandroid.main;

import com.elvotec.mobilesdk.engageweb.notifications.EngageNotification;
import com.elvotec.mobilesdk.engageweb.notifications.NotificationsBroadcastReceiver;

import java.util.List;

class MainActionbarHelperFragment$2 extends NotificationsBroadcastReceiver {
  final MainActionbarHelperFragment fragment;

  MainActionbarHelperFragment$2(MainActionbarHelperFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onNotificationsUpdated(List<EngageNotification> notifications, int totalUnreadCount) {
    if (this.fragment.unreadCount != totalUnreadCount) {
      this.fragment.unreadCount = totalUnreadCount;
      // The count is stored even when the fragment is not added, so the next onPrepareOptionsMenu
      // still shows it.
      if(this.fragment.isAdded()) this.fragment.activity.invalidateOptionsMenu();
    }
  }
}
