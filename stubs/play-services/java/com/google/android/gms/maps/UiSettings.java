// Stand-in for Google Play services maps: com.google.android.gms.maps.UiSettings. The app only fetches
// it, so it has no members.
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {
    }
}
