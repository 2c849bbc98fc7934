package com.elvotec.jetandroid;

import a.a.b_2;

import com.elvotec.mobilesdk.trips.orm.TripsRepository;

import dagger.a.a_2;

/**
 * A {@code Binding<TripsRepository>} implementation which satisfies
 * Dagger's infrastructure requirements including: Linking
 * dependencies and caching instances.
 */
public final class DaggerModule$$ModuleAdapter$ProvideTripRepoProvidesAdapter extends a_2<TripsRepository> implements b_2<TripsRepository> {
  private final DaggerModule module;

  public DaggerModule$$ModuleAdapter$ProvideTripRepoProvidesAdapter(DaggerModule module) {
    // The key must match the map key in DaggerModule$$ModuleAdapter. True goes with the @d on
    // provideTripRepo.
    super("com.elvotec.mobilesdk.trips.orm.TripsRepository", null, true, "com.elvotec.jetandroid.DaggerModule.provideTripRepo()");
    this.module = module;
    a(false);
  }

  /**
   * The TripFetcher and UserBestFetcher bindings also call provideTripRepo directly, and each gets
   * a separate repository.
   */
  @Override public TripsRepository a() {
    return module.provideTripRepo();
  }
}
