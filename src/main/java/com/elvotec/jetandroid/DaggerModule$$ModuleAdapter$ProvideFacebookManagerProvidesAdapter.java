package com.elvotec.jetandroid;

import javax.inject.Provider;

import com.elvotec.mobilesdk.social.facebook.FacebookManager;

import dagger.internal.Binding;

/**
 * A {@code Binding<FacebookManager>} implementation which satisfies
 * Dagger's infrastructure requirements including: Linking
 * dependencies and caching instances.
 */
public final class DaggerModule$$ModuleAdapter$ProvideFacebookManagerProvidesAdapter extends Binding<FacebookManager> implements Provider<FacebookManager> {
  private final DaggerModule module;

  public DaggerModule$$ModuleAdapter$ProvideFacebookManagerProvidesAdapter(DaggerModule module) {
    // The key must match the map key in DaggerModule$$ModuleAdapter. True goes with the @Singleton on
    // provideFacebookManager.
    super("com.elvotec.mobilesdk.social.facebook.FacebookManager", null, true, "com.elvotec.jetandroid.DaggerModule.provideFacebookManager()");
    this.module = module;
    setLibrary(false);
  }

  @Override
  public FacebookManager get() {
    return module.provideFacebookManager();
  }
}
