/*
 * Builds TripFragment instances and fills their injected fields as a dependency-injection binding.
 * attach asks the linker for bindings for the three injected fields and for the
 * InfographicFragment members. get and injectMembers both go through injectFields, so attach must
 * run before either of them: until then the binding fields are null. get creates a new fragment
 * and injects it, while injectMembers fills a fragment that already exists, such as one the
 * framework recreated.
 */
package com.elvotec.jetandroid.trips;

import javax.inject.Provider;

import com.elvotec.jetandroid.log.EngageAnalytics;
import com.elvotec.jetandroid.main.InfographicFragment;
import com.elvotec.mobilesdk.trips.TripFetcher;
import com.elvotec.mobilesdk.trips.UserBestFetcher;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

public final class TripFragment$$InjectAdapter extends Binding<TripFragment> implements Provider<TripFragment>, MembersInjector<TripFragment> {
    private Binding<TripFetcher> tripFetcherBinding;
    private Binding<UserBestFetcher> userBestFetcherBinding;
    private Binding<EngageAnalytics> engageAnalyticsBinding;
    private Binding<InfographicFragment> infographicFragmentBinding;

    /**
     * Returns a configured {@link TripFragment} injected using this binding.
     */
    @Override
    public final TripFragment get() {
        TripFragment result = (new TripFragment());

        injectFields(result);

        return result;
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance.
     */
    @Override
    public final void injectMembers(TripFragment object) {
        injectFields(object);
    }

    public TripFragment$$InjectAdapter() {
        // The first key is used to provide the type and the second to inject members only. The
        // false argument marks the binding as not a singleton, so each get() returns a new
        // fragment.
        super("com.elvotec.jetandroid.trips.TripFragment", "members/com.elvotec.jetandroid.trips.TripFragment", false,
                TripFragment.class);
    }

    @Override
    public final void attach(Linker linker) {
        tripFetcherBinding = (Binding<TripFetcher>) linker.requestBinding("com.elvotec.mobilesdk.trips.TripFetcher", TripFragment.class,
                getClass().getClassLoader());
        userBestFetcherBinding = (Binding<UserBestFetcher>) linker.requestBinding("com.elvotec.mobilesdk.trips.UserBestFetcher", TripFragment.class,
                getClass().getClassLoader());
        engageAnalyticsBinding = (Binding<EngageAnalytics>) linker.requestBinding("com.elvotec.jetandroid.log.EngageAnalytics", TripFragment.class,
                getClass().getClassLoader());
        // This uses the members-only key, so the superclass binding can inject
        // InfographicFragment's fields into this fragment but cannot construct one.
        infographicFragmentBinding = (Binding<InfographicFragment>) linker.requestBinding("members/com.elvotec.jetandroid.main.InfographicFragment",
                TripFragment.class, getClass().getClassLoader(), false, true);
    }

    private void injectFields(TripFragment object) {
        object.tripFetcher = tripFetcherBinding.get();
        object.userBestFetcher = userBestFetcherBinding.get();
        object.engageAnalytics = engageAnalyticsBinding.get();
        // The subclass fields are set first, and then the superclass members are injected into the
        // same object.
        infographicFragmentBinding.injectMembers(object);
    }
}
