package com.elvotec.jetandroid;

import javax.inject.Provider;

import com.elvotec.jetandroid.services.ServiceManager;

import dagger.internal.Binding;

/**
 * A {@code Binding<ServiceManager>} implementation which satisfies
 * Dagger's infrastructure requirements including: Linking
 * dependencies and caching instances.
 */
public final class DaggerModule$$ModuleAdapter$ProvideServiceManagerProvidesAdapter extends Binding<ServiceManager> implements Provider<ServiceManager> {
  private final DaggerModule module;

  public DaggerModule$$ModuleAdapter$ProvideServiceManagerProvidesAdapter(DaggerModule module) {
    // The key must match the map key in DaggerModule$$ModuleAdapter. True goes with the @Singleton on
    // provideServiceManager.
    super("com.elvotec.jetandroid.services.ServiceManager", null, true, "com.elvotec.jetandroid.DaggerModule.provideServiceManager()");
    this.module = module;
    setLibrary(false);
  }

  @Override
  public ServiceManager get() {
    return module.provideServiceManager();
  }
}
