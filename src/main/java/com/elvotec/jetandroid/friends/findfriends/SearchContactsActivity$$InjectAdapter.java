/*
 * Binds SearchContactsActivity into a Dagger 1 object graph, so the graph can either build a new
 * activity or fill the fields of one the system already created. attach must run first, since get
 * and injectMembers read the two bindings it resolves. Both paths set the analytics field and then
 * let the BaseUserListActivity binding inject the inherited members.
 */
package com.elvotec.jetandroid.friends.findfriends;

import javax.inject.Provider;

import com.elvotec.jetandroid.log.EngageAnalytics;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

public final class SearchContactsActivity$$InjectAdapter extends Binding<SearchContactsActivity>
    implements Provider<SearchContactsActivity>, MembersInjector<SearchContactsActivity> {
  private Binding<EngageAnalytics> analytics;
  private Binding<BaseUserListActivity> supertype;

  public SearchContactsActivity$$InjectAdapter() {
    // The provide key and the members key both name the activity, and false marks it as not a
    // singleton, so each get builds a fresh instance.
    super("com.elvotec.jetandroid.friends.findfriends.SearchContactsActivity", "members/com.elvotec.jetandroid.friends.findfriends.SearchContactsActivity", false, SearchContactsActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings({"unchecked", "deprecation"})
  @Override public void attach(Linker linker) {
    analytics = (Binding<EngageAnalytics>) linker.requestBinding("com.elvotec.jetandroid.log.EngageAnalytics", SearchContactsActivity.class, getClass().getClassLoader());
    // This is a members-only binding for the parent class, and the false flag lets that class have
    // no injected fields of its own.
    supertype = (Binding<BaseUserListActivity>) linker.requestBinding("members/com.elvotec.jetandroid.friends.findfriends.BaseUserListActivity", SearchContactsActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public SearchContactsActivity get() {
    SearchContactsActivity result = new SearchContactsActivity();
    injectFields(result);
    return result;
  }

  @Override
  public void injectMembers(SearchContactsActivity object) {
    injectFields(object);
  }

  private void injectFields(SearchContactsActivity object) {
    object.analytics = analytics.get();
    supertype.injectMembers(object);
  }
}
