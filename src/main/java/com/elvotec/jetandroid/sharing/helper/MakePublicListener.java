/*
 * Positive-button handler of the make-public dialog. It shows a progress message and asks the trip
 * edit manager to set the public share override, and the flow continues in PublicShareCallback.
 */
package com.elvotec.jetandroid.sharing.helper;

import android.content.DialogInterface;

import com.elvotec.jetandroid.R;

class MakePublicListener implements DialogInterface.OnClickListener {
	
	final TripShareHelper helper;

	MakePublicListener(TripShareHelper tripShareHelper) {
		helper = tripShareHelper;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		helper.showMessage(R.string.making_activity_public);
        helper.tripEditManager.setPublicShareOverride(true, new PublicShareCallback(helper));
	}
}
