/*
 * Injects the RelationshipManager field of a UserListView that already exists. The null provide
 * key means the graph cannot construct the view and can only fill its members. attach has to run
 * before injectMembers, which reads the resolved binding.
 */
package com.elvotec.jetandroid.friends.findfriends;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

public final class UserListView$$InjectAdapter extends Binding<UserListView>
    implements MembersInjector<UserListView> {
  private Binding<RelationshipManager> relationshipManager;

  public UserListView$$InjectAdapter() {
    super(null, "members/com.elvotec.jetandroid.friends.findfriends.UserListView", false, UserListView.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings({"unchecked", "deprecation"})
  @Override public void attach(Linker linker) {
    relationshipManager = (Binding<RelationshipManager>) linker.requestBinding("com.elvotec.jetandroid.friends.findfriends.RelationshipManager", UserListView.class, getClass().getClassLoader());
  }

  @Override
  public void injectMembers(UserListView object) {
    object.relationshipManager = relationshipManager.get();
  }
}
