/*
 * Shows the profile city and lets the user replace it by opening SearchLocationActivity and taking
 * back a Place. The chosen place's description and country code go into the profile edit. Submit
 * stays disabled until a non-empty description is present.
 */
package com.elvotec.jetandroid.editprofile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.util.Place;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.UserEdit;

public class EditLocationActivity extends EditProfileBaseActivity {
	
	private TextView locationView;
	Place place;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initContentWithSubtitle(R.layout.edit_profile_location, R.string.edit_profile_update_location, R.string.edit_profile_update_location_subtitle);
		
		locationView = (TextView)findViewById(R.id.locationButton);
		
		// Starts from the stored city with an empty second argument. The country code sent by
		// applyEdit is whatever this Place holds until a search result replaces it.
		place = new Place(AuthenticationManager.getCurrentUser().getProfile().city, "");
		
		// With no current location there is nothing to save, so submit waits for a search result.
		if (place.description == null || place.description.isEmpty())
			setSubmitEnabled(false);
		
		locationView.setText(place.description);
		locationView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EditLocationActivity.this, SearchLocationActivity.class);
				// The current description is sent under the same key that the result Place is
				// later read from.
				if (place.description != null) 
					intent.putExtra("intent_extra_location_string", place.description);
				// 5149 only ties this launch to the matching check in onActivityResult.
				startActivityForResult(intent, 5149);			
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 5149) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				Place result = data.getParcelableExtra("intent_extra_location_string");
				// A null or empty description in the result is ignored, so the previous place and
				// button state stay as they were.
				if (result.description != null && !result.description.isEmpty()) {
					place = result;
					locationView.setText(place.description);					
					setSubmitEnabled(true);
				}
			}
		}
	}

	@Override
	protected final boolean hasChanges() {
		// Needs a non-empty description that differs from the stored city; a change of country
		// code alone is not counted.
		return place.description != null &&
				!place.description.isEmpty() && 
				!place.description.equals(AuthenticationManager.getCurrentUser().getProfile().city);
	}

	@Override
	protected final void applyEdit(UserEdit edit) {
		edit.getProfile().city = place.description;
		edit.getProfile().iso = place.countryCode;
	}
}
