/*
 * Dagger 1 members-injection binding for BaseTimelineFragment. attach resolves one binding for the
 * TripsRepository and one for the members of the parent DaggerFragment. injectMembers then sets
 * the repository field and passes the same object to the parent binding. attach must run before
 * injectMembers, because both binding fields stay null until then.
 */
package com.elvotec.jetandroid.timeline;

import com.elvotec.jetandroid.DaggerFragment;
import com.elvotec.mobilesdk.trips.orm.TripsRepository;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

public final class BaseTimelineFragment$$InjectAdapter extends Binding<BaseTimelineFragment> implements MembersInjector<BaseTimelineFragment> {
  private Binding<TripsRepository> tripsRepositoryBinding;
  private Binding<DaggerFragment> fragmentBinding;

  public BaseTimelineFragment$$InjectAdapter() {
    // The provide key is null, so this binding only fills the fields of an existing fragment and
    // never constructs one; the binding is not a singleton.
    super(null, "members/com.elvotec.jetandroid.timeline.BaseTimelineFragment", false, BaseTimelineFragment.class);
  }

  @Override
  public final void attach(Linker linker) {
    tripsRepositoryBinding = (Binding<TripsRepository>) linker.requestBinding("com.elvotec.mobilesdk.trips.orm.TripsRepository", BaseTimelineFragment.class, getClass().getClassLoader());
    // The members/ key asks for the superclass's members injector, so fields declared on
    // DaggerFragment are injected as well.
    fragmentBinding = (Binding<DaggerFragment>) linker.requestBinding("members/com.elvotec.jetandroid.DaggerFragment", BaseTimelineFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public final void injectMembers(BaseTimelineFragment object) {
    // The repository field is set first, then the superclass fields.
    object.tripsRepository = tripsRepositoryBinding.get();
    fragmentBinding.injectMembers(object);
  }
}
