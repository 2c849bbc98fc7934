/*
 * Sends the search text to the adapter's filter. Typing starts filtering only once the text
 * reaches 3 characters, and a submit always filters.
 */
package com.elvotec.jetandroid.editprofile;

import android.support.v7.widget.SearchView;

class SearchLocationActivity$3 implements SearchView.OnQueryTextListener {
    final SearchLocationActivity activity;

    SearchLocationActivity$3(SearchLocationActivity searchlocationactivity) {
        super();
        activity = searchlocationactivity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        activity.adapter.getFilter().filter(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // For example, "Ro" is ignored and "Rom" turns searching on. The flag never turns off, so
        // a later "Ro" is filtered too.
        if (newText != null && newText.length() >= 3) {
            activity.searchEnabled = true;
        }
        if (activity.searchEnabled) {
            activity.adapter.getFilter().filter(newText);
        }
        return false;
    }
}
