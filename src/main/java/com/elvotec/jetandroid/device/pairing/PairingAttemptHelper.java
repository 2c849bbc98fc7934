/*
 * Counts consecutive pairing results of RESULT_CANCELED and, from the second one on, shows a
 * dialog offering the Bluetooth settings screen or a help URL. Any other result code resets the
 * count to zero.
 */
package com.elvotec.jetandroid.device.pairing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.util.AppNavUtil;
import com.elvotec.mobilesdk.common.Log;

public class PairingAttemptHelper {

    private static final String TAG = PairingAttemptHelper.class.getName();

    Context context;
    /**
     * Because it is static, the count is shared by every helper instance and carries over between
     * DeviceSelectActivity and DiscoveryFailedActivity for as long as the process lives.
     */
    private static int failedAttempts = 0;

    public PairingAttemptHelper(Activity hostingActivity) {
        context = hostingActivity;
    }

    public final void onPairingResult(int resultCode) {
        if (resultCode == Activity.RESULT_CANCELED) {
            failedAttempts++;
            Log.debug(TAG, "Pairing attempt: " + failedAttempts + " failed");
            // Example: the first cancel makes the count 1 and shows nothing, and the second makes
            // it 2 and shows the dialog, as does every later cancel until another result resets
            // it.
            if (failedAttempts >= 2) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder
                        .setTitle(R.string.pairing_failed_dialog_title)
                        .setMessage(R.string.pairing_failed_dialog_message)
                        .setPositiveButton(R.string.reset_pairing, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                AppNavUtil appNavUtil = AppNavUtil.create(context);
                                // The Bluetooth settings intent is set only when the created
                                // helper has a context, and launch is called either way.
                                if (appNavUtil.context != null)
                                    appNavUtil.intent = ((new Intent()).setAction(Settings.ACTION_BLUETOOTH_SETTINGS));
                                appNavUtil.launch();
                            }
                        })
                        .setNeutralButton(R.string.view_faq, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                AppNavUtil.create(context).viewUrl().launch();
                            }
                        })
                        .setNegativeButton(R.string.cancel_label, null);
                builder.show();
            }
        } else {
            failedAttempts = 0;
        }
    }

}
