package com.elvotec.jetandroid.trips;

import a.a.b_2;

import com.elvotec.jetandroid.log.EngageAnalytics;
import com.elvotec.jetandroid.main.InfographicFragment;
import com.elvotec.mobilesdk.trips.TripFetcher;
import com.elvotec.mobilesdk.trips.UserBestFetcher;

import dagger.a.a_2;
import dagger.a.f;

/**
 * Injects TripFragment's three fields, then hands the same object to the InfographicFragment
 * members binding for the superclass fields.
 */
public final class TripFragment$$InjectAdapter extends a_2<TripFragment> implements b_2<TripFragment>, dagger.a_2<TripFragment> {
    private a_2<TripFetcher> tripFetcherBinding;
    private a_2<UserBestFetcher> userBestFetcherBinding;
    private a_2<EngageAnalytics> engageAnalyticsBinding;
    private a_2<InfographicFragment> infographicFragmentBinding;

    /**
     * Returns a configured {@link TripFragment} injected using this binding.
     */
    @Override
    public final TripFragment a() {
        TripFragment result = (new TripFragment());

        injectFields(result);

        return result;
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance.
     */
    @Override
    public final void a(TripFragment object) {
        injectFields(object);
    }

    public TripFragment$$InjectAdapter() {
        super("com.elvotec.jetandroid.trips.TripFragment", "members/com.elvotec.jetandroid.trips.TripFragment", false,
                TripFragment.class);
    }

    @Override
    public final void a(f linker) {
        // Bindings are looked up by class-name strings, so renaming or moving TripFetcher,
        // UserBestFetcher or EngageAnalytics means updating these strings.
        tripFetcherBinding = (a_2<TripFetcher>) linker.a("com.elvotec.mobilesdk.trips.TripFetcher", TripFragment.class,
                getClass().getClassLoader());
        userBestFetcherBinding = (a_2<UserBestFetcher>) linker.a("com.elvotec.mobilesdk.trips.UserBestFetcher", TripFragment.class,
                getClass().getClassLoader());
        engageAnalyticsBinding = (a_2<EngageAnalytics>) linker.a("com.elvotec.jetandroid.log.EngageAnalytics", TripFragment.class,
                getClass().getClassLoader());
        infographicFragmentBinding = (a_2<InfographicFragment>) linker.a("members/com.elvotec.jetandroid.main.InfographicFragment",
                TripFragment.class, getClass().getClassLoader(), false);
    }

    /**
     * The subclass fields are set first, then the superclass members are injected on the same
     * instance.
     */
    private void injectFields(TripFragment object) {
        object.tripFetcher = tripFetcherBinding.a();
        object.userBestFetcher = userBestFetcherBinding.a();
        object.engageAnalytics = engageAnalyticsBinding.a();
        infographicFragmentBinding.a(object);
    }
}
