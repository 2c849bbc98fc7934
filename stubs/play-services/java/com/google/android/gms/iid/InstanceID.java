// Stand-in for Google Play services: com.google.android.gms.iid.InstanceID. There is no token
// server: the token is made from this install's id and the sender id, and stays the same until the
// app's data is cleared.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
    private final SharedPreferences store;

    private InstanceID(Context context) {
        store = context.getApplicationContext().getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
    }

    /** Every instance reads the same store, so a new one each time is as good as a kept one. */
    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    /** This install's id, made on first use. */
    public String getId() {
        synchronized (InstanceID.class) {
            String id = store.getString("id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                store.edit().putString("id", id).commit();
            }
            return id;
        }
    }

    /** Blocking, like the real call, so it refuses the main thread. */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new IOException("MAIN_THREAD");
        }
        return getId() + ":" + scope + ":" + authorizedEntity;
    }

    public String getToken(String authorizedEntity, String scope) throws IOException {
        return getToken(authorizedEntity, scope, null);
    }
}
