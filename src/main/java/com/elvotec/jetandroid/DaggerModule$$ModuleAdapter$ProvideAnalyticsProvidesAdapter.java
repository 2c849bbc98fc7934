package com.elvotec.jetandroid;

import a.a.b_2;

import com.elvotec.jetandroid.log.EngageAnalytics;

import dagger.a.a_2;

/**
 * A {@code Binding<EngageAnalytics>} implementation which satisfies
 * Dagger's infrastructure requirements including: Linking
 * dependencies and caching instances.
 */
public final class DaggerModule$$ModuleAdapter$ProvideAnalyticsProvidesAdapter extends a_2<EngageAnalytics> implements b_2<EngageAnalytics> {
  private final DaggerModule module;

  public DaggerModule$$ModuleAdapter$ProvideAnalyticsProvidesAdapter(DaggerModule module) {
    // The key string must equal the key this adapter is stored under in
    // DaggerModule$$ModuleAdapter. The true flag goes with the @d on provideAnalytics.
    super("com.elvotec.jetandroid.log.EngageAnalytics", null, true, "com.elvotec.jetandroid.DaggerModule.provideAnalytics()");
    this.module = module;
    a(false);
  }

  @Override public EngageAnalytics a() {
    return module.provideAnalytics();
  }
}
