/*
 * Dialog shown when the live map has no location fix. The HUD connection state, read each time the
 * dialog is created, picks one of two variants. When not connected, it offers the device location
 * settings or the HUD connection screen. When connected, it only explains that GPS is needed and
 * offers to continue. Every button closes the dialog with dismissAllowingStateLoss.
 */
package com.elvotec.jetandroid.live;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.dialog.BaseDialogFragment;
import com.elvotec.jetandroid.services.EngageHudConnectivityService;
import com.elvotec.jetandroid.util.AppNavUtil;
import com.elvotec.mobilesdk.hudconnectivity.HUDStateUpdateListener;

public class LocationUnavailableDialog extends BaseDialogFragment {
    /**
     * Used as the fragment tag when the dialog is shown.
     */
    public static final String TAG = LocationUnavailableDialog.class.getName();

    @Override
    public Dialog onCreateDialog(Bundle savedState) {
        AlertDialog dialog;

        HUDStateUpdateListener.HUD_STATE connectionState = EngageHudConnectivityService.getHudState();


        // Any state other than CONNECTED, including a null state, selects the two-button variant.
        if (connectionState != HUDStateUpdateListener.HUD_STATE.CONNECTED) {
            dialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.UI_LocRequiredTitle)
                    .setMessage(R.string.DisabledGPS)
                    .setNegativeButton(R.string.Generic_AppSetting, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            // dismissAllowingStateLoss does not throw if the host's state was
                            // already saved, which can happen once the settings screen has opened.
                            dismissAllowingStateLoss();
                        }
                    })
                    .setPositiveButton(R.string.Dialog_Connect, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            AppNavUtil.create(activity).goToHudConnection().launch();
                            dismissAllowingStateLoss();
                        }
                    })
                    .create();
        } else {
            dialog =  new AlertDialog.Builder(activity)
                    .setTitle(R.string.UI_GpsRequiredTitle)
                    .setMessage(R.string.Dialog_LocationMessage)
                    .setPositiveButton(R.string.UI_Continue, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            // This button only closes the dialog; the live screen keeps waiting
                            // for a fix.
                            dismissAllowingStateLoss();
                        }
                    }).create();
        }
        return dialog;
    }
}
