package com.elvotec.jetandroid;

import a.a.b_2;

import com.elvotec.jetandroid.models.Profile;

import dagger.a.a_2;

/**
 * A {@code Binding<Profile>} implementation which satisfies
 * Dagger's infrastructure requirements including: Linking
 * dependencies and caching instances.
 */
public final class DaggerModule$$ModuleAdapter$ProvideProfileProvidesAdapter extends a_2<Profile> implements
        b_2<Profile> {
  private final DaggerModule module;

  public DaggerModule$$ModuleAdapter$ProvideProfileProvidesAdapter(DaggerModule module) {
    // The key must match the map key in DaggerModule$$ModuleAdapter. True goes with the @d on
    // provideProfile.
    super("com.elvotec.jetandroid.models.Profile", null, true, "com.elvotec.jetandroid.DaggerModule.provideProfile()");
    this.module = module;
    a(false);
  }

  @Override
  public Profile a() {
    return module.provideProfile();
  }
}
