/*
 * Result of the make-public request. On success it marks the local trip as overridden, so later
 * shareTrip calls skip the dialog for non-private trips, and then opens the chooser. On error it
 * reports the message.
 */
package com.elvotec.jetandroid.sharing.helper;

import com.elvotec.jetandroid.dialog.EngagePopup;
import com.elvotec.mobilesdk.engageweb.SimpleWebCallback;

class PublicShareCallback extends SimpleWebCallback {
	final TripShareHelper helper;

	PublicShareCallback(TripShareHelper shareHelper) {
		helper = shareHelper;
	}

	@Override
    public final void onSucceeded() {
    	helper.trip.publicShareOverride = true;
    	EngagePopup.dismissProgress();
        helper.showShareChooser();
    }

	@Override
	public void onError(String message) {
		EngagePopup.dismissProgress();
		if (helper.shareListener != null) {
			helper.shareListener.onError(message);
		}
	}
}
