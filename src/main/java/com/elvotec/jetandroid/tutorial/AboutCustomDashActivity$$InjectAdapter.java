package com.elvotec.jetandroid.tutorial;

import javax.inject.Provider;

import com.elvotec.jetandroid.DaggerActivity;
import com.elvotec.mobilesdk.hudsync.HUDConfigManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

/**
 * A Dagger injection bean factory for {@link AboutCustomDashActivity}.
 */
public final class AboutCustomDashActivity$$InjectAdapter extends Binding<AboutCustomDashActivity> implements Provider<AboutCustomDashActivity>, MembersInjector<AboutCustomDashActivity> {
  private Binding<HUDConfigManager> hudConfigManagerAdapter;
  private Binding<DaggerActivity> daggerActivityAdapter;

  /** Creates a new bean injection factory for {@code AboutCustomDashActivity}. */
  public AboutCustomDashActivity$$InjectAdapter() {
    // The key strings are hard-coded class names and must match the bindings exactly; renaming or
    // moving AboutCustomDashActivity means updating them.
    super("com.elvotec.jetandroid.tutorial.AboutCustomDashActivity", "members/com.elvotec.jetandroid.tutorial.AboutCustomDashActivity", false, AboutCustomDashActivity.class);
  }

  /** Requests the bindings this adapter depends on. */
  @Override
  public final void attach(Linker linker) {
    hudConfigManagerAdapter = (Binding<HUDConfigManager>) linker.requestBinding("com.elvotec.mobilesdk.hudsync.HUDConfigManager", AboutCustomDashActivity.class, getClass().getClassLoader());
    // DaggerActivity is requested by its "members/" key, unlike HUDConfigManager, which uses the
    // plain type name.
    daggerActivityAdapter = (Binding<DaggerActivity>) linker.requestBinding("members/com.elvotec.jetandroid.DaggerActivity", AboutCustomDashActivity.class, getClass().getClassLoader(), false, true);
  }

  /** Injects an instance of {@code AboutCustomDashActivity}. */
  @Override
  public final void injectMembers(AboutCustomDashActivity object) {
    // This class's own field is assigned first, then the DaggerActivity adapter receives the same
    // object.
    object.hudConfigManager = hudConfigManagerAdapter.get();
    daggerActivityAdapter.injectMembers(object);
  }

  /** Returns an instance of {@code AboutCustomDashActivity}. */
  @Override
  public final AboutCustomDashActivity get() {
    // Built with the no-arg constructor, then passed through injectMembers so
    // hudConfigManager is set before it is returned.
    AboutCustomDashActivity result = new AboutCustomDashActivity();
    injectMembers(result);
    return result;
  }
}
