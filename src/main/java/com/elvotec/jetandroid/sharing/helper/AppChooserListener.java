/*
 * Handles a tap in the share chooser list: it takes the app at the tapped position, points the
 * share intent at that app's activity and starts it, then reports the app's label to the listener.
 * The list must be the same sorted list the chooser adapter displays, so that positions match.
 */
package com.elvotec.jetandroid.sharing.helper;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.elvotec.mobilesdk.common.Log;

import java.util.List;

class AppChooserListener implements DialogInterface.OnClickListener {
	final TripShareHelper helper;
	final List resolvedApps;
	final Intent shareIntent;

	AppChooserListener(TripShareHelper tripShareHelper, List resolveList, Intent intent) {
		helper = tripShareHelper;
		resolvedApps = resolveList;
		shareIntent = intent;
	}

	@Override
	public void onClick(DialogInterface dialog, int position) {
		ResolveInfo info = (ResolveInfo) resolvedApps.get(position);
		ActivityInfo activityInfo = info.activityInfo;
		shareIntent.setClassName(activityInfo.packageName, activityInfo.name);
		Log.debug(TripShareHelper.logTag, "App selected for share: " + activityInfo.packageName);
		
		// For this one fixed package, the intent's extras, including the trip and photo URLs, go
		// to FacebookShareActivity instead of to the chosen app.
		if ("com.facebook.katana".equals(activityInfo.packageName)) {
			helper.context.startActivity(new Intent(helper.context, FacebookShareActivity.class).putExtras(shareIntent.getExtras()));
		} else {
			helper.context.startActivity(shareIntent);
		}
		
		if (helper.shareListener != null) {
			helper.shareListener.onShared(activityInfo.loadLabel(helper.context.getPackageManager()).toString());
		}
	}
}
