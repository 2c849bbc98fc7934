package com.elvotec.jetandroid;

import javax.inject.Provider;

import dagger.internal.Binding;

/**
 * A {@code Binding<EngageUserFetcher>} implementation which satisfies
 * Dagger's infrastructure requirements including: Linking
 * dependencies and caching instances.
 */
public final class DaggerModule$$ModuleAdapter$ProvideEngageUserFetcherProvidesAdapter extends Binding<EngageUserFetcher> implements Provider<EngageUserFetcher> {
  private final DaggerModule module;

  public DaggerModule$$ModuleAdapter$ProvideEngageUserFetcherProvidesAdapter(DaggerModule module) {
    // False, as for every binding that has no @Singleton provision method in DaggerModule.
    super("com.elvotec.jetandroid.EngageUserFetcher", null, false, "com.elvotec.jetandroid.DaggerModule.provideEngageUserFetcher()");
    this.module = module;
    setLibrary(false);
  }

  /**
   * Calls provideProfile() directly instead of going through the Profile binding, so each fetcher
   * gets a newly constructed Profile.
   */
  @Override public EngageUserFetcher get() {
    return new EngageUserFetcher(module.provideProfile());
  }
}
