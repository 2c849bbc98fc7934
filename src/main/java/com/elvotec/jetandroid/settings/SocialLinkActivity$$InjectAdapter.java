/*
 * Lets the Dagger object graph build and fill a SocialLinkActivity. attach looks up one binding
 * per dependency by its string key. get creates an activity and passes it to injectMembers, which
 * sets the three fields and then hands the same object to the FacebookActivity members binding so
 * the superclass's injected fields are filled too. attach has to run before get or injectMembers,
 * because the binding fields stay null until it does.
 */
package com.elvotec.jetandroid.settings;

import javax.inject.Provider;

import com.elvotec.jetandroid.EngageUserFetcher;
import com.elvotec.jetandroid.FacebookActivity;
import com.elvotec.jetandroid.log.EngageAnalytics;
import com.elvotec.jetandroid.models.Profile;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

public final class SocialLinkActivity$$InjectAdapter extends Binding<SocialLinkActivity>
    implements Provider<SocialLinkActivity>, MembersInjector<SocialLinkActivity> {
  private Binding<Profile> profileBinding;
  private Binding<EngageUserFetcher> userFetcherBinding;
  private Binding<EngageAnalytics> analyticsBinding;
  private Binding<FacebookActivity> activityBinding;

  public SocialLinkActivity$$InjectAdapter() {
    // The first key is the provider key and the second is the members-injection key. The false
    // marks this binding as not a singleton, so each get returns a new activity.
    super("com.elvotec.jetandroid.settings.SocialLinkActivity", "members/com.elvotec.jetandroid.settings.SocialLinkActivity", false, SocialLinkActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    profileBinding = (Binding<Profile>) linker.requestBinding("com.elvotec.jetandroid.models.Profile", SocialLinkActivity.class, getClass().getClassLoader());
    userFetcherBinding = (Binding<EngageUserFetcher>) linker.requestBinding("com.elvotec.jetandroid.EngageUserFetcher", SocialLinkActivity.class, getClass().getClassLoader());
    analyticsBinding = (Binding<EngageAnalytics>) linker.requestBinding("com.elvotec.jetandroid.log.EngageAnalytics", SocialLinkActivity.class, getClass().getClassLoader());
    // The "members/" prefix requests FacebookActivity's members injector rather than a provider,
    // so its fields can be filled on an existing object without constructing a FacebookActivity.
    activityBinding = (Binding<FacebookActivity>) linker.requestBinding("members/com.elvotec.jetandroid.FacebookActivity", SocialLinkActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<SocialLinkActivity>}.
   */
  @Override
  public SocialLinkActivity get() {
    SocialLinkActivity result = new SocialLinkActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code MembersInjector<SocialLinkActivity>}.
   */
  @Override
  public void injectMembers(SocialLinkActivity object) {
    object.profile = profileBinding.get();
    object.userFetcher = userFetcherBinding.get();
    object.analytics = analyticsBinding.get();
    // This runs last, on the same object, so the fields that FacebookActivity declares are filled
    // after this class's own three fields.
    activityBinding.injectMembers(object);
  }
}
