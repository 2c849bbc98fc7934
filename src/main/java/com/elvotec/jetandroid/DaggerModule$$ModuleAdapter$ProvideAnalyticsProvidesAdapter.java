package com.elvotec.jetandroid;

import javax.inject.Provider;

import com.elvotec.jetandroid.log.EngageAnalytics;

import dagger.internal.Binding;

/**
 * A {@code Binding<EngageAnalytics>} implementation which satisfies
 * Dagger's infrastructure requirements including: Linking
 * dependencies and caching instances.
 */
public final class DaggerModule$$ModuleAdapter$ProvideAnalyticsProvidesAdapter extends Binding<EngageAnalytics> implements Provider<EngageAnalytics> {
  private final DaggerModule module;

  public DaggerModule$$ModuleAdapter$ProvideAnalyticsProvidesAdapter(DaggerModule module) {
    // The key string must equal the key this adapter is stored under in
    // DaggerModule$$ModuleAdapter. The true flag goes with the @Singleton on provideAnalytics.
    super("com.elvotec.jetandroid.log.EngageAnalytics", null, true, "com.elvotec.jetandroid.DaggerModule.provideAnalytics()");
    this.module = module;
    setLibrary(false);
  }

  @Override public EngageAnalytics get() {
    return module.provideAnalytics();
  }
}
