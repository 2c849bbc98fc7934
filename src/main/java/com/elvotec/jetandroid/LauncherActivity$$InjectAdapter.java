/*
 * Dagger 1 binding that builds LauncherActivity and fills its injected fields. attach resolves the
 * Profile binding and the DaggerActivity members binding through the Linker. get constructs the
 * activity and calls injectMembers, which sets profile and then injects the superclass fields.
 * attach must run before get or injectMembers, because both binding fields start out null.
 */
package com.elvotec.jetandroid;

import javax.inject.Provider;

import com.elvotec.jetandroid.models.Profile;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

public final class LauncherActivity$$InjectAdapter extends Binding<LauncherActivity>
    implements Provider<LauncherActivity>, MembersInjector<LauncherActivity> {
  private Binding<Profile> profile;
  private Binding<DaggerActivity> supertype;

  public LauncherActivity$$InjectAdapter() {
    // The first key lets the graph provide LauncherActivity itself, the members key is used for
    // field injection only, and false marks it as not a singleton.
    super("com.elvotec.jetandroid.LauncherActivity", "members/com.elvotec.jetandroid.LauncherActivity", false, LauncherActivity.class);
  }

  @Override
  public final void attach(Linker linker) {
    profile = (Binding<Profile>)linker.requestBinding("com.elvotec.jetandroid.models.Profile", LauncherActivity.class, getClass().getClassLoader());
    // Requested under a members key so that only the superclass fields are injected into the same
    // object, without building a separate DaggerActivity.
    supertype = (Binding<DaggerActivity>)linker.requestBinding("members/com.elvotec.jetandroid.DaggerActivity", LauncherActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public final LauncherActivity get() {
    LauncherActivity result = new LauncherActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public final void injectMembers(LauncherActivity object) {
    object.profile = profile.get();
    supertype.injectMembers(object);
  }

}
