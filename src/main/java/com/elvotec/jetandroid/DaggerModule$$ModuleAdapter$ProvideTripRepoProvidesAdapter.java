package com.elvotec.jetandroid;

import javax.inject.Provider;

import com.elvotec.mobilesdk.trips.orm.TripsRepository;

import dagger.internal.Binding;

/**
 * A {@code Binding<TripsRepository>} implementation which satisfies
 * Dagger's infrastructure requirements including: Linking
 * dependencies and caching instances.
 */
public final class DaggerModule$$ModuleAdapter$ProvideTripRepoProvidesAdapter extends Binding<TripsRepository> implements Provider<TripsRepository> {
  private final DaggerModule module;

  public DaggerModule$$ModuleAdapter$ProvideTripRepoProvidesAdapter(DaggerModule module) {
    // The key must match the map key in DaggerModule$$ModuleAdapter. True goes with the @Singleton on
    // provideTripRepo.
    super("com.elvotec.mobilesdk.trips.orm.TripsRepository", null, true, "com.elvotec.jetandroid.DaggerModule.provideTripRepo()");
    this.module = module;
    setLibrary(false);
  }

  /**
   * The TripFetcher and UserBestFetcher bindings also call provideTripRepo directly, and each gets
   * a separate repository.
   */
  @Override public TripsRepository get() {
    return module.provideTripRepo();
  }
}
