/*
 * Receives the photo download that PhotoShareHelper.loadSharePhoto starts. While loading it shows
 * a preparing message. On success it writes the bitmap as a JPEG temp file in the external cache,
 * stores the file and URL on the helper and restarts the share flow through shareTrip. On failure
 * it reports an error to the listener and closes the progress popup.
 */
package com.elvotec.jetandroid.sharing.helper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.dialog.EngagePopup;
import com.elvotec.mobilesdk.common.Log;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class BitmapTarget implements Target {
	final PhotoShareHelper helper;
	final String url;

	BitmapTarget(PhotoShareHelper photoShareHelper, String url) {
		this.helper = photoShareHelper;
		this.url = url;
	}

	@Override
	public final void onPrepareLoad(Drawable placeHolderDrawable) {
		Log.debug(PhotoShareHelper.logTag, "onPrepareLoad ");
		helper.showMessage(R.string.preparing_photo);
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
		Log.debug(PhotoShareHelper.logTag, "onBitmapLoaded ");
		Log.debug(PhotoShareHelper.logTag, "sharePhoto ");
		// The URL is stored before the write so buildShareIntent can pass it on as the image URL
		// for the Facebook path.
		helper.photoUrl = url;
		if (bitmap != null) {
			File file = null;
			try {
				// createTempFile adds a generated middle part to the name, so repeated shares
				// write to separate files.
				file = File.createTempFile("temporary_file", ".jpg", helper.context.getExternalCacheDir());
				FileOutputStream outputStream = new FileOutputStream(file);
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
				} finally {
					outputStream.close();
				}
				helper.photoFile = file;
			} catch (IOException exception) {
				if (file != null) {
					file.delete();
				}
				Log.info(PhotoShareHelper.logTag, exception.getMessage(), exception);
				helper.shareListener.onError("Error preparing the photo for share");
				EngagePopup.dismissProgress();
				return;
			} 
			// Runs only after the photo file was written.
			helper.shareTrip();
			EngagePopup.dismissProgress();
		}
	}

	@Override
	public final void onBitmapFailed(Drawable errorDrawable) {
		Log.debug(PhotoShareHelper.logTag, "onBitmapFailed ");
		helper.shareListener.onError("Error loading the photo for share");
		EngagePopup.dismissProgress();
	}
}
