package com.elvotec.jetandroid.editprofile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.dialog.EngagePopup;
import com.elvotec.jetandroid.models.Profile;
import com.elvotec.jetandroid.util.CircleTransform;
import com.elvotec.jetandroid.util.PhotoCaptureHelper;
import com.elvotec.jetandroid.util.PhotoLoader;
import com.elvotec.jetandroid.util.Util;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.AuthenticationManagerCallbacks.OnLoggedInUserChangedListener;
import com.elvotec.mobilesdk.engageweb.LoggedInUser;
import com.elvotec.mobilesdk.engageweb.UserEdit;

import java.util.List;

/**
 * Uploads a new profile photo through its own call instead of through the UserEdit fields.
 */
public class EditProfilePhotoActivity extends EditProfileBaseActivity implements PhotoCaptureHelper.OnBitmapReturnedListener {
	
	private static final String TAG = EditProfilePhotoActivity.class.getName();
		
	// View cache
	private ImageView photoView;
	// Member values
	Bitmap photo;

	PhotoCaptureHelper photoHelper;
    private EngagePopup uploadPopup;
    /**
     * While uploading is true, finish and navigateBack do nothing, so the screen stays open until
     * the upload callback.
     */
    boolean uploading = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initContent(R.layout.edit_profile_photo, R.string.edit_profile_update_photo);

	    photoHelper = new PhotoCaptureHelper(this, this);
	    photoHelper.cropPhoto = true;
		
		photoView = (ImageView) findViewById(R.id.profile_photo);
		photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                photoHelper.showPickerDialog();
			}
		});
		
		updatePhotoView();
	}
	
	@Override
	protected final boolean hasChanges() {
		// Only a newly picked photo counts as a change.
		return photo != null;
	}

	@Override
	protected final void applyEdit(UserEdit edit) {
		if (photo != null && !photo.isRecycled()) {
			String photoDataString = Util.encodeBitmapToBase64(photo);
			uploading = true;
	        // This listener replaces the base class callback for the photo. On success it clears
	        // the photo cache, so the new picture is loaded.
	        AuthenticationManager.updateProfilePicture(photoDataString, "image/jpg", new OnLoggedInUserChangedListener() {
				@Override
				public void onError(String error) {
					dismissPopup();
					uploading = false;
					new EngagePopup(EditProfilePhotoActivity.this).showError(error);
				}
	
				@Override
				public void onLoggedInUserChanged(LoggedInUser user) {
					dismissPopup();
					// The bitmap is recycled only after a successful upload. Later code checks
					// isRecycled before using it.
					photo.recycle();
					uploading = false;
					PhotoLoader.clearPhotoCache(EditProfilePhotoActivity.this);
					Profile.updateFrom(user);
					navigateBack();
				}
	        });
	        uploadPopup = new EngagePopup(this);
	        uploadPopup.showProgress(null, getResources().getString(R.string.edit_profile_update_photo_action), false);
		}
	}
	
	
	private void updatePhotoView() {
		CircleTransform circleTransform = new CircleTransform(this, (byte) 0);
		if (photo != null && !photo.isRecycled()) {
			// Transform a copy so the original bitmap stays untouched
			Bitmap bitmap = photo.copy(photo.getConfig(), true);
			photoView.setImageBitmap(circleTransform.transform(bitmap));
		} else {
			// With no new photo, the current profile picture is loaded from its URL.
			String url = AuthenticationManager.getCurrentUser().getProfileUrl();
			Log.debug(TAG, url);
	        PhotoLoader
				.createRequestCreator(EditProfilePhotoActivity.this, url)
				.placeholder(R.drawable.rifletype_thumbnail_profile_default)
				.transform(circleTransform)
				.into(photoView,null);
		}
	}

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The capture helper's state is kept across activity recreation.
        photoHelper.restoreState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        photoHelper.saveState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery results are forwarded to the helper, which calls onImagesReturned.
        photoHelper.handleActivityResult(requestCode, resultCode, data);
    }
    
    final void dismissPopup() {
        if (uploadPopup != null)
            EngagePopup.dismissProgress();
    }

	@Override
	public void onPause() {
		super.onPause();
		dismissPopup();
	}

	@Override
	public final void onImagesReturned(List<String> photoPaths) {
        // Expects at least one path and uses only the first. The bitmap is oriented, then reduced
        // to a thumbnail before display and upload.
        photo = Util.extractThumbnail(PhotoCaptureHelper.loadOrientedBitmap(this, photoPaths.get(0)));
        updatePhotoView();
	}
	
	@Override
	public void finish() {
		// Blocks every finish during an upload, including the base class's finish after a save.
		if (!uploading) {
			super.finish();
		}
	}

	@Override
	protected final void navigateBack() {
		if (!uploading) {
	    	if (accountCreationMode){
	    		super.navigateBack();
	    	}
	    	else {
	    		finish();
	    	}
	    }
	}
}
