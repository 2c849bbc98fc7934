package com.elvotec.jetandroid;

import a.a.b_2;

import com.elvotec.mobilesdk.hudsync.HUDConfigManager;

import dagger.a.a_2;

/**
 * A {@code Binding<HUDConfigManager>} implementation which satisfies
 * Dagger's infrastructure requirements including: Linking
 * dependencies and caching instances.
 */
public final class DaggerModule$$ModuleAdapter$ProvideHudConfigManagerProvidesAdapter extends a_2<HUDConfigManager> implements b_2<HUDConfigManager> {
  private final DaggerModule module;

  public DaggerModule$$ModuleAdapter$ProvideHudConfigManagerProvidesAdapter(DaggerModule module) {
    // The key must match the map key in DaggerModule$$ModuleAdapter. True goes with the @d on
    // provideHudConfigManager.
    super("com.elvotec.mobilesdk.hudsync.HUDConfigManager", null, true, "com.elvotec.jetandroid.DaggerModule.provideHudConfigManager()");
    this.module = module;
    a(false);
  }

  @Override
  public HUDConfigManager a() {
    return module.provideHudConfigManager();
  }
}
