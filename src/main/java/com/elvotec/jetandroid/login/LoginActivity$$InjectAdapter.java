/*
 * Creates and fills LoginActivity instances for Dagger's runtime linker. attach looks up a Profile
 * binding and the members binding of FacebookActivity. get builds a new LoginActivity and hands it
 * to injectMembers, which sets the profile field and then lets the superclass binding fill
 * inherited fields. attach must run before get or injectMembers, because both adapter fields start
 * out null.
 */
package com.elvotec.jetandroid.login;

import javax.inject.Provider;

import com.elvotec.jetandroid.FacebookActivity;
import com.elvotec.jetandroid.models.Profile;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

/**
 * A class used by Dagger to inject the dependencies of LoginActivity
 */
public final class LoginActivity$$InjectAdapter extends Binding<LoginActivity> implements Provider<LoginActivity>, MembersInjector<LoginActivity> {
  private Binding<Profile> profileAdapter;
  private Binding<FacebookActivity> facebookActivityAdapter;

  public LoginActivity$$InjectAdapter() {
    // The false argument marks the binding as not a singleton, so each get call builds a new
    // LoginActivity.
    super("com.elvotec.jetandroid.login.LoginActivity", "members/com.elvotec.jetandroid.login.LoginActivity", false, LoginActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    profileAdapter = (Binding<Profile>) linker.requestBinding("com.elvotec.jetandroid.models.Profile", LoginActivity.class, getClass().getClassLoader());
    facebookActivityAdapter = (Binding<FacebookActivity>) linker.requestBinding("members/com.elvotec.jetandroid.FacebookActivity", LoginActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public LoginActivity get() {
    LoginActivity result = new LoginActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LoginActivity object) {
    object.profile = profileAdapter.get();
    // Runs after the profile field is set, so the FacebookActivity binding injects only the fields
    // declared on the superclass.
    facebookActivityAdapter.injectMembers(object);
  }

}
