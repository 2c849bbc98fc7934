package com.elvotec.jetandroid;

import javax.inject.Provider;

import com.elvotec.mobilesdk.hudsync.HUDConfigManager;

import dagger.internal.Binding;

/**
 * A {@code Binding<HUDConfigManager>} implementation which satisfies
 * Dagger's infrastructure requirements including: Linking
 * dependencies and caching instances.
 */
public final class DaggerModule$$ModuleAdapter$ProvideHudConfigManagerProvidesAdapter extends Binding<HUDConfigManager> implements Provider<HUDConfigManager> {
  private final DaggerModule module;

  public DaggerModule$$ModuleAdapter$ProvideHudConfigManagerProvidesAdapter(DaggerModule module) {
    // The key must match the map key in DaggerModule$$ModuleAdapter. True goes with the @Singleton on
    // provideHudConfigManager.
    super("com.elvotec.mobilesdk.hudsync.HUDConfigManager", null, true, "com.elvotec.jetandroid.DaggerModule.provideHudConfigManager()");
    this.module = module;
    setLibrary(false);
  }

  @Override
  public HUDConfigManager get() {
    return module.provideHudConfigManager();
  }
}
