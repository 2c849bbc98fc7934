/*
 * Dagger binding that creates AllTimePhotosActivity instances and fills in their injected members.
 * attach must run before get or injectMembers, because it fetches the bindings for DataHolder,
 * EngageAnalytics and the DaggerActivity members injector that injectFields reads, and those
 * fields stay null until then. injectFields sets the activity's own two fields first and then
 * hands the same instance to the DaggerActivity injector.
 */
package com.elvotec.jetandroid.photos;

import javax.inject.Provider;

import com.elvotec.jetandroid.DaggerActivity;
import com.elvotec.jetandroid.DataHolder;
import com.elvotec.jetandroid.log.EngageAnalytics;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

public final class AllTimePhotosActivity$$InjectAdapter extends Binding<AllTimePhotosActivity>
        implements Provider<AllTimePhotosActivity>, MembersInjector<AllTimePhotosActivity> {
    private Binding<DataHolder> dataHolderProvider;
    private Binding<EngageAnalytics> engageAnalyticsProvider;
    private Binding<DaggerActivity> activityMembersInjector;

    @Override
    public final AllTimePhotosActivity get() {
        // Builds a new instance and injects it; injectMembers injects an instance made
        // elsewhere.
        AllTimePhotosActivity object = new AllTimePhotosActivity();
        injectMembers(object);
        return object;
    }

    @Override
    public final void injectMembers(AllTimePhotosActivity object) {
        AllTimePhotosActivity activity = (AllTimePhotosActivity) object;
        injectFields(activity);
    }

    public AllTimePhotosActivity$$InjectAdapter() {

        // The first key serves get() and the members key serves injectMembers; false marks the
        // binding as not a singleton, so each get() returns a new activity.
        super("com.elvotec.jetandroid.photos.AllTimePhotosActivity", "members/com.elvotec.jetandroid.photos.AllTimePhotosActivity", false, AllTimePhotosActivity.class);
    }

    @Override
    public final void attach(Linker linker) {
        dataHolderProvider = (Binding<DataHolder>) linker.requestBinding("com.elvotec.jetandroid.DataHolder", AllTimePhotosActivity.class, getClass().getClassLoader());
        engageAnalyticsProvider = (Binding<EngageAnalytics>) linker.requestBinding("com.elvotec.jetandroid.log.EngageAnalytics", AllTimePhotosActivity.class, getClass().getClassLoader());

        // A members key, so this binding only injects DaggerActivity's fields into an existing
        // object instead of building a new one.
        activityMembersInjector = (Binding<DaggerActivity>)linker.requestBinding("members/com.elvotec.jetandroid.DaggerActivity", AllTimePhotosActivity.class, getClass().getClassLoader(), false, true);
    }

    private void injectFields(AllTimePhotosActivity activity)  {
        activity.dataHolder = dataHolderProvider.get();
        activity.engageAnalytics = engageAnalyticsProvider.get();

        activityMembersInjector.injectMembers(activity);
    }

}
