package com.elvotec.jetandroid.trips;

import a.a.b_2;

import com.elvotec.jetandroid.DaggerFragment;
import com.elvotec.mobilesdk.trips.orm.TripsRepository;

import dagger.a.a_2;
import dagger.a.f;

/**
 * Injection binding for EditTripWorkerFragment, which sets tripsRepository on each instance.
 */
public final class EditTripWorkerFragment$$InjectAdapter extends a_2<EditTripWorkerFragment> implements b_2<EditTripWorkerFragment>, dagger.a_2<EditTripWorkerFragment> {
    private a_2<TripsRepository> tripsRepository;
    private a_2<DaggerFragment> supertype;

    public EditTripWorkerFragment$$InjectAdapter() {
        // The key strings must match the fully qualified class name, so moving or renaming the
        // class means updating them.
        super("com.elvotec.jetandroid.trips.EditTripWorkerFragment", "members/com.elvotec.jetandroid.trips.EditTripWorkerFragment", false, EditTripWorkerFragment.class);
    }

    @Override
    public final void a(f linker) {
        // Both bindings are looked up by key string using this adapter's class loader.
        this.tripsRepository = (a_2<TripsRepository>)linker.a("com.elvotec.mobilesdk.trips.orm.TripsRepository", EditTripWorkerFragment.class, this.getClass().getClassLoader());
        this.supertype = (a_2<DaggerFragment>)linker.a("members/com.elvotec.jetandroid.DaggerFragment", EditTripWorkerFragment.class, this.getClass().getClassLoader(), false);
    }

    @Override
    public final EditTripWorkerFragment a() {
        EditTripWorkerFragment result = new EditTripWorkerFragment();
        this.injectFields(result);
        return result;
    }

    @Override
    public final void a(Object object) {
        EditTripWorkerFragment fragment = (EditTripWorkerFragment)object;
        this.injectFields(fragment);
    }

    private void injectFields(final EditTripWorkerFragment fragment) {
        // This class's own field is filled first, then the fragment is passed to the
        // DaggerFragment members binding.
        fragment.tripsRepository = this.tripsRepository.a();
        this.supertype.a(fragment);
    }
}
