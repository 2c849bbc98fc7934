/*
 * Dagger binding that builds and fills in a SettingsActivity. attach looks up bindings for the
 * activity's four injected fields and for the DaggerPreferenceActivity superclass members.
 * injectMembers copies one value from each binding into the target, and get creates a new activity
 * and injects it. attach must run before either of the other methods, because until then every
 * binding field is null.
 */
package com.elvotec.jetandroid.settings;

import com.elvotec.jetandroid.DaggerPreferenceActivity;
import com.elvotec.jetandroid.EngageUserFetcher;
import com.elvotec.jetandroid.log.EngageAnalytics;
import com.elvotec.jetandroid.models.Profile;
import com.elvotec.jetandroid.services.ServiceManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

public final class SettingsActivity$$InjectAdapter extends Binding<SettingsActivity>
        implements Provider<SettingsActivity>, MembersInjector<SettingsActivity> {
    private Binding<ServiceManager> serviceManagerProvider;
    private Binding<Profile> profileProvider;
    private Binding<EngageUserFetcher> engageUserFetcherProvider;
    private Binding<EngageAnalytics> engageAnalyticsProvider;
    private Binding<DaggerPreferenceActivity> superMembersInjector;

    public SettingsActivity$$InjectAdapter() {
        // Passes the provide key, the members key with its members/ prefix, false so the binding
        // is not a singleton, and the class that requires it.
        super("com.elvotec.jetandroid.settings.SettingsActivity", "members/com.elvotec.jetandroid.settings.SettingsActivity", false, SettingsActivity.class);
    }

    @Override
    public final void attach(
            final Linker linker) {
        serviceManagerProvider = (Binding<ServiceManager>)linker.requestBinding("com.elvotec.jetandroid.services.ServiceManager", SettingsActivity.class, getClass().getClassLoader());
        profileProvider = (Binding<Profile>)linker.requestBinding("com.elvotec.jetandroid.models.Profile", SettingsActivity.class, getClass().getClassLoader());
        engageUserFetcherProvider = (Binding<EngageUserFetcher>)linker.requestBinding("com.elvotec.jetandroid.EngageUserFetcher", SettingsActivity.class, getClass().getClassLoader());
        engageAnalyticsProvider = (Binding<EngageAnalytics>)linker.requestBinding("com.elvotec.jetandroid.log.EngageAnalytics", SettingsActivity.class, getClass().getClassLoader());
        // The superclass is requested by its members/ key so it fills fields of an existing
        // object; the trailing false and true are Dagger's mustHaveInjections and library flags.
        superMembersInjector = (Binding<DaggerPreferenceActivity>)linker.requestBinding("members/com.elvotec.jetandroid.DaggerPreferenceActivity", SettingsActivity.class, getClass().getClassLoader(), false, true);

    }

    @Override
    public final void injectMembers(
            final SettingsActivity target) {
        target.serviceManager = serviceManagerProvider.get();
        target.profile = profileProvider.get();
        target.engageUserFetcher = engageUserFetcherProvider.get();
        target.engageAnalytics = engageAnalyticsProvider.get();
        // Runs after the four subclass fields are set, so the superclass's injected fields go into
        // the same target object.
        superMembersInjector.injectMembers(target);
    }

    @Override
    public final SettingsActivity get() {
        // Uses the no-argument constructor; the activity gets its dependencies only through the
        // injectMembers call that follows.
        final SettingsActivity result = new SettingsActivity();
        injectMembers(result);
        return result;
    }

}
