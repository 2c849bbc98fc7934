package com.elvotec.mobilesdk;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Base of the SDK's services: a bound client gets the service itself through its LocalBinder.
 */
public abstract class EngageSdkService extends Service {

    public class LocalBinder extends Binder {
        public EngageSdkService service = EngageSdkService.this;
    }

    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
