/*
 * Ties the search action view to the activity's life: collapsing it closes the screen, and
 * expanding is always allowed.
 */
package com.elvotec.jetandroid.editprofile;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

class SearchLocationActivity$2 implements MenuItemCompat.OnActionExpandListener {
    final SearchLocationActivity activity;

    SearchLocationActivity$2(SearchLocationActivity searchlocationactivity) {
        super();
        activity = searchlocationactivity;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Finishes the activity. Returning false tells the menu item not to collapse.
        activity.finish();
        return false;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }
}
