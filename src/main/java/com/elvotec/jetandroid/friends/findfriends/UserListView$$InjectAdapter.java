package com.elvotec.jetandroid.friends.findfriends;

import dagger.a.a_2;
import dagger.a.f;

/**
 * Only assigns relationshipManager on an existing view. Unlike the activity adapters, its first
 * key is null and it has no method that creates the object, because the view is built by inflation
 * and injects itself in its constructor.
 */
public final class UserListView$$InjectAdapter extends a_2<UserListView>
    implements dagger.a_2<UserListView> {
  private a_2<RelationshipManager> relationshipManager;

  public UserListView$$InjectAdapter() {
    super(null, "members/com.elvotec.jetandroid.friends.findfriends.UserListView", false, UserListView.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings({"unchecked", "deprecation"})
  @Override public void a(f linker) {
    relationshipManager = (a_2<RelationshipManager>) linker.a("com.elvotec.jetandroid.friends.findfriends.RelationshipManager", UserListView.class, getClass().getClassLoader());
  }

  @Override
  public void a(UserListView object) {
    object.relationshipManager = relationshipManager.a();
  }
}
