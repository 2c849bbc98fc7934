/*
 * Dagger binding for ShareTripActivity that both builds the activity and fills its injected
 * fields. attach must run first: it asks the Linker for bindings for PhotoShareHelper,
 * EngageAnalytics and the members injector of TripActivity, and every adapter field is null until
 * then. get constructs a new activity and passes it to injectMembers. That method sets the two
 * fields and then hands the object to the superclass injector.
 */
package com.elvotec.jetandroid.sharing;

import com.elvotec.jetandroid.log.EngageAnalytics;
import com.elvotec.jetandroid.sharing.helper.PhotoShareHelper;
import com.elvotec.jetandroid.trips.TripActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

public final class ShareTripActivity$$InjectAdapter
        extends Binding<ShareTripActivity>
        implements Provider<ShareTripActivity>, MembersInjector<ShareTripActivity> {
    private Binding<PhotoShareHelper> photoShareHelperAdapter;
    private Binding<EngageAnalytics> engageAnalyticsAdapter;
    private Binding<TripActivity> tripActivityAdapter;

    public ShareTripActivity$$InjectAdapter() {
        // Passes the provide key, the members-injection key, false for not a singleton, and the
        // class the binding serves.
        super("com.elvotec.jetandroid.sharing.ShareTripActivity", "members/com.elvotec.jetandroid.sharing.ShareTripActivity", false, ShareTripActivity.class);
    }

    @Override
    public final ShareTripActivity get() {
        ShareTripActivity result = new ShareTripActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public final void attach(Linker linker) {
        photoShareHelperAdapter = (Binding<PhotoShareHelper>) linker.requestBinding("com.elvotec.jetandroid.sharing.helper.PhotoShareHelper", ShareTripActivity.class, getClass().getClassLoader());
        engageAnalyticsAdapter = (Binding<EngageAnalytics>) linker.requestBinding("com.elvotec.jetandroid.log.EngageAnalytics", ShareTripActivity.class, getClass().getClassLoader());
        // Uses the members key, so only TripActivity's field injection is requested, not a way to
        // construct it.
        tripActivityAdapter = (Binding<TripActivity>) linker.requestBinding("members/com.elvotec.jetandroid.trips.TripActivity", ShareTripActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public final void injectMembers(ShareTripActivity object) {
        object.photoShareHelper = photoShareHelperAdapter.get();
        object.engageAnalytics = engageAnalyticsAdapter.get();
        // Fills the fields TripActivity declares after this class's own two.
        tripActivityAdapter.injectMembers(object);
    }
}
