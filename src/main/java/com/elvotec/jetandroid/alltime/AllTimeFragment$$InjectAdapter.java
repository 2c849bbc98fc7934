/*
 * Dagger 1 members injector for AllTimeFragment. attach looks up the DataHolder binding and the
 * InfographicFragment members binding, and injectMembers sets dataHolder and then injects the
 * superclass fields. attach must be called first. Because it has no provider key, the graph can
 * inject an existing fragment but never construct one, which fits the abstract class.
 */
package com.elvotec.jetandroid.alltime;

import com.elvotec.jetandroid.DataHolder;
import com.elvotec.jetandroid.main.InfographicFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

public final class AllTimeFragment$$InjectAdapter extends Binding<AllTimeFragment>
    implements MembersInjector<AllTimeFragment> {
  private Binding<DataHolder> dataHolder;
  private Binding<InfographicFragment> supertype;

  public AllTimeFragment$$InjectAdapter() {
    super(null, "members/com.elvotec.jetandroid.alltime.AllTimeFragment", false, AllTimeFragment.class);
  }

  @Override
  public final void attach(Linker linker) {
    dataHolder = (Binding<DataHolder>)linker.requestBinding("com.elvotec.jetandroid.DataHolder", AllTimeFragment.class, getClass().getClassLoader());
    supertype = (Binding<InfographicFragment>)linker.requestBinding("members/com.elvotec.jetandroid.main.InfographicFragment", AllTimeFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public final void injectMembers(AllTimeFragment object) {
    object.dataHolder = dataHolder.get();
    supertype.injectMembers(object);
  }

}
