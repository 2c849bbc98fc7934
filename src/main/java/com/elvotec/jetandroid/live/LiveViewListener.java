/*
 * Actions from the live status card that its host fragment handles: tracking toggle, friend count,
 * location button and menu items.
 */
package com.elvotec.jetandroid.live;

import android.view.MenuItem;

public interface LiveViewListener {
    void onTrackingToggled(boolean enabled);

    void onFriendsClicked();

    void onLocationButtonClicked();

    void onMenuItemSelected(MenuItem item);
}
