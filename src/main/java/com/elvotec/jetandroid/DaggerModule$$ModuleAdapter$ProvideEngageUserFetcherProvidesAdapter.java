package com.elvotec.jetandroid;

import a.a.b_2;

import dagger.a.a_2;

/**
 * A {@code Binding<EngageUserFetcher>} implementation which satisfies
 * Dagger's infrastructure requirements including: Linking
 * dependencies and caching instances.
 */
public final class DaggerModule$$ModuleAdapter$ProvideEngageUserFetcherProvidesAdapter extends a_2<EngageUserFetcher> implements b_2<EngageUserFetcher> {
  private final DaggerModule module;

  public DaggerModule$$ModuleAdapter$ProvideEngageUserFetcherProvidesAdapter(DaggerModule module) {
    // False, as for every binding that has no @d provision method in DaggerModule.
    super("com.elvotec.jetandroid.EngageUserFetcher", null, false, "com.elvotec.jetandroid.DaggerModule.provideEngageUserFetcher()");
    this.module = module;
    a(false);
  }

  /**
   * Calls provideProfile() directly instead of going through the Profile binding, so each fetcher
   * gets a newly constructed Profile.
   */
  @Override public EngageUserFetcher a() {
    return new EngageUserFetcher(module.provideProfile());
  }
}
