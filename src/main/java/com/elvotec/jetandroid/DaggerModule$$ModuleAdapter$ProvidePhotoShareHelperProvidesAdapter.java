package com.elvotec.jetandroid;

import javax.inject.Provider;

import com.elvotec.jetandroid.sharing.helper.PhotoShareHelper;

import dagger.internal.Binding;

/**
 * A {@code Binding<PhotoShareHelper>} implementation which satisfies
 * Dagger's infrastructure requirements including: Linking
 * dependencies and caching instances.
 */
public final class DaggerModule$$ModuleAdapter$ProvidePhotoShareHelperProvidesAdapter extends Binding<PhotoShareHelper> implements
        Provider<PhotoShareHelper> {
  private final DaggerModule module;

  public DaggerModule$$ModuleAdapter$ProvidePhotoShareHelperProvidesAdapter(DaggerModule module) {
    // False, matching the absence of @Singleton on the static providePhotoShareHelper. The key must match
    // the map key in DaggerModule$$ModuleAdapter.
    super("com.elvotec.jetandroid.sharing.helper.PhotoShareHelper", null, false, "com.elvotec.jetandroid.DaggerModule.providePhotoShareHelper()");
    this.module = module;
    setLibrary(false);
  }

  @Override
  public PhotoShareHelper get() {
    return DaggerModule.providePhotoShareHelper();
  }
}
