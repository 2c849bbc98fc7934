package com.elvotec.jetandroid.friends.findfriends;

import a.a.b_2;

import com.elvotec.jetandroid.DaggerActivity;
import com.elvotec.jetandroid.log.EngageAnalytics;

import dagger.a.a_2;
import dagger.a.f;

/**
 * Fills FindFriendsActivity's analytics field, then the members of DaggerActivity.
 */
public final class FindFriendsActivity$$InjectAdapter extends a_2
  implements b_2<FindFriendsActivity>, dagger.a_2<FindFriendsActivity>
{
  private a_2<EngageAnalytics> engageAnalyticsAdapter;
  private a_2<DaggerActivity> activityAdapter;
  
  public FindFriendsActivity$$InjectAdapter()
  {
    // Both key strings must match FindFriendsActivity's full class name, or the binding cannot be
    // found when the package or class is renamed.
    super("com.elvotec.jetandroid.friends.findfriends.FindFriendsActivity", "members/com.elvotec.jetandroid.friends.findfriends.FindFriendsActivity", false, FindFriendsActivity.class);
  }
  
  @Override
  public final void a(f linker)
  {
    this.engageAnalyticsAdapter = (a_2<EngageAnalytics>) linker.a("com.elvotec.jetandroid.log.EngageAnalytics", FindFriendsActivity.class, getClass().getClassLoader());
    // Uses the superclass's "members/" key so the fields DaggerActivity declares are injected as
    // well.
    this.activityAdapter = (a_2<DaggerActivity>) linker.a("members/com.elvotec.jetandroid.DaggerActivity", FindFriendsActivity.class, getClass().getClassLoader(), false);
  }
  
  private void injectMembers(FindFriendsActivity activity)
  {
    activity.analytics = this.engageAnalyticsAdapter.a();
    this.activityAdapter.a(activity);
  }
  
  @Override
  public final void a(Object object)
  {
    injectMembers((FindFriendsActivity) object);
  }
  
  @Override
  public final Object a()
  {
    // Builds a new activity and injects it at once, so callers never get one without analytics.
    FindFriendsActivity activity = new FindFriendsActivity();
    injectMembers(activity);
    return activity;
  }
}
