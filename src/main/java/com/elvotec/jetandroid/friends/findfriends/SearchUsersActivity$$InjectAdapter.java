package com.elvotec.jetandroid.friends.findfriends;

import a.a.b_2;

import com.elvotec.jetandroid.log.EngageAnalytics;

import dagger.a.a_2;
import dagger.a.f;

/**
 * Sets the analytics field and then passes the object on for BaseUserListActivity's members.
 */
public final class SearchUsersActivity$$InjectAdapter extends a_2<SearchUsersActivity>
    implements b_2<SearchUsersActivity>, dagger.a_2<SearchUsersActivity> {
  private a_2<EngageAnalytics> analytics;
  private a_2<BaseUserListActivity> supertype;

  public SearchUsersActivity$$InjectAdapter() {
    // Both strings carry the full class name, once plain and once with "members/". They must
    // follow any rename or move of the class.
    super("com.elvotec.jetandroid.friends.findfriends.SearchUsersActivity", "members/com.elvotec.jetandroid.friends.findfriends.SearchUsersActivity", false, SearchUsersActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings({"unchecked", "deprecation"})
  @Override public void a(f linker) {
    // Must match the EngageAnalytics and BaseUserListActivity class names exactly.
    analytics = (a_2<EngageAnalytics>) linker.a("com.elvotec.jetandroid.log.EngageAnalytics", SearchUsersActivity.class, getClass().getClassLoader());
    supertype = (a_2<BaseUserListActivity>) linker.a("members/com.elvotec.jetandroid.friends.findfriends.BaseUserListActivity", SearchUsersActivity.class, getClass().getClassLoader(), false);
  }

  @Override
  public SearchUsersActivity a() {
    SearchUsersActivity result = new SearchUsersActivity();
    injectFields(result);
    return result;
  }

  @Override
  public void a(SearchUsersActivity object) {
    injectFields(object);
  }

  /**
   * The own field is set first, then the supertype's turn follows.
   */
  private void injectFields(SearchUsersActivity object) {
    object.analytics = analytics.a();
    supertype.a(object);
  }
}
