/*
 * Lets Dagger build and field-inject the photo activity. attach looks up bindings for the share
 * helper, the analytics logger and the members of TripActivity. injectMembers then fills the two
 * fields and hands the object to the supertype's members binding. attach must run before get or
 * injectMembers, since the binding fields stay null until then.
 */
package com.elvotec.jetandroid.photos;

import javax.inject.Provider;

import com.elvotec.jetandroid.log.EngageAnalytics;
import com.elvotec.jetandroid.sharing.helper.PhotoShareHelper;
import com.elvotec.jetandroid.trips.TripActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

/**
 * Dagger injection bindings for {@link com.elvotec.jetandroid.photos.TripPhotosActivity}.
 */
public final class TripPhotosActivity$$InjectAdapter extends Binding<TripPhotosActivity>
  implements Provider<TripPhotosActivity>, MembersInjector<TripPhotosActivity> {
  private Binding<PhotoShareHelper> photoShareHelperAdapter;
  private Binding<EngageAnalytics> engageAnalyticsAdapter;
  private Binding<TripActivity> tripActivityAdapter;

  public TripPhotosActivity$$InjectAdapter() {
    // Registers under a provide key and a "members/" key; false means no singleton scope, so each
    // get builds a new activity.
    super("com.elvotec.jetandroid.photos.TripPhotosActivity", "members/com.elvotec.jetandroid.photos.TripPhotosActivity", false, TripPhotosActivity.class);
  }

  /**
   * Requests the bindings this adapter depends on.
   */
  @Override
  @SuppressWarnings("unchecked")
  public final void attach(Linker linker) {
    photoShareHelperAdapter = (Binding<PhotoShareHelper>) linker.requestBinding("com.elvotec.jetandroid.sharing.helper.PhotoShareHelper", TripPhotosActivity.class, getClass().getClassLoader());
    engageAnalyticsAdapter = (Binding<EngageAnalytics>) linker.requestBinding("com.elvotec.jetandroid.log.EngageAnalytics", TripPhotosActivity.class, getClass().getClassLoader());
    // The supertype is requested by its members key only, to inject its inherited fields rather
    // than construct a TripActivity.
    tripActivityAdapter = (Binding<TripActivity>) linker.requestBinding("members/com.elvotec.jetandroid.trips.TripActivity", TripPhotosActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public final TripPhotosActivity get() {
    TripPhotosActivity result = new TripPhotosActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public final void injectMembers(TripPhotosActivity object) {
    object.photoShareHelper = photoShareHelperAdapter.get();
    object.engageAnalytics = engageAnalyticsAdapter.get();
    // Supertype fields are injected after this class's own two.
    tripActivityAdapter.injectMembers(object);
  }
}
