package com.elvotec.jetandroid;

import a.a.b_2;

import com.elvotec.mobilesdk.trips.UserBestFetcher;

import dagger.a.a_2;

/**
 * A {@code Binding<UserBestFetcher>} implementation which satisfies
 * Dagger's infrastructure requirements including: Linking
 * dependencies and caching instances.
 */
public final class DaggerModule$$ModuleAdapter$ProvideUserBestFetcherProvidesAdapter extends a_2<UserBestFetcher> implements b_2<UserBestFetcher> {
  private final DaggerModule module;

  public DaggerModule$$ModuleAdapter$ProvideUserBestFetcherProvidesAdapter(DaggerModule module) {
    // False, as for every binding that has no provision method in DaggerModule.
    super("com.elvotec.mobilesdk.trips.UserBestFetcher", null, false, "com.elvotec.jetandroid.DaggerModule.provideUserBestFetcher()");
    this.module = module;
    a(false);
  }

  /**
   * Calls provideTripRepo() directly rather than the TripsRepository binding, so each fetcher gets
   * its own repository.
   */
  @Override public UserBestFetcher a() {
    return new UserBestFetcher(module.provideTripRepo());
  }
}
