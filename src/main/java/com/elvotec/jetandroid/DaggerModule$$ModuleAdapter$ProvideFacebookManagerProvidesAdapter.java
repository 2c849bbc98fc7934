package com.elvotec.jetandroid;

import a.a.b_2;

import com.elvotec.mobilesdk.social.facebook.FacebookManager;

import dagger.a.a_2;

/**
 * A {@code Binding<FacebookManager>} implementation which satisfies
 * Dagger's infrastructure requirements including: Linking
 * dependencies and caching instances.
 */
public final class DaggerModule$$ModuleAdapter$ProvideFacebookManagerProvidesAdapter extends a_2<FacebookManager> implements b_2<FacebookManager> {
  private final DaggerModule module;

  public DaggerModule$$ModuleAdapter$ProvideFacebookManagerProvidesAdapter(DaggerModule module) {
    // The key must match the map key in DaggerModule$$ModuleAdapter. True goes with the @d on
    // provideFacebookManager.
    super("com.elvotec.mobilesdk.social.facebook.FacebookManager", null, true, "com.elvotec.jetandroid.DaggerModule.provideFacebookManager()");
    this.module = module;
    a(false);
  }

  @Override
  public FacebookManager a() {
    return module.provideFacebookManager();
  }
}
