/*
 * Dagger binding that builds TripSocialActivity instances and fills their injected fields. The
 * linker calls attach first to resolve two dependencies: the EngageAnalytics binding, and the
 * members binding of the parent class TripActivity. injectMembers and get rely on both fields
 * being set. Injection sets engageAnalytics and then lets the parent binding fill the fields that
 * TripActivity declares.
 */
package com.elvotec.jetandroid.trips;

import javax.inject.Provider;

import com.elvotec.jetandroid.log.EngageAnalytics;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

public final class TripSocialActivity$$InjectAdapter extends Binding<TripSocialActivity> implements Provider<TripSocialActivity>, MembersInjector<TripSocialActivity> {
    private Binding<EngageAnalytics> engageAnalyticsAdapter;
    private Binding<TripActivity> tripActivityAdapter;

    public TripSocialActivity$$InjectAdapter() {
        // The two key strings name the provided type and its members binding. False marks the
        // binding as not singleton, so each get returns a new activity.
        super("com.elvotec.jetandroid.trips.TripSocialActivity", "members/com.elvotec.jetandroid.trips.TripSocialActivity", false, TripSocialActivity.class);
    }

    @Override // dagger.internal.Binding
    public final void attach(Linker linker) {
        this.engageAnalyticsAdapter = (Binding) linker.requestBinding("com.elvotec.jetandroid.log.EngageAnalytics", TripSocialActivity.class, getClass().getClassLoader());
        // The "members/" key asks only for injection of inherited fields, not for a way to build a
        // TripActivity.
        this.tripActivityAdapter = (Binding) linker.requestBinding("members/com.elvotec.jetandroid.trips.TripActivity", TripSocialActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override // dagger.internal.Binding
    public final void injectMembers(TripSocialActivity tripSocialActivity) {
        tripSocialActivity.engageAnalytics = (EngageAnalytics) this.engageAnalyticsAdapter.get();
        this.tripActivityAdapter.injectMembers(tripSocialActivity);
    }

    @Override // dagger.internal.Binding, javax.inject.Provider
    public final TripSocialActivity get() {
        TripSocialActivity tripSocialActivity = new TripSocialActivity();
        injectMembers(tripSocialActivity);
        return tripSocialActivity;
    }
}
