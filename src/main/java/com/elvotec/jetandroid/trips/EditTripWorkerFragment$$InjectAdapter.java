/*
 * Dagger binding that creates EditTripWorkerFragment instances and fills their injected members.
 * attach must run first: it asks the linker for the TripsRepository binding and for the members
 * binding of DaggerFragment, and both stay null until then. get builds a new fragment, and
 * injectMembers fills an existing one.
 */
package com.elvotec.jetandroid.trips;

import javax.inject.Provider;

import com.elvotec.jetandroid.DaggerFragment;
import com.elvotec.mobilesdk.trips.orm.TripsRepository;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

public final class EditTripWorkerFragment$$InjectAdapter extends Binding<EditTripWorkerFragment> implements Provider<EditTripWorkerFragment>, MembersInjector<EditTripWorkerFragment> {
    private Binding<TripsRepository> tripsRepository;
    private Binding<DaggerFragment> supertype;

    public EditTripWorkerFragment$$InjectAdapter() {
        // Arguments are the provider key, the members key, the singleton flag and the class.
        // Because the flag is false, each get returns a new fragment.
        super("com.elvotec.jetandroid.trips.EditTripWorkerFragment", "members/com.elvotec.jetandroid.trips.EditTripWorkerFragment", false, EditTripWorkerFragment.class);
    }

    @Override
    public final void attach(Linker linker) {
        this.tripsRepository = (Binding<TripsRepository>)linker.requestBinding("com.elvotec.mobilesdk.trips.orm.TripsRepository", EditTripWorkerFragment.class, this.getClass().getClassLoader());
        this.supertype = (Binding<DaggerFragment>)linker.requestBinding("members/com.elvotec.jetandroid.DaggerFragment", EditTripWorkerFragment.class, this.getClass().getClassLoader(), false, true);
    }

    @Override
    public final EditTripWorkerFragment get() {
        EditTripWorkerFragment result = new EditTripWorkerFragment();
        this.injectFields(result);
        return result;
    }

    @Override
    public final void injectMembers(EditTripWorkerFragment object) {
        EditTripWorkerFragment fragment = (EditTripWorkerFragment)object;
        this.injectFields(fragment);
    }

    /**
     * Sets tripsRepository first, then lets the DaggerFragment binding inject the superclass
     * members.
     */
    private void injectFields(final EditTripWorkerFragment fragment) {
        fragment.tripsRepository = this.tripsRepository.get();
        this.supertype.injectMembers(fragment);
    }
}
