/*
 * Dagger binding for LiveFragment. attach looks up bindings for its three injected fields and for
 * DaggerFragment's members. get builds a fresh fragment, and injectMembers fills the three fields
 * and then passes the same instance to the DaggerFragment members binding. attach must run before
 * get or injectMembers, because the four binding fields stay null until then.
 */
package com.elvotec.jetandroid.live;

import javax.inject.Provider;

import com.elvotec.jetandroid.DaggerFragment;
import com.elvotec.jetandroid.models.Profile;
import com.elvotec.jetandroid.services.ServiceManager;
import com.elvotec.mobilesdk.location.EngageLocationManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

public final class LiveFragment$$InjectAdapter extends Binding<LiveFragment> implements Provider<LiveFragment>, MembersInjector<LiveFragment> {
    private Binding<ServiceManager> serviceManagerAdapter;
    private Binding<Profile> profileAdapter;
    private Binding<EngageLocationManager> locationManagerAdapter;
    private Binding<DaggerFragment> fragmentAdapter;

    public LiveFragment$$InjectAdapter()
    {
        // The members key lets an existing fragment be injected without Dagger constructing it.
        // The false flag marks the binding as not a singleton, so each get returns a new fragment.
        super("com.elvotec.jetandroid.live.LiveFragment", "members/com.elvotec.jetandroid.live.LiveFragment", false, LiveFragment.class);
    }

    @Override
    public final void attach(Linker linker) {
        serviceManagerAdapter = (Binding<ServiceManager>) linker.requestBinding("com.elvotec.jetandroid.services.ServiceManager", LiveFragment.class, getClass().getClassLoader());
        profileAdapter = (Binding<Profile>) linker.requestBinding("com.elvotec.jetandroid.models.Profile", LiveFragment.class, getClass().getClassLoader());
        locationManagerAdapter = (Binding<EngageLocationManager>) linker.requestBinding("com.elvotec.mobilesdk.location.EngageLocationManager", LiveFragment.class, getClass().getClassLoader());
        // Requests a members-only binding for the superclass so that DaggerFragment's own injected
        // fields are filled as well.
        fragmentAdapter = (Binding<DaggerFragment>) linker.requestBinding("members/com.elvotec.jetandroid.DaggerFragment", LiveFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public final LiveFragment get() {
        LiveFragment fragment = new LiveFragment();
        injectMembers(fragment);
        return fragment;
    }

    @Override
    public final void injectMembers(LiveFragment fragment) {
        fragment.serviceManager = serviceManagerAdapter.get();
        fragment.profile = profileAdapter.get();
        fragment.locationManager = locationManagerAdapter.get();
        fragmentAdapter.injectMembers(fragment);
    }
}
