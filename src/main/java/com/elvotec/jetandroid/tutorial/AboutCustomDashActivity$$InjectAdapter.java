package com.elvotec.jetandroid.tutorial;

import a.a.b_2;

import com.elvotec.jetandroid.DaggerActivity;
import com.elvotec.mobilesdk.hudsync.HUDConfigManager;

import dagger.a.a_2;
import dagger.a.f;

/**
 * A Dagger injection bean factory for {@link AboutCustomDashActivity}.
 */
public final class AboutCustomDashActivity$$InjectAdapter extends a_2<AboutCustomDashActivity> implements b_2<AboutCustomDashActivity>, dagger.a_2<AboutCustomDashActivity> {
  private a_2<HUDConfigManager> hudConfigManagerAdapter;
  private a_2<DaggerActivity> daggerActivityAdapter;

  /** Creates a new bean injection factory for {@code AboutCustomDashActivity}. */
  public AboutCustomDashActivity$$InjectAdapter() {
    // The key strings are hard-coded class names and must match the bindings exactly; renaming or
    // moving AboutCustomDashActivity means updating them.
    super("com.elvotec.jetandroid.tutorial.AboutCustomDashActivity", "members/com.elvotec.jetandroid.tutorial.AboutCustomDashActivity", false, AboutCustomDashActivity.class);
  }

  /** Requests the bindings this adapter depends on. */
  @Override
  public final void a(f linker) {
    hudConfigManagerAdapter = (a_2<HUDConfigManager>) linker.a("com.elvotec.mobilesdk.hudsync.HUDConfigManager", AboutCustomDashActivity.class, getClass().getClassLoader());
    // DaggerActivity is requested by its "members/" key, unlike HUDConfigManager, which uses the
    // plain type name.
    daggerActivityAdapter = (a_2<DaggerActivity>) linker.a("members/com.elvotec.jetandroid.DaggerActivity", AboutCustomDashActivity.class, getClass().getClassLoader(), false);
  }

  /** Injects an instance of {@code AboutCustomDashActivity}. */
  @Override
  public final void a(AboutCustomDashActivity object) {
    // This class's own field is assigned first, then the DaggerActivity adapter receives the same
    // object.
    object.hudConfigManager = hudConfigManagerAdapter.a();
    daggerActivityAdapter.a(object);
  }

  /** Returns an instance of {@code AboutCustomDashActivity}. */
  @Override
  public final AboutCustomDashActivity a() {
    // Built with the no-arg constructor, then passed through a(AboutCustomDashActivity) so
    // hudConfigManager is set before it is returned.
    AboutCustomDashActivity result = new AboutCustomDashActivity();
    a(result);
    return result;
  }
}
