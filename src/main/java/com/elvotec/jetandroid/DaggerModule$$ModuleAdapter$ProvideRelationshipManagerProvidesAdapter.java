/*
 * Dagger binding for RelationshipManager that builds a new instance on each get(), passing it an
 * EngageAnalytics obtained from the module; DaggerModule$$ModuleAdapter stores it under the key
 * string given to super.
 */
package com.elvotec.jetandroid;

import javax.inject.Provider;

import com.elvotec.jetandroid.friends.findfriends.RelationshipManager;

import dagger.internal.Binding;

/**
 * A {@code Binding<RelationshipManager>} implementation which satisfies
 * Dagger's infrastructure requirements including: Linking
 * dependencies and caching instances.
 */
public final class DaggerModule$$ModuleAdapter$ProvideRelationshipManagerProvidesAdapter extends Binding<RelationshipManager> implements Provider<RelationshipManager> {
  private final DaggerModule module;

  public DaggerModule$$ModuleAdapter$ProvideRelationshipManagerProvidesAdapter(DaggerModule module) {
    // False means no instance is kept, so every injection of RelationshipManager runs get() again.
    super("com.elvotec.jetandroid.friends.findfriends.RelationshipManager", null, false, "com.elvotec.jetandroid.DaggerModule.provideRelationshipManager()");
    this.module = module;
    setLibrary(false);
  }

  @Override public RelationshipManager get() {
    return new RelationshipManager(module.provideAnalytics());
  }
}
