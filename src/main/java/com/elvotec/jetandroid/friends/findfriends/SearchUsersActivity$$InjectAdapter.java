/*
 * Binds SearchUsersActivity into a Dagger 1 graph, either by building a new instance in get or by
 * filling one the system created through injectMembers. attach has to resolve the analytics
 * binding and the parent-class members binding first. Injection then sets analytics and delegates
 * to the BaseUserListActivity binding for the inherited fields.
 */
package com.elvotec.jetandroid.friends.findfriends;

import javax.inject.Provider;

import com.elvotec.jetandroid.log.EngageAnalytics;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

public final class SearchUsersActivity$$InjectAdapter extends Binding<SearchUsersActivity>
    implements Provider<SearchUsersActivity>, MembersInjector<SearchUsersActivity> {
  private Binding<EngageAnalytics> analytics;
  private Binding<BaseUserListActivity> supertype;

  public SearchUsersActivity$$InjectAdapter() {
    // The false argument means no singleton, so each get returns a newly constructed activity.
    super("com.elvotec.jetandroid.friends.findfriends.SearchUsersActivity", "members/com.elvotec.jetandroid.friends.findfriends.SearchUsersActivity", false, SearchUsersActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings({"unchecked", "deprecation"})
  @Override public void attach(Linker linker) {
    analytics = (Binding<EngageAnalytics>) linker.requestBinding("com.elvotec.jetandroid.log.EngageAnalytics", SearchUsersActivity.class, getClass().getClassLoader());
    // This asks only for the parent's members, and the false flag means the parent may have no
    // injected fields.
    supertype = (Binding<BaseUserListActivity>) linker.requestBinding("members/com.elvotec.jetandroid.friends.findfriends.BaseUserListActivity", SearchUsersActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public SearchUsersActivity get() {
    SearchUsersActivity result = new SearchUsersActivity();
    injectFields(result);
    return result;
  }

  @Override
  public void injectMembers(SearchUsersActivity object) {
    injectFields(object);
  }

  private void injectFields(SearchUsersActivity object) {
    object.analytics = analytics.get();
    supertype.injectMembers(object);
  }
}
