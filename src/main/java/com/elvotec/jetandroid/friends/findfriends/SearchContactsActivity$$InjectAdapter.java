package com.elvotec.jetandroid.friends.findfriends;

import a.a.b_2;

import com.elvotec.jetandroid.log.EngageAnalytics;

import dagger.a.a_2;
import dagger.a.f;

/**
 * Sets the analytics field and then hands the same object on for BaseUserListActivity's members.
 */
public final class SearchContactsActivity$$InjectAdapter extends a_2<SearchContactsActivity>
    implements b_2<SearchContactsActivity>, dagger.a_2<SearchContactsActivity> {
  private a_2<EngageAnalytics> analytics;
  private a_2<BaseUserListActivity> supertype;

  public SearchContactsActivity$$InjectAdapter() {
    // Both keys are the fully qualified class name, once plain and once with a "members/" prefix.
    // Moving or renaming the class means changing both strings.
    super("com.elvotec.jetandroid.friends.findfriends.SearchContactsActivity", "members/com.elvotec.jetandroid.friends.findfriends.SearchContactsActivity", false, SearchContactsActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings({"unchecked", "deprecation"})
  @Override public void a(f linker) {
    // These key strings must match the EngageAnalytics and BaseUserListActivity class names
    // exactly.
    analytics = (a_2<EngageAnalytics>) linker.a("com.elvotec.jetandroid.log.EngageAnalytics", SearchContactsActivity.class, getClass().getClassLoader());
    supertype = (a_2<BaseUserListActivity>) linker.a("members/com.elvotec.jetandroid.friends.findfriends.BaseUserListActivity", SearchContactsActivity.class, getClass().getClassLoader(), false);
  }

  @Override
  public SearchContactsActivity a() {
    SearchContactsActivity result = new SearchContactsActivity();
    injectFields(result);
    return result;
  }

  @Override
  public void a(SearchContactsActivity object) {
    injectFields(object);
  }

  /**
   * The subclass field is assigned before the supertype's members are handled.
   */
  private void injectFields(SearchContactsActivity object) {
    object.analytics = analytics.a();
    supertype.a(object);
  }
}
