// Stand-in for the Facebook SDK: com.facebook.FacebookSdk. Initialising keeps the application
// context; there is no Facebook service to reach.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
