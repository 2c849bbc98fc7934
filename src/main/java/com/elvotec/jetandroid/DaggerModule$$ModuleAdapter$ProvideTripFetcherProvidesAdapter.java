/*
 * Dagger binding for TripFetcher: each get() builds a new fetcher over a TripsRepository from a
 * direct call to the module's provideTripRepo(), and DaggerModule$$ModuleAdapter files it under
 * the key passed to super.
 */
package com.elvotec.jetandroid;

import javax.inject.Provider;

import com.elvotec.mobilesdk.trips.TripFetcher;

import dagger.internal.Binding;

/**
 * A {@code Binding<TripFetcher>} implementation which satisfies
 * Dagger's infrastructure requirements including: Linking
 * dependencies and caching instances.
 */
public final class DaggerModule$$ModuleAdapter$ProvideTripFetcherProvidesAdapter extends Binding<TripFetcher> implements Provider<TripFetcher> {
  private final DaggerModule module;

  public DaggerModule$$ModuleAdapter$ProvideTripFetcherProvidesAdapter(DaggerModule module) {
    // False, so nothing is kept and each request constructs a fresh fetcher.
    super("com.elvotec.mobilesdk.trips.TripFetcher", null, false, "com.elvotec.jetandroid.DaggerModule.provideTripFetcher()");
    this.module = module;
    setLibrary(false);
  }

  @Override public TripFetcher get() {
    return new TripFetcher(module.provideTripRepo());
  }
}
