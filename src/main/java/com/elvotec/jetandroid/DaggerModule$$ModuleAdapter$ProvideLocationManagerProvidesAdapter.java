package com.elvotec.jetandroid;

import a.a.b_2;

import com.elvotec.mobilesdk.location.EngageLocationManager;

import dagger.a.a_2;

/**
 * A {@code Binding<EngageLocationManager>} implementation which satisfies
 * Dagger's infrastructure requirements including: Linking
 * dependencies and caching instances.
 */
public final class DaggerModule$$ModuleAdapter$ProvideLocationManagerProvidesAdapter extends a_2<EngageLocationManager> implements b_2<EngageLocationManager> {
  private final DaggerModule module;

  public DaggerModule$$ModuleAdapter$ProvideLocationManagerProvidesAdapter(DaggerModule module) {
    // The key must match the map key in DaggerModule$$ModuleAdapter. True goes with the @d on
    // provideLocationManager.
    super("com.elvotec.mobilesdk.location.EngageLocationManager", null, true, "com.elvotec.jetandroid.DaggerModule.provideLocationManager()");
    this.module = module;
    a(false);
  }

  @Override
  public EngageLocationManager a() {
    return module.provideLocationManager();
  }
}
