/*
 * Dagger binding for EngageFriendService: attach looks up bindings for the notification manager,
 * the analytics logger and the members of the FriendService superclass, and get builds a service
 * with its no-argument constructor and then fills it through injectMembers. attach has to run
 * before get or injectMembers, because the three binding fields stay null until then.
 */
package com.elvotec.jetandroid.services;

import javax.inject.Provider;

import com.elvotec.jetandroid.log.EngageAnalytics;
import com.elvotec.jetandroid.notifications.EngageNotificationManager;
import com.elvotec.mobilesdk.friends.FriendService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

public final class EngageFriendService$$InjectAdapter
        extends Binding<EngageFriendService>
        implements Provider<EngageFriendService>, MembersInjector<EngageFriendService>
{
  private Binding<EngageNotificationManager> notificationManagerAdapter;
  private Binding<EngageAnalytics> analyticsAdapter;
  private Binding<FriendService> friendServiceAdapter;

  public EngageFriendService$$InjectAdapter()
  {
    // Registers the binding under the plain type key and under a members/ key; the false argument
    // marks it as not a singleton, so each get returns a new instance.
    super("com.elvotec.jetandroid.services.EngageFriendService", "members/com.elvotec.jetandroid.services.EngageFriendService", false, EngageFriendService.class);
  }

  @Override
  public final EngageFriendService get()
  {
    EngageFriendService result = new EngageFriendService();
    injectMembers(result);
    return result;
  }

  @Override
  public final void attach(Linker linker)
  {
    notificationManagerAdapter = (Binding<EngageNotificationManager>) linker.requestBinding("com.elvotec.jetandroid.notifications.EngageNotificationManager", EngageFriendService.class, getClass().getClassLoader());
    analyticsAdapter = (Binding<EngageAnalytics>) linker.requestBinding("com.elvotec.jetandroid.log.EngageAnalytics", EngageFriendService.class, getClass().getClassLoader());
    // Members-only binding of the superclass, so fields that FriendService itself marks for
    // injection are filled too; injectMembers hands the same object to it after setting this
    // class's two fields.
    friendServiceAdapter = (Binding<FriendService>) linker.requestBinding("members/com.elvotec.mobilesdk.friends.FriendService", EngageFriendService.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public final void injectMembers(EngageFriendService object)
  {
    object.notificationManager = notificationManagerAdapter.get();
    object.analytics = analyticsAdapter.get();
    friendServiceAdapter.injectMembers(object);
  }
}
