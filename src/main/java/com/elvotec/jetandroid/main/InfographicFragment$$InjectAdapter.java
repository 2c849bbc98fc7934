/*
 * Dagger members-only adapter for the abstract InfographicFragment. attach resolves the
 * EngageAnalytics binding and the DaggerFragment members binding. injectMembers sets analytics and
 * then delegates to the superclass binding. There is no get method, so the injector can only fill
 * an existing instance.
 */
package com.elvotec.jetandroid.main;

import com.elvotec.jetandroid.DaggerFragment;
import com.elvotec.jetandroid.log.EngageAnalytics;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

public final class InfographicFragment$$InjectAdapter extends Binding<InfographicFragment>
  implements MembersInjector<InfographicFragment>
{
  private Binding<EngageAnalytics> analyticsBinding;
  private Binding<DaggerFragment> supertype;

  public InfographicFragment$$InjectAdapter()
  {
    // The null provide key means this binding cannot create instances, only inject into them.
    super(null, "members/com.elvotec.jetandroid.main.InfographicFragment", false, InfographicFragment.class);
  }

  @Override
  public final void attach(Linker linker)
  {
    this.analyticsBinding = (Binding<EngageAnalytics>) linker.requestBinding("com.elvotec.jetandroid.log.EngageAnalytics", InfographicFragment.class, getClass().getClassLoader());
    this.supertype = (Binding<DaggerFragment>) linker.requestBinding("members/com.elvotec.jetandroid.DaggerFragment", InfographicFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public final void injectMembers(InfographicFragment fragment)
  {
    fragment.analytics = this.analyticsBinding.get();
    // Runs after this class's field is set, so the superclass's injected fields are filled last.
    this.supertype.injectMembers(fragment);
  }
}
