/*
 * Infographic screen for a user's all-time summary. onAttach creates the map helper and the
 * adapter, and bindViews adds a full-size photo view to the header. bindUser sets the adapter's
 * fallback items and a blurred profile photo, then requests the summary. The request callback
 * fills in summary, after which showCoverPhoto and bindSummary update the header and the list;
 * onRefresh repeats the request. Adapter events go through onInfographicEvent, which subclasses
 * can override.
 */
package com.elvotec.jetandroid.alltime;

import javax.inject.Inject;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvotec.jetandroid.DataHolder;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.infographic.AllTImeInfographicAdapter;
import com.elvotec.jetandroid.infographic.InfographicListener;
import com.elvotec.jetandroid.main.InfographicFragment;
import com.elvotec.jetandroid.maphelper.AllTimeMapHelper;
import com.elvotec.jetandroid.photos.AllTimePhotosActivity;
import com.elvotec.jetandroid.util.AppNavUtil;
import com.elvotec.jetandroid.util.BlurTransform;
import com.elvotec.jetandroid.util.PhotoLoader;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.LoggedInUser;
import com.elvotec.mobilesdk.engageweb.User;
import com.elvotec.mobilesdk.trips.AllTimeRequestManager;
import com.elvotec.mobilesdk.trips.IAllTimeRequestCallback;
import com.elvotec.mobilesdk.trips.model.AllTimeSummary;
import com.elvotec.mobilesdk.trips.model.TripMedia;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class AllTimeFragment extends InfographicFragment {

    static final String TAG = AllTimeFragment.class.getName();

    /**
     * Created in onAttach and set on the list in bindUser; the request callback swaps its items as
     * results arrive.
     */
    AllTImeInfographicAdapter adapter;
    User user;

    @Inject DataHolder dataHolder;
    private AllTimeRequestManager requestManager;
    ImageView photoView;
    AllTimeMapHelper mapHelper;

    /**
     * Null until the first successful response; openAllTimePhotos and the error callback both
     * check it for null.
     */
    AllTimeSummary summary;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mapHelper = new AllTimeMapHelper(activity);
        adapter = new AllTImeInfographicAdapter();
        // The listener calls onInfographicEvent on the fragment, so an override in a subclass
        // handles the events.
        adapter.setListener(new AllTimeFragment$1(this));
    }

    @Override
    protected final void bindViews() {
        setHeaderHeight(
                getResources().getDimensionPixelSize(R.dimen.infographic_header_height),
                getResources().getDimensionPixelSize(R.dimen.infographic_statusbar_height)
        );
        photoView = new ImageView(activity);
        photoView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_CROP fills the header with the image and crops any overflow instead of
        // letterboxing it.
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(photoView);
    }

    protected void onInfographicEvent(InfographicListener.InfographicEvent event) {
        // Events other than these two are ignored here.
        switch (event) {
            case ON_SELECT_MEDIA:
                openAllTimePhotos();
                break;
            case ON_CONNECT_TO_HUD_SELECTED:
                AppNavUtil.create(activity).goToHudConnection().launch();
                break;
        }
    }

    protected void bindUser(User user) {
        this.user = user;

        // A logged-in user gets the connect-to-HUD items as the fallback shown when the summary
        // has no trips; any other user gets only the header.
        if (this.user instanceof LoggedInUser) {
            adapter.unusedItemIds = AllTImeInfographicAdapter.connectToHudItems;
        } else {
            adapter.unusedItemIds = AllTImeInfographicAdapter.headerOnlyItems;
        }
        adapter.user = this.user;
        listView.setAdapter(adapter);
        // Shows the user's profile photo, blurred, in the header until showCoverPhoto replaces it
        // with a trip photo.
        PhotoLoader.createRequestCreator(activity, this.user.getProfileUrl())
                .transform(new BlurTransform(activity))
                .into(photoView, null);

        // A new request manager is built on each bindUser, always wired to the same callback
        // field.
        requestManager = new AllTimeRequestManager(requestCallback);
        requestSummary();
    }

    final void openAllTimePhotos() {
        // Nothing opens without at least one photo, so a click before the summary loads does
        // nothing.
        if (summary == null || summary.getPhotos() == null || summary.getPhotos().isEmpty()) {
            return;
        }
        Intent photosIntent = new Intent(activity, AllTimePhotosActivity.class);

        final String key = "all_time_summary";
        // The summary reaches the photos screen through the shared dataHolder under a fixed key
        // rather than through the intent; because it is held by a WeakReference, the holder alone
        // does not keep it alive.
        dataHolder.holders.put(key, new WeakReference<>(summary));
        photosIntent.putExtra(DataHolder.intentExtraDataHolderKey, key);
        photosIntent.putExtra("user_id", user.getId());
        startActivity(photosIntent);
    }

    @Override
    public void onRefresh() {
        requestSummary();
    }

    private void requestSummary() {
        // Without a user or a user id no request is made, so onRefresh before bindUser does
        // nothing.
        if (user != null && user.getId() != null) {

            String userId = user.getId();
            requestManager.getAllTimeSummary(userId);

            Log.debug(TAG, "Requesting All Time Summary for user id=" + userId);
        }
    }

    // Shows the latest photo of the summary in the header and lets a click on it open the photos.
    static void showCoverPhoto(AllTimeFragment fragment) {
        List<TripMedia> photos = fragment.summary.getPhotos();
        if (photos != null && !photos.isEmpty()) {
            // The first entry after sorting by time is used as the cover.
            AllTimeSummary.sortMediaByTime(photos);
            PhotoLoader.loadPhotoInto(fragment.activity, photos.get(0).media_url, fragment.photoView);
            // The click-through listener is set only once a cover photo exists.
            fragment.setOnClickThroughClickListener(new AllTimeFragment$3(fragment));
        }
    }

    // Hands the summary to the adapter and picks the items it shows: none without a summary,
    // the no-trips items for a summary without trips, else the summary items.
    static void bindSummary(AllTimeFragment fragment) {
        fragment.summary.setUser(fragment.user);
        AllTImeInfographicAdapter adapter = fragment.adapter;
        adapter.summary = fragment.summary;
        if (adapter.summary == null) {
            adapter.items = AllTImeInfographicAdapter.headerOnlyItems;
        } else if (adapter.summary.tripCount == 0) {
            adapter.items = adapter.unusedItemIds;
        } else {
            adapter.items = AllTImeInfographicAdapter.fullItems;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Held in a field and passed to each new request manager.
     */
    private IAllTimeRequestCallback requestCallback = new AllTimeFragment$2(this);

}
