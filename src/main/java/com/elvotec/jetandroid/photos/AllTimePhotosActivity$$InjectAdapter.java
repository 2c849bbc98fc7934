package com.elvotec.jetandroid.photos;

import a.a.b_2;

import com.elvotec.jetandroid.DaggerActivity;
import com.elvotec.jetandroid.DataHolder;
import com.elvotec.jetandroid.log.EngageAnalytics;

import dagger.a.a_2;
import dagger.a.f;

/**
 * Fills the injected fields of AllTimePhotosActivity. Bindings are looked up by string keys naming
 * the exact classes, so moving or renaming those classes needs these strings changed too.
 */
public final class AllTimePhotosActivity$$InjectAdapter extends a_2<AllTimePhotosActivity>
        implements b_2<AllTimePhotosActivity>, dagger.a_2<AllTimePhotosActivity> {
    private a_2<DataHolder> dataHolderProvider;
    private a_2<EngageAnalytics> engageAnalyticsProvider;
    private a_2<DaggerActivity> activityMembersInjector;

    @Override
    public final Object a() {
        // Builds a new instance and injects it; the a(Object) overload injects an instance made
        // elsewhere.
        AllTimePhotosActivity object = new AllTimePhotosActivity();
        injectMembers(object);
        return object;
    }

    @Override
    public final void a(Object object) {
        AllTimePhotosActivity activity = (AllTimePhotosActivity) object;
        injectMembers(activity);
    }

    public AllTimePhotosActivity$$InjectAdapter() {

        super("com.elvotec.jetandroid.photos.AllTimePhotosActivity", "members/com.elvotec.jetandroid.photos.AllTimePhotosActivity", false, AllTimePhotosActivity.class);
    }

    @Override
    public final void a(f linker) {
        // Providers looked up here are reused for every instance injected.
        dataHolderProvider = (a_2<DataHolder>) linker.a("com.elvotec.jetandroid.DataHolder", AllTimePhotosActivity.class, getClass().getClassLoader());
        engageAnalyticsProvider = (a_2<EngageAnalytics>) linker.a("com.elvotec.jetandroid.log.EngageAnalytics", AllTimePhotosActivity.class, getClass().getClassLoader());

        activityMembersInjector = (a_2<DaggerActivity>)linker.a("members/com.elvotec.jetandroid.DaggerActivity", AllTimePhotosActivity.class, getClass().getClassLoader(), false);
    }

    /**
     * This class's own fields are set first, then the DaggerActivity members.
     */
    private void injectMembers(AllTimePhotosActivity activity)  {
        activity.dataHolder = dataHolderProvider.a();
        activity.engageAnalytics = engageAnalyticsProvider.a();

        activityMembersInjector.a(activity);
    }

}
