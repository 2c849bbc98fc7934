/*
 * Dagger binding adapter for HudUpdateActivity. attach resolves a Profile binding and the
 * DaggerActivity members binding. get creates a new activity and injects it. injectMembers sets
 * profile first, then hands the object to the supertype binding so the inherited fields are filled
 * too. attach must run before get or injectMembers, because until then both binding fields are
 * null.
 */
package com.elvotec.jetandroid.main;

import javax.inject.Provider;

import com.elvotec.jetandroid.DaggerActivity;
import com.elvotec.jetandroid.models.Profile;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

public final class HudUpdateActivity$$InjectAdapter extends Binding<HudUpdateActivity>
  implements Provider<HudUpdateActivity>, MembersInjector<HudUpdateActivity>
{
  private Binding<Profile> profileBinding;
  private Binding<DaggerActivity> supertype;

  public HudUpdateActivity$$InjectAdapter()
  {
    // Registered under both a provide key and a members key, with false marking the binding as not
    // a singleton.
    super("com.elvotec.jetandroid.main.HudUpdateActivity", "members/com.elvotec.jetandroid.main.HudUpdateActivity", false, HudUpdateActivity.class);
  }

  @Override
  public final void attach(Linker linker)
  {
    this.profileBinding = (Binding<Profile>) linker.requestBinding("com.elvotec.jetandroid.models.Profile", HudUpdateActivity.class, getClass().getClassLoader());
    this.supertype = (Binding<DaggerActivity>) linker.requestBinding("members/com.elvotec.jetandroid.DaggerActivity", HudUpdateActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public final HudUpdateActivity get()
  {
    HudUpdateActivity activity = new HudUpdateActivity();
    // Each get call returns a fresh instance that is fully injected.
    injectMembers(activity);
    return activity;
  }

  @Override
  public final void injectMembers(HudUpdateActivity activity)
  {
    activity.profile = this.profileBinding.get();
    // The superclass members are injected after this class's own field.
    this.supertype.injectMembers(activity);
  }
}
