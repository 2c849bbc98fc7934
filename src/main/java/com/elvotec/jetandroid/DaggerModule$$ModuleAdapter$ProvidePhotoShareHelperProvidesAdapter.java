package com.elvotec.jetandroid;

import a.a.b_2;

import com.elvotec.jetandroid.sharing.helper.PhotoShareHelper;

import dagger.a.a_2;

/**
 * A {@code Binding<PhotoShareHelper>} implementation which satisfies
 * Dagger's infrastructure requirements including: Linking
 * dependencies and caching instances.
 */
public final class DaggerModule$$ModuleAdapter$ProvidePhotoShareHelperProvidesAdapter extends a_2<PhotoShareHelper> implements
        b_2<PhotoShareHelper> {
  private final DaggerModule module;

  public DaggerModule$$ModuleAdapter$ProvidePhotoShareHelperProvidesAdapter(DaggerModule module) {
    // False, matching the absence of @d on the static providePhotoShareHelper. The key must match
    // the map key in DaggerModule$$ModuleAdapter.
    super("com.elvotec.jetandroid.sharing.helper.PhotoShareHelper", null, false, "com.elvotec.jetandroid.DaggerModule.providePhotoShareHelper()");
    this.module = module;
    a(false);
  }

  @Override
  public PhotoShareHelper a() {
    return DaggerModule.providePhotoShareHelper();
  }
}
