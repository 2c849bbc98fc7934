package com.elvotec.jetandroid;

import a.a.b_2;

import dagger.a.a_2;

/**
 * A {@code Binding<DataHolder>} implementation which satisfies
 * Dagger's infrastructure requirements including: Linking
 * dependencies and caching instances.
 */
public final class DaggerModule$$ModuleAdapter$ProvideDataHolderProvidesAdapter extends a_2<DataHolder> implements b_2<DataHolder> {
  private final DaggerModule module;

  public DaggerModule$$ModuleAdapter$ProvideDataHolderProvidesAdapter(DaggerModule module) {
    // The key must match the map key in DaggerModule$$ModuleAdapter. True here, as for every
    // provision method that carries @d.
    super("com.elvotec.jetandroid.DataHolder", null, true, "com.elvotec.jetandroid.DaggerModule.provideDataHolder()");
    this.module = module;
    a(false);
  }

  @Override public DataHolder a() {
    return module.provideDataHolder();
  }
}
