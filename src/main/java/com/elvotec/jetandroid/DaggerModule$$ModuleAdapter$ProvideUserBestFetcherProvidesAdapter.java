/*
 * Dagger binding for UserBestFetcher, built the same way as the TripFetcher one: get() wraps the
 * result of module.provideTripRepo() in a new UserBestFetcher, and DaggerModule$$ModuleAdapter
 * registers it under the key passed to super.
 */
package com.elvotec.jetandroid;

import javax.inject.Provider;

import com.elvotec.mobilesdk.trips.UserBestFetcher;

import dagger.internal.Binding;

/**
 * A {@code Binding<UserBestFetcher>} implementation which satisfies
 * Dagger's infrastructure requirements including: Linking
 * dependencies and caching instances.
 */
public final class DaggerModule$$ModuleAdapter$ProvideUserBestFetcherProvidesAdapter extends Binding<UserBestFetcher> implements Provider<UserBestFetcher> {
  private final DaggerModule module;

  public DaggerModule$$ModuleAdapter$ProvideUserBestFetcherProvidesAdapter(DaggerModule module) {
    super("com.elvotec.mobilesdk.trips.UserBestFetcher", null, false, "com.elvotec.jetandroid.DaggerModule.provideUserBestFetcher()");
    this.module = module;
    setLibrary(false);
  }

  @Override public UserBestFetcher get() {
    // provideTripRepo() ends in new TripsRepository(...), so this direct call gives each fetcher
    // its own repository object.
    return new UserBestFetcher(module.provideTripRepo());
  }
}
