package com.elvotec.jetandroid;

import a.a.b_2;

import com.elvotec.jetandroid.services.ServiceManager;

import dagger.a.a_2;

/**
 * A {@code Binding<ServiceManager>} implementation which satisfies
 * Dagger's infrastructure requirements including: Linking
 * dependencies and caching instances.
 */
public final class DaggerModule$$ModuleAdapter$ProvideServiceManagerProvidesAdapter extends a_2<ServiceManager> implements b_2<ServiceManager> {
  private final DaggerModule module;

  public DaggerModule$$ModuleAdapter$ProvideServiceManagerProvidesAdapter(DaggerModule module) {
    // The key must match the map key in DaggerModule$$ModuleAdapter. True goes with the @d on
    // provideServiceManager.
    super("com.elvotec.jetandroid.services.ServiceManager", null, true, "com.elvotec.jetandroid.DaggerModule.provideServiceManager()");
    this.module = module;
    a(false);
  }

  @Override
  public ServiceManager a() {
    return module.provideServiceManager();
  }
}
