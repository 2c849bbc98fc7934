package com.elvotec.jetandroid;

import javax.inject.Provider;

import dagger.internal.Binding;

/**
 * A {@code Binding<DataHolder>} implementation which satisfies
 * Dagger's infrastructure requirements including: Linking
 * dependencies and caching instances.
 */
public final class DaggerModule$$ModuleAdapter$ProvideDataHolderProvidesAdapter extends Binding<DataHolder> implements Provider<DataHolder> {
  private final DaggerModule module;

  public DaggerModule$$ModuleAdapter$ProvideDataHolderProvidesAdapter(DaggerModule module) {
    // The key must match the map key in DaggerModule$$ModuleAdapter. True here, as for every
    // provision method that carries @Singleton.
    super("com.elvotec.jetandroid.DataHolder", null, true, "com.elvotec.jetandroid.DaggerModule.provideDataHolder()");
    this.module = module;
    setLibrary(false);
  }

  @Override public DataHolder get() {
    return module.provideDataHolder();
  }
}
