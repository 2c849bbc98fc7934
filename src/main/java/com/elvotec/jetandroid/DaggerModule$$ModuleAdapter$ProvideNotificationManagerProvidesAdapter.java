package com.elvotec.jetandroid;

import javax.inject.Provider;

import com.elvotec.jetandroid.notifications.EngageNotificationManager;

import dagger.internal.Binding;

/**
 * A {@code Binding<EngageNotificationManager>} implementation which satisfies
 * Dagger's infrastructure requirements including: Linking
 * dependencies and caching instances.
 */
public final class DaggerModule$$ModuleAdapter$ProvideNotificationManagerProvidesAdapter extends Binding<EngageNotificationManager> implements Provider<EngageNotificationManager> {
  private final DaggerModule module;

  public DaggerModule$$ModuleAdapter$ProvideNotificationManagerProvidesAdapter(DaggerModule module) {
    // The key must match the map key in DaggerModule$$ModuleAdapter. True goes with the @Singleton on
    // provideNotificationManager.
    super("com.elvotec.jetandroid.notifications.EngageNotificationManager", null, true, "com.elvotec.jetandroid.DaggerModule.provideNotificationManager()");
    this.module = module;
    setLibrary(false);
  }

  @Override
  public EngageNotificationManager get() {
    return module.provideNotificationManager();
  }
}
