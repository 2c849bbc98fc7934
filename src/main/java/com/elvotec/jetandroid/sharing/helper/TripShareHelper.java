/*
 * Drives sharing of a trip: setup stores the activity and trip, shareTrip decides whether the trip
 * must first be made public, and showShareChooser lists in a dialog the apps that accept the share
 * intent. AppChooserListener handles picking an app. The make-public path goes through
 * MakePublicListener and PublicShareCallback before returning to showShareChooser. Subclasses
 * change the dialog title and intent through getShareTitle and buildShareIntent. setup has to be
 * called before the other methods, since it creates the popup and edit manager they use.
 */
package com.elvotec.jetandroid.sharing.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ArrayAdapter;

import com.elvotec.jetandroid.dialog.EngagePopup;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.EngageWebClient;
import com.elvotec.mobilesdk.trips.TripEditManager;
import com.elvotec.mobilesdk.trips.model.Trip;

import java.util.Collections;
import java.util.List;

public class TripShareHelper {
	
	final static String logTag = TripShareHelper.class.getName();
	protected Context context;
	protected Trip trip;
	protected TripShareHelper$MobileShareListener shareListener;
	TripEditManager tripEditManager;
	private EngagePopup engagePopup;
	
	public final void setup(Activity activity, Trip trip) {
		this.context = activity;
		this.trip = trip;
		engagePopup = new EngagePopup(activity);
		tripEditManager = new TripEditManager(trip);
	}
	
	public final void setShareListener(TripShareHelper$MobileShareListener mobileShareListener) {
		shareListener = mobileShareListener;
	}
	
	public final void shareTrip() {
		
		// Without setup both fields are null and nothing is shown.
		if (trip == null || context == null) return;
		
		Log.debug(logTag, "shareTrip ");

		// Private trips always ask; others ask only when the user's profile is not public and
		// publicShareOverride is unset.
		boolean askMakeThisActivityPublic = true;
		
		if (!trip.privateFlag) {
			if(AuthenticationManager.getCurrentUser().isPrivacyPublic()) {
				askMakeThisActivityPublic = false;
			} else  {
				askMakeThisActivityPublic = !trip.publicShareOverride;
			}
		}
		
		// Cancel only closes the dialog, and nothing is reported to the listener.
		if (askMakeThisActivityPublic) {
			Log.debug(logTag, "showMakePublicDialog ");
			new AlertDialog.Builder(context)
			.setTitle("Share Activity")
			.setMessage("The privacy setting for this Activity does not allow sharing.\nDo you want to make this Activity public?")
			.setPositiveButton("Make Public", new MakePublicListener(this))
			.setNegativeButton("Cancel", null)
			.show();
		} else {
			showShareChooser();
		}
	}
	
	protected final void showMessage(int messageID) {
		// Any popup already showing is closed first, so the new message replaces the old one.
		EngagePopup.dismissProgress();
		engagePopup.showProgress(null, context.getString(messageID), true);
	}
	
	final void showShareChooser() {
		Log.debug(logTag, "showShareChooser ");
		
		Intent intent = buildShareIntent(trip);
		List<ResolveInfo> resolveList = context.getPackageManager().queryIntentActivities(intent, 0);
		// The list is sorted in place, and the same list object goes to both the adapter and the
		// click listener, so a tapped position maps to the app shown there.
		Collections.sort(resolveList, new SocialNetworkComparator());
		ArrayAdapter<ResolveInfo> adapter = new ChooserArrayAdapter(context, resolveList);

		new AlertDialog.Builder(context)
		.setTitle(getShareTitle())
	    .setAdapter(adapter, new AppChooserListener(this, resolveList, intent)).show();
	}

	protected String getShareTitle() {
		return "Share Activity";
	}

	protected Intent buildShareIntent(Trip trip) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		String sport = "activity";
		switch (trip.sportId) {
			case SKIING:
				sport = "day on the hill";
				break;
			case CYCLING:
				sport = "ride";
				break;
			case RUNNING:
				sport = "run";
				break;
			default:
				break;
		}

		// For a CYCLING trip with id 42 the text reads "Check out my ride" and ends in the base
		// URL plus /trips/42; sports not listed in the switch use "activity".
		shareIntent.putExtra(Intent.EXTRA_TEXT, "Check out my "+ sport + " using my Recon HUD " + buildTripUrl(trip.id));
		shareIntent.putExtra("FacebookShareActivity.EXTRA_TRIP_URL_FOR_FACEBOOK", buildTripUrl(trip.id));
		return shareIntent;
	}

	/**
	 * Joins the web client's base URL with the trip path; id 42 gives the base URL followed by
	 * /trips/42.
	 */
	private static String buildTripUrl(String tripId) {
		return EngageWebClient.getBaseUrl() + "/trips/" + tripId;
	}

}
