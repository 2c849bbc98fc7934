/*
 * Dagger 1 binding that creates and injects FindFriendsActivity. attach resolves two bindings: one
 * for EngageAnalytics and one that injects the DaggerActivity superclass's members. injectFields
 * sets analytics and then runs the superclass injection. get builds a new activity and injects it.
 * attach must run before injectMembers or get, because both adapters stay null until then.
 */
package com.elvotec.jetandroid.friends.findfriends;

import javax.inject.Provider;

import com.elvotec.jetandroid.DaggerActivity;
import com.elvotec.jetandroid.log.EngageAnalytics;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

public final class FindFriendsActivity$$InjectAdapter extends Binding<FindFriendsActivity>
  implements Provider<FindFriendsActivity>, MembersInjector<FindFriendsActivity>
{
  private Binding<EngageAnalytics> engageAnalyticsAdapter;
  private Binding<DaggerActivity> activityAdapter;
  
  public FindFriendsActivity$$InjectAdapter()
  {
    // Gives the provider key and the members key for this class. false marks the binding as not a
    // singleton.
    super("com.elvotec.jetandroid.friends.findfriends.FindFriendsActivity", "members/com.elvotec.jetandroid.friends.findfriends.FindFriendsActivity", false, FindFriendsActivity.class);
  }
  
  @Override
  public final void attach(Linker linker)
  {
    this.engageAnalyticsAdapter = (Binding<EngageAnalytics>) linker.requestBinding("com.elvotec.jetandroid.log.EngageAnalytics", FindFriendsActivity.class, getClass().getClassLoader());
    // Asks for the members-only binding of the superclass. The trailing flags mark it as not
    // required to have injections and as a library binding.
    this.activityAdapter = (Binding<DaggerActivity>) linker.requestBinding("members/com.elvotec.jetandroid.DaggerActivity", FindFriendsActivity.class, getClass().getClassLoader(), false, true);
  }
  
  private void injectFields(FindFriendsActivity activity)
  {
    activity.analytics = this.engageAnalyticsAdapter.get();
    // Superclass members are injected after this class's own field.
    this.activityAdapter.injectMembers(activity);
  }
  
  @Override
  public final void injectMembers(FindFriendsActivity object)
  {
    injectFields((FindFriendsActivity) object);
  }
  
  @Override
  public final FindFriendsActivity get()
  {
    FindFriendsActivity activity = new FindFriendsActivity();
    injectMembers(activity);
    return activity;
  }
}
