// Stand-in for Google Play services GCM: com.google.android.gms.gcm.GcmReceiver, the manifest's
// receiver of push broadcasts. As the library does, it hands each RECEIVE broadcast on to this
// package's service that filters for the same action (the app's GcmListenerService).
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class GcmReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        startWakefulService(context, new Intent(intent).setComponent(null).setPackage(context.getPackageName()));
    }
}
