/*
 * Screen where the user searches for a place by name and returns the chosen one. onCreate wires
 * the result list to a place adapter. onCreateOptionsMenu opens the search field at once and can
 * prefill it from the intent. A tapped place is kept in selectedPlace while its country code is
 * fetched. onCountryCode then returns that place as the activity result and finishes.
 */
package com.elvotec.jetandroid.editprofile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.elvotec.jetandroid.BaseActivity;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.util.Place;
import com.elvotec.jetandroid.util.PlaceSearchUtil;
import com.elvotec.jetandroid.util.PlaceSearchUtil;

public class SearchLocationActivity extends BaseActivity implements PlaceSearchUtil.CountryCodeHttpCallback {
	private ListView listView;
	PlacesAutoCompleteAdapter adapter;
	PlaceSearchUtil placeSearchUtil;
	Place selectedPlace;
	private SearchView searchView;
	
	/**
	 * Turns true once a query reaches 3 characters and stays true.
	 */
	boolean searchEnabled = false;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile_location_layout);

        listView = (ListView) findViewById(R.id.location_list);
        // This activity is the callback, so fetchCountryCode results arrive in onCountryCode. The
        // adapter uses its own PlaceSearchUtil.
        placeSearchUtil = new PlaceSearchUtil(getApplicationContext(), this);
        adapter = new PlacesAutoCompleteAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SearchLocationActivity$1(this));
    }
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_place_menu, menu);

        MenuItem searchMenuItem = menu.findItem(R.id.menu_search);

        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new SearchLocationActivity$2(this));

        // Expanded at once so the field is open when the screen appears. Collapsing it finishes
        // the activity.
        MenuItemCompat.expandActionView(searchMenuItem);

        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setQueryHint(getString(R.string.location_search_hint));
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new SearchLocationActivity$3(this));

        String searchQuery = getIntent().getStringExtra("intent_extra_location_string");
        // The query listener is set first, so this prefill goes through onQueryTextChange and
        // filters if it has at least 3 characters.
        if(searchQuery!=null) searchView.setQuery(searchQuery, false);

        return super.onCreateOptionsMenu(menu);
    }
	
	@Override
	public final void onCountryCode(String countryCode)
    {
        // selectedPlace must already be set by a list click.
        selectedPlace.countryCode = countryCode;
        // A place with a null or empty description is not returned, and the screen stays open.
        if (selectedPlace.description != null && selectedPlace.description.isEmpty() == false) {
            Intent result = new Intent();
            // Same key as the incoming query string, but here it carries the Place.
            result.putExtra("intent_extra_location_string", selectedPlace);
            setResult(RESULT_OK, result);
            finish();
        }
    }
}
