package com.elvotec.jetandroid;

import javax.inject.Provider;

import com.elvotec.jetandroid.models.Profile;

import dagger.internal.Binding;

/**
 * A {@code Binding<Profile>} implementation which satisfies
 * Dagger's infrastructure requirements including: Linking
 * dependencies and caching instances.
 */
public final class DaggerModule$$ModuleAdapter$ProvideProfileProvidesAdapter extends Binding<Profile> implements
        Provider<Profile> {
  private final DaggerModule module;

  public DaggerModule$$ModuleAdapter$ProvideProfileProvidesAdapter(DaggerModule module) {
    // The key must match the map key in DaggerModule$$ModuleAdapter. True goes with the @Singleton on
    // provideProfile.
    super("com.elvotec.jetandroid.models.Profile", null, true, "com.elvotec.jetandroid.DaggerModule.provideProfile()");
    this.module = module;
    setLibrary(false);
  }

  @Override
  public Profile get() {
    return module.provideProfile();
  }
}
