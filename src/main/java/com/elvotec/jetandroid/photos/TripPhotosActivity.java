/*
 * Shows a trip's photos in a swipeable viewer and lets the trip's owner share, download, delete,
 * recaption or make a cover of the current photo. Trip data arrives through overridden callbacks:
 * onReceiveTrip loads a Trip into the viewer, onGotCachedTrip feeds it a cached one or asks for a
 * refresh, and onRefreshComplete swaps the loading view for the viewer or an error view. Menu
 * actions and viewer listener callbacks share handlers that call TripPhotoHelper, show progress in
 * the popup, refresh the trip on success and route failures to onError. Owner-only menu items are
 * recomputed each time the menu is prepared.
 */
package com.elvotec.jetandroid.photos;

import javax.inject.Inject;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.dialog.EngagePopup;
import com.elvotec.jetandroid.log.EngageAnalytics;
import com.elvotec.jetandroid.log.EngageAnalyticsEvents;
import com.elvotec.jetandroid.sharing.helper.PhotoShareHelper;
import com.elvotec.jetandroid.sharing.helper.TripShareHelper;
import com.elvotec.jetandroid.sharing.helper.TripShareHelper$MobileShareListener;
import com.elvotec.jetandroid.trips.TripActivity;
import com.elvotec.jetandroid.util.AppNavUtil;
import com.elvotec.jetandroid.util.InfographicUtil;
import com.elvotec.jetandroid.util.TagMentionSpanHelper;
import com.elvotec.jetandroid.util.Util;
import com.elvotec.jetandroid.views.ErrorView;
import com.elvotec.jetandroid.views.FriendTagTextView;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.SimpleWebCallback;
import com.elvotec.mobilesdk.trips.TripPhotoHelper;
import com.elvotec.mobilesdk.trips.model.Trip;
import com.elvotec.mobilesdk.trips.model.TripMedia;

import java.util.ArrayList;
import java.util.List;

public class TripPhotosActivity extends TripActivity implements PhotoViewerView.Listener, TripShareHelper$MobileShareListener {

    /**
     * Intent extra key whose string value names the media id to open first; onReceiveTrip consumes
     * it once.
     */
    public static String EXTRA_MEDIA_ID = "intent_extra_media_id";

    @Inject PhotoShareHelper photoShareHelper;
    @Inject EngageAnalytics engageAnalytics;

    private PhotoViewerView photoViewer;
    private View loadingView;
    private ErrorView errorView;
    /**
     * Null until the first trip arrives; the owner check, getCurrentMedia and onRefreshComplete
     * all read it.
     */
    private Trip trip;
    /**
     * Same list as trip.getPhotos(), set only when the trip has at least one photo, and indexed by
     * the viewer position.
     */
    private List<TripMedia> media;
    /**
     * Media id from the intent, cleared once matched so later refreshes keep the user's current
     * position.
     */
    private String mediaIdToShow;

    EngagePopup popup;

    /**
     * Built with the activity, but popup is assigned only in onCreate; the callbacks report a
     * finished or failed photo download through it.
     */
    private TripPhotoHelper.DownloadReceiver downloadReceiver = new TripPhotoHelper.DownloadReceiver() {
        @Override
        public void onSuccess() {
            popup.showInfo2(getString(R.string.photo_saved));
        }

        @Override
        public void onError(String error) {
            popup.showError2(error);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enableUpButton(true);

        setContentView(R.layout.activity_trip_photos);
        photoViewer = (PhotoViewerView) findViewById(R.id.photo_viewer);
        photoViewer.setListener(this);

        loadingView = findViewById(R.id.loading);

        errorView = (ErrorView) findViewById(R.id.error_view);
        errorView.setContent(R.drawable.ic_sign_photos, 0, R.string.error_no_photos);

        popup = new EngagePopup(this);

        // Paired with stopListening in onDestroy, so download results are received only between
        // creation and destruction.
        downloadReceiver.startListening(this);

        // The loading view stays up until onRefreshComplete chooses between the viewer and the
        // error view.
        loadingView.setVisibility(View.VISIBLE);
        photoViewer.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);

        if (getIntent().hasExtra(EXTRA_MEDIA_ID)) {
            mediaIdToShow = getIntent().getStringExtra(EXTRA_MEDIA_ID);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        downloadReceiver.stopListening();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_photos, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Owner means a trip is loaded and its user id equals the current user's id; before the
        // first trip arrives all five actions are hidden, and invalidateOptionsMenu in
        // onReceiveTrip reruns this check.
        boolean isOwner = trip != null && trip.user.id.equals(AuthenticationManager.getCurrentUser().getId());

        menu.findItem(R.id.action_share).setVisible(isOwner);
        menu.findItem(R.id.action_cover).setVisible(isOwner);
        menu.findItem(R.id.action_download_photo).setVisible(isOwner);
        menu.findItem(R.id.action_edit_caption).setVisible(isOwner);
        menu.findItem(R.id.action_delete).setVisible(isOwner);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch(item.getItemId()) {
            case R.id.action_share:
                // Share uses the original-aspect photo URL at the viewer position; this activity
                // is set as the share listener, so onShared logs which app was used.
                String url = media.get(photoViewer.getPosition()).getOriginalAspectPhoto();
                photoShareHelper.setShareListener(this);
                photoShareHelper.loadSharePhoto(url);
                break;
            case R.id.action_cover:
                final TripMedia cover = getCurrentMedia();
                // Nothing happens when the viewer position is past the trip's photos.
                if (cover != null)  {
                    popup.showProgress(null, getString(R.string.edit_description_saving),false);
                // Analytics is logged when the request is sent, not when it succeeds; success
                // refreshes the trip, sets result code 67 and shows a confirmation.
                TripPhotoHelper.setCoverPhoto(trip.id, cover.media_id, new SimpleWebCallback() {
                    @Override
                    public void onSucceeded() {
                        tripFetcher.refreshTrip();
                        setResult(67);
                        popup.showInfo2(getString(R.string.trip_photo_coverphoto_success));
                    }
                    @Override
                    public void onError(String error) {
                        // Qualified call, since an unqualified onError here would resolve to this
                        // callback itself.
                        TripPhotosActivity.this.onError(error);
                    }
                });
                engageAnalytics.logEvent(EngageAnalyticsEvents.PHOTO_GALLERY.MAKE_COVER_PHOTO);
                }
                break;
            case R.id.action_download_photo:
                handleDownloadRequest();
                break;
            case R.id.action_edit_caption:
                showEditCaptionDialog();
                break;
            case R.id.action_delete:
                handleDeleteRequest();
                break;
            default:
                // Other items fall through to TripActivity's handling and its return value.
                ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    /**
     * Shared by the menu item and the viewer's download callback; the popup only announces the
     * start, and the outcome arrives later through downloadReceiver.
     */
    final void handleDownloadRequest() {
        final TripMedia media = getCurrentMedia();
        if(media != null) {
            TripPhotoHelper.downloadPhoto(this, downloadReceiver, media.media_original_url, media.media_id);
            popup.showInfo2(getString(R.string.trip_photo_download_started));
            engageAnalytics.logEvent(EngageAnalyticsEvents.PHOTO_GALLERY.DOWNLOAD);
        }
    }

    /**
     * Confirms first; the photo to delete is resolved when the user taps delete, not when the
     * dialog opens, so it follows the viewer position at that moment. On success the trip is
     * refreshed and result code 67 set.
     */
    final void handleDeleteRequest() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.delete_photo_confirm_title)
                .setMessage(R.string.delete_photo_confirm_message)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final TripMedia media = getCurrentMedia();
                        if(media != null) {

                            popup.showProgress(null, getString(R.string.deleting_photo),false);

                            TripPhotoHelper.deletePhoto(media.media_id, new SimpleWebCallback() {
                                @Override
                                public void onSucceeded() {
                                    tripFetcher.refreshTrip();
                                    setResult(67);
                                    popup.showInfo2(getString(R.string.delete_photo_success));
                                }

                                @Override
                                public void onError(String error) {
                                    TripPhotosActivity.this.onError(error);
                                }
                            });
                            engageAnalytics.logEvent(EngageAnalyticsEvents.PHOTO_GALLERY.DELETE_PHOTO);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Unlike delete, the photo is taken from the media list when the dialog opens, so saving
     * applies to that photo even after the viewer moves; the field starts with its current text
     * and tags.
     */
    private void showEditCaptionDialog() {
        final FriendTagTextView view = (FriendTagTextView) LayoutInflater.from(this).inflate(R.layout.dialog_edit_caption, null);
        final TripMedia media = this.media.get(photoViewer.getPosition());
        view.setTextAndTags(media.description, media.getDescriptionTags());

        Dialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.edit_description_action)
                .setView(view)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Typed text and tagged friends are joined into one markup string, sent as
                        // the new description.
                        String caption = TagMentionSpanHelper.toMarkup(view.getText().toString(), view.getTags());
                        popup.showProgress(null, getString(R.string.trip_photo_save_description_wait_message),false);
                        TripPhotoHelper.editDescription(media.media_id, caption, new SimpleWebCallback() {
                            @Override
                            public void onSucceeded() {
                                popup.showInfo2(getString(R.string.trip_photo_save_description_success));
                                tripFetcher.refreshTrip();
                            }

                            @Override
                            public void onError(String error) {
                                TripPhotosActivity.this.onError(error);
                            }
                        });
                        engageAnalytics.logEvent(EngageAnalyticsEvents.PHOTO_GALLERY.EDIT_CAPTION);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();

        // Opens the keyboard together with the dialog so the caption can be typed at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * Returns the trip photo at the viewer position, or null when the position is past the end,
     * e.g. position 3 with 3 photos.
     */
    final TripMedia getCurrentMedia() {
        int index = photoViewer.getPosition();
        return trip.getPhotos().size() > index ? (TripMedia) trip.getPhotos().get(index) : null;
    }

    @Override
    public final void onShared(String appId) {
        // Logs the share together with the id of the chosen app.
        engageAnalytics.logEvent(EngageAnalyticsEvents.PHOTO_GALLERY.SHARE_PHOTO, appId);
    }

    /// Photo viewer listener ///

    @Override
    public final void onDeleteRequested() {
        handleDeleteRequest();
    }

    @Override
    public final void onDownloadRequested() {
        handleDownloadRequest();
    }

    @Override
    public final void onOpenTrip() {
        // Opens the trip itself and sets result code 67, as the edit actions do.
        AppNavUtil.create(this).goToTrip(trip.id).launch();
        setResult(67);
    }

    @Override
    public final void onLikeRequested() {
        // Not checked against ownership here; the like goes to the photo at the current position,
        // and a successful post refreshes the trip.
        TripPhotoHelper.postLike(media.get(photoViewer.getPosition()).media_id, new SimpleWebCallback() {
            @Override
            public void onSucceeded() {
                tripFetcher.refreshTrip();
            }

            @Override
            public void onError(String error) {
                TripPhotosActivity.this.onError(error);
            }
        });
    }

    @Override
    public final void onEditCaptionRequested() {
        showEditCaptionDialog();
    }


    @Override
    public final void onMentionClicked(String userId) {
        AppNavUtil.create(this).goToUserProfile(userId).launch();
    }

    @Override
    public void onReceiveTrip(Trip trip) {
        this.trip = trip;
        // A trip with no photos closes the activity and leaves media unset.
        if (trip.getPhotos().isEmpty()) {
            finish();
        } else {
            media = trip.getPhotos();
            List<String> names = new ArrayList<String>();
            List<String> tripTitles = new ArrayList<String>();
            // The default keeps the current position across refreshes, and the loop overrides it
            // on a match with the intent's media id. E.g. photos [a, b, c] with mediaIdToShow "c"
            // give idx 2, and mediaIdToShow becomes null, so the next refresh stays where the user
            // swiped.
            int idx = photoViewer.getPosition();
            for (int i=0; i < trip.getPhotos().size(); i++) {
                if (media.get(i).media_id.equals(mediaIdToShow)) {
                    mediaIdToShow = null;
                    idx = i;
                }
                // The name and title lists get one identical entry per photo, matching the media
                // list by index.
                names.add(trip.getName());
                tripTitles.add(InfographicUtil.getTripTitle(getResources(), trip));
            }

            // Hand the new content to the viewer and jump to the selected photo; the owner flag
            // first, as the page-selected handler below shows the owner's buttons by it.
            boolean isOwner = this.trip.user.id.equals(AuthenticationManager.getCurrentUser().getId());
            photoViewer.isOwner = isOwner;
            photoViewer.media = media;
            photoViewer.tripTitles = tripTitles;
            photoViewer.tripNames = names;
            photoViewer.adapter.notifyDataSetChanged();
            photoViewer.pager.setCurrentItem(idx);
            // Invoked directly so the page handling runs for the final position even when
            // setCurrentItem lands on the page already shown.
            photoViewer.pageChangeListener.onPageSelected(photoViewer.getPosition());
            photoShareHelper.setup(this, this.trip);
            // The title shows the trip's first timestamp as a relative time.
            setTitle(Util.formatRelativeTime(this, trip.getFirstTimeStampMS()));
            // Reruns onPrepareOptionsMenu now that trip is set, showing the owner actions if they
            // apply.
            invalidateOptionsMenu();

        }
    }

    @Override
    public void onGotCachedTrip(Trip trip) {
        // A cached trip is shown at once and treated as a finished refresh; with none, a fresh
        // load is requested and the loading view stays up.
        if (trip != null) {
            onReceiveTrip(trip);
            onRefreshComplete();
        } else {
            tripFetcher.refreshTrip();
        }
    }

    @Override
    public void onError(String message) {
        // Closes any progress shown by the cover, delete or caption requests before showing the
        // error; failed likes also end here.
        EngagePopup.dismissProgress();
        popup.showError2(message);
    }

    @Override
    public void onRefreshStarted() {
    }

    @Override
    public void onRefreshComplete() {
        // Hides loading; the error view shows only when no trip has been received.
        EngagePopup.dismissProgress();
        loadingView.setVisibility(View.GONE);
        if (trip == null) {
            photoViewer.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);

        } else {
            photoViewer.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);

        }
    }
}
