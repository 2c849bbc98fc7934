package com.elvotec.jetandroid;

import a.a.b_2;

import com.elvotec.jetandroid.notifications.EngageNotificationManager;

import dagger.a.a_2;

/**
 * A {@code Binding<EngageNotificationManager>} implementation which satisfies
 * Dagger's infrastructure requirements including: Linking
 * dependencies and caching instances.
 */
public final class DaggerModule$$ModuleAdapter$ProvideNotificationManagerProvidesAdapter extends a_2<EngageNotificationManager> implements b_2<EngageNotificationManager> {
  private final DaggerModule module;

  public DaggerModule$$ModuleAdapter$ProvideNotificationManagerProvidesAdapter(DaggerModule module) {
    // The key must match the map key in DaggerModule$$ModuleAdapter. True goes with the @d on
    // provideNotificationManager.
    super("com.elvotec.jetandroid.notifications.EngageNotificationManager", null, true, "com.elvotec.jetandroid.DaggerModule.provideNotificationManager()");
    this.module = module;
    a(false);
  }

  @Override
  public EngageNotificationManager a() {
    return module.provideNotificationManager();
  }
}
