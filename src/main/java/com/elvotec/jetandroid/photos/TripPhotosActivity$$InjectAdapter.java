package com.elvotec.jetandroid.photos;

import a.a.b_2;

import com.elvotec.jetandroid.log.EngageAnalytics;
import com.elvotec.jetandroid.sharing.helper.PhotoShareHelper;
import com.elvotec.jetandroid.trips.TripActivity;

import dagger.a.a_2;
import dagger.a.f;

/**
 * Dagger injection bindings for {@link com.elvotec.jetandroid.photos.TripPhotosActivity}.
 */
public final class TripPhotosActivity$$InjectAdapter extends a_2<TripPhotosActivity>
  implements b_2<TripPhotosActivity>, dagger.a_2<TripPhotosActivity> {
  private a_2<PhotoShareHelper> photoShareHelperAdapter;
  private a_2<EngageAnalytics> engageAnalyticsAdapter;
  private a_2<TripActivity> tripActivityAdapter;

  public TripPhotosActivity$$InjectAdapter() {
    // Both key strings embed this class's fully qualified name and must change if the class is
    // moved or renamed.
    super("com.elvotec.jetandroid.photos.TripPhotosActivity", "members/com.elvotec.jetandroid.photos.TripPhotosActivity", false, TripPhotosActivity.class);
  }

  /**
   * Requests the bindings this adapter depends on.
   */
  @Override
  @SuppressWarnings("unchecked")
  public final void a(f linker) {
    // Each key string must match the fully qualified name of the type injected into the activity.
    photoShareHelperAdapter = (a_2<PhotoShareHelper>) linker.a("com.elvotec.jetandroid.sharing.helper.PhotoShareHelper", TripPhotosActivity.class, getClass().getClassLoader());
    engageAnalyticsAdapter = (a_2<EngageAnalytics>) linker.a("com.elvotec.jetandroid.log.EngageAnalytics", TripPhotosActivity.class, getClass().getClassLoader());
    // The TripActivity members key is requested so the superclass's injected fields can be filled
    // as well.
    tripActivityAdapter = (a_2<TripActivity>) linker.a("members/com.elvotec.jetandroid.trips.TripActivity", TripPhotosActivity.class, getClass().getClassLoader(), false);
  }

  @Override
  public final TripPhotosActivity a() {
    TripPhotosActivity result = new TripPhotosActivity();
    // A new instance has its members injected before it is returned.
    a(result);
    return result;
  }

  @Override
  public final void a(TripPhotosActivity object) {
    // These assignments need the activity fields to stay non-private.
    object.photoShareHelper = photoShareHelperAdapter.a();
    object.engageAnalytics = engageAnalyticsAdapter.a();
    // The superclass's members are handled after this class's own fields.
    tripActivityAdapter.a(object);
  }
}
