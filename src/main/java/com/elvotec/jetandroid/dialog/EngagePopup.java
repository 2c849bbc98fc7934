/*
 * Shows one progress dialog and one toast for any caller that holds a Context. Both live in static
 * fields, so every EngagePopup instance shares them. A second showProgress call while the dialog
 * is up retitles that dialog instead of opening another. The static dismissProgress closes
 * whichever dialog is showing. The toast methods cancel the previous toast before showing a new
 * one, so messages replace each other rather than queue.
 */
package com.elvotec.jetandroid.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.elvotec.mobilesdk.common.Log;

public class EngagePopup {
    /**
     * Shared by all instances; it stays null until showProgress first runs with a non-null
     * context.
     */
    private static AlertDialog dialog;    
    private static Toast toast;    
    private static final String TAG = EngagePopup.class.getName();
    private Context context;

    public EngagePopup(Context context) {
        this.context = context;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Progress dialog
    ///////////////////////////////////////////////////////////////////////////
    public final void showProgress(String title, String message, boolean cancelable) {
        // Reusing the visible dialog means repeated calls update its text instead of stacking
        // several dialogs.
        if ((dialog != null) && dialog.isShowing()) {
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setCancelable(cancelable);
        } else {
            if (context != null) {
                dialog = ProgressDialog.show(context, title, message, true, cancelable);
            }
        }       
    }

    public static void dismissProgress() {
        if ((dialog != null) && dialog.isShowing()) {
    		// An IllegalArgumentException from dismiss is logged at info level and swallowed, so
    		// callers never see it.
    		try{
    			dialog.dismiss();
    		} catch(IllegalArgumentException e) {
    	   		 Log.info(TAG, e.getMessage(),e);
    		}
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Toast
    ///////////////////////////////////////////////////////////////////////////
    public final synchronized void showError2(String error) {
        // When called off the main thread, nothing is shown or cancelled; the call only logs an
        // error.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Log.error(TAG, "showError() must be called from the UI thread!");
        } else {
            if (toast != null) {
                toast.cancel();
            }

            // A null context or a null or empty message shows nothing, but the previous toast has
            // already been cancelled.
            if (context != null && error != null && !error.isEmpty()) {
                toast = Toast.makeText(context, error, Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }

    public final synchronized void showInfo2(String info) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Log.error(TAG, "showInfo() must be called from the UI thread!");
        } else {
            if (toast != null) {
                toast.cancel();
            }

            if (context != null && info != null && !info.isEmpty()) {
                toast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }
}
