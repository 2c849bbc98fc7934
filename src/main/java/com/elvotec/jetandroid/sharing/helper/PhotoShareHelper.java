/*
 * Extends the trip share with a photo. uploadMobileShare posts the share parameters,
 * EngageCallback receives the photo URL, loadSharePhoto downloads it into a BitmapTarget, and that
 * target writes the file and calls shareTrip. The inherited chooser then uses this class's
 * buildShareIntent, which attaches the file when one exists. BitmapTarget sets photoFile and
 * photoUrl, and buildShareIntent reads them.
 */
package com.elvotec.jetandroid.sharing.helper;

import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.sharing.MobileShareParams;
import com.elvotec.jetandroid.util.PhotoLoader;
import com.elvotec.mobilesdk.engageweb.EngageWebClient;
import com.elvotec.mobilesdk.engageweb.EngageWebClientRequest;
import com.elvotec.mobilesdk.trips.model.Trip;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PhotoShareHelper extends TripShareHelper {
	final static String logTag = PhotoShareHelper.class.getName();
	File photoFile;
	String photoUrl;
	/**
	 * Kept in a field because Picasso holds targets only weakly; without this reference the target
	 * could be collected before the download finishes.
	 */
	private Target photoTarget;
	
	public final void uploadMobileShare(MobileShareParams shareParams) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("stat_type", shareParams.statType.key);
		params.put("media_id", shareParams.text);
		params.put("bounding_box[x0]", "0");
		params.put("bounding_box[x1]", "612");
		// The y range runs from flags to flags plus 320, so flags 100 gives 100 to 420, while x
		// spans 0 to 612.
		params.put("bounding_box[y0]", String.valueOf(shareParams.flags));
		params.put("bounding_box[y1]", String.valueOf(shareParams.flags + 320));
		
		showMessage(R.string.building_trip_url);		
		new EngageWebClient(new EngageCallback(this)).sendRequest(EngageWebClientRequest.HTTP_METHOD.POST, 
				String.format("/trips/%s/mobile_share.json", trip.id), params);
	}

	public final void loadSharePhoto(String url) {
		photoTarget = new BitmapTarget(this, url);
		RequestCreator requestCreator = PhotoLoader.createRequestCreator(context, url);
		// Both caches are skipped, so each share fetches the photo fresh from the URL.
		requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
		requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
		requestCreator.into(photoTarget);
	}
	
	@Override
	protected final String getShareTitle() {
		return "Share Photo";
	}

	@Override
	protected final Intent buildShareIntent(Trip trip) {
		Intent shareIntent = super.buildShareIntent(trip);
		// Without a written photo the intent stays the parent's plain-text trip share.
		if (photoFile != null) {
			shareIntent.setType("image/*");
			// A content:// URI through the app's FileProvider; the chosen app may read it.
			shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photoFile));
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			shareIntent.putExtra("FacebookShareActivity.EXTRA_PHOTO_URL_FOR_FACEBOOK", photoUrl);
		}
		return shareIntent;
	}

}
