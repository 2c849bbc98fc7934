// Stand-in for Google Play services analytics (com.google.android.gms.analytics.Tracker): takes
// hits and records nothing; no Google server is reached.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    Tracker() {
    }

    public void send(Map<String, String> params) {
    }
}
