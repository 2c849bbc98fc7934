/*
 * Cancel listener for the Play services error dialog: cancelling the dialog finishes the activity
 * that showed it.
 */
package com.elvotec.jetandroid;

import android.content.DialogInterface;

class LauncherActivity$2 implements DialogInterface.OnCancelListener{

	final LauncherActivity activity;

	LauncherActivity$2(final LauncherActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		this.activity.finish();
	}

}
