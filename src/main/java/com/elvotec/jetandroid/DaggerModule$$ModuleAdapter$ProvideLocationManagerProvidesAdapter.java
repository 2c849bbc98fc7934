package com.elvotec.jetandroid;

import javax.inject.Provider;

import com.elvotec.mobilesdk.location.EngageLocationManager;

import dagger.internal.Binding;

/**
 * A {@code Binding<EngageLocationManager>} implementation which satisfies
 * Dagger's infrastructure requirements including: Linking
 * dependencies and caching instances.
 */
public final class DaggerModule$$ModuleAdapter$ProvideLocationManagerProvidesAdapter extends Binding<EngageLocationManager> implements Provider<EngageLocationManager> {
  private final DaggerModule module;

  public DaggerModule$$ModuleAdapter$ProvideLocationManagerProvidesAdapter(DaggerModule module) {
    // The key must match the map key in DaggerModule$$ModuleAdapter. True goes with the @Singleton on
    // provideLocationManager.
    super("com.elvotec.mobilesdk.location.EngageLocationManager", null, true, "com.elvotec.jetandroid.DaggerModule.provideLocationManager()");
    this.module = module;
    setLibrary(false);
  }

  @Override
  public EngageLocationManager get() {
    return module.provideLocationManager();
  }
}
