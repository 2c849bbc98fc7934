/*
 * Creates and fills LoginWorkerFragment instances for Dagger's runtime linker. attach looks up
 * bindings for Profile, FacebookManager and EngageAnalytics, plus the members binding of the
 * DaggerFragment superclass. get constructs a fresh fragment and calls injectMembers, which
 * assigns the three fields and then hands the object to the superclass binding. attach must run
 * before get or injectMembers, because the adapter fields start out null.
 */
package com.elvotec.jetandroid.login;

import javax.inject.Provider;

import com.elvotec.jetandroid.DaggerFragment;
import com.elvotec.jetandroid.log.EngageAnalytics;
import com.elvotec.jetandroid.models.Profile;
import com.elvotec.mobilesdk.social.facebook.FacebookManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

/**
 * A class used by Dagger to inject the dependencies of LoginWorkerFragment
 */
public final class LoginWorkerFragment$$InjectAdapter extends Binding<LoginWorkerFragment> implements Provider<LoginWorkerFragment>, MembersInjector<LoginWorkerFragment> {
  private Binding<Profile> profileAdapter;
  private Binding<FacebookManager> facebookManagerAdapter;
  private Binding<EngageAnalytics> engageAnalyticsAdapter;
  private Binding<DaggerFragment> daggerFragmentAdapter;

  public LoginWorkerFragment$$InjectAdapter() {
    // The false argument makes this a non-singleton binding, so each get call creates a new
    // fragment.
    super("com.elvotec.jetandroid.login.LoginWorkerFragment", "members/com.elvotec.jetandroid.login.LoginWorkerFragment", false, LoginWorkerFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    profileAdapter = (Binding<Profile>) linker.requestBinding("com.elvotec.jetandroid.models.Profile", LoginWorkerFragment.class, getClass().getClassLoader());
    facebookManagerAdapter = (Binding<FacebookManager>) linker.requestBinding("com.elvotec.mobilesdk.social.facebook.FacebookManager", LoginWorkerFragment.class, getClass().getClassLoader());
    engageAnalyticsAdapter = (Binding<EngageAnalytics>) linker.requestBinding("com.elvotec.jetandroid.log.EngageAnalytics", LoginWorkerFragment.class, getClass().getClassLoader());
    // Asks for the superclass's members binding rather than a provider, because only its
    // injectable fields are needed here, not a way to construct it.
    daggerFragmentAdapter = (Binding<DaggerFragment>) linker.requestBinding("members/com.elvotec.jetandroid.DaggerFragment", LoginWorkerFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public LoginWorkerFragment get() {
    LoginWorkerFragment result = new LoginWorkerFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LoginWorkerFragment object) {
    object.profile = profileAdapter.get();
    object.facebookManager = facebookManagerAdapter.get();
    object.analytics = engageAnalyticsAdapter.get();
    // Superclass fields are injected last, after this class's own three fields.
    daggerFragmentAdapter.injectMembers(object);
  }

}
