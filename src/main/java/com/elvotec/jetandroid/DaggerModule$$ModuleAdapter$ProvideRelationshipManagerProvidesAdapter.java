package com.elvotec.jetandroid;

import a.a.b_2;

import com.elvotec.jetandroid.friends.findfriends.RelationshipManager;

import dagger.a.a_2;

/**
 * A {@code Binding<RelationshipManager>} implementation which satisfies
 * Dagger's infrastructure requirements including: Linking
 * dependencies and caching instances.
 */
public final class DaggerModule$$ModuleAdapter$ProvideRelationshipManagerProvidesAdapter extends a_2<RelationshipManager> implements b_2<RelationshipManager> {
  private final DaggerModule module;

  public DaggerModule$$ModuleAdapter$ProvideRelationshipManagerProvidesAdapter(DaggerModule module) {
    // False, as for the other bindings assembled in their adapter rather than in DaggerModule.
    super("com.elvotec.jetandroid.friends.findfriends.RelationshipManager", null, false, "com.elvotec.jetandroid.DaggerModule.provideRelationshipManager()");
    this.module = module;
    a(false);
  }

  /**
   * Takes EngageAnalytics from provideAnalytics() directly, not from the EngageAnalytics binding,
   * so each manager gets a newly constructed instance.
   */
  @Override public RelationshipManager a() {
    return new RelationshipManager(module.provideAnalytics());
  }
}
