/*
 * Two-option gender picker. Tapping either label restyles both labels and records "male" or
 * "female" in the gender field, which applyEdit copies into the profile edit. The stored profile
 * gender picks the starting option. Anything other than a case-insensitive "female", including
 * null, is shown as male.
 */
package com.elvotec.jetandroid.editprofile;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.UserEdit;

public class EditGenderActivity extends EditProfileBaseActivity {
	
	// View cache
	private TextView maleView, femaleView;
	// Member values
	private String gender;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContentWithSubtitle(R.layout.edit_profile_gender, R.string.edit_profile_update_gender, R.string.edit_profile_update_gender_subtitle);
        maleView = (TextView)findViewById(R.id.male);
        maleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setMale();
			}
		});
        femaleView = (TextView)findViewById(R.id.female);
        femaleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setFemale();
			}
		});
        
		// gender holds the stored value only briefly; setMale or setFemale then overwrite it with
		// a lowercase literal, so it is never null after onCreate.
		gender = AuthenticationManager.getCurrentUser().getProfile().gender;
		if (gender == null || !gender.equalsIgnoreCase("female")) {
			setMale();
		} else {
			setFemale();
		}
	}

	@Override
	protected final boolean hasChanges() {
		// Case-sensitive check against the stored value. A null stored gender, or one such as
		// "Female" that differs only in case, reports a change even when the same option is shown.
		return !gender.equals(AuthenticationManager.getCurrentUser().getProfile().gender);
	}

	/**
	 * Method which sets the gender toggle to male
	 */
	final void setMale() {
        // The selected option gets 75 percent white text and its selected top drawable; the other
        // gets 50 percent and the unselected drawable. setFemale mirrors this.
        femaleView.setTextColor(getResources().getColor(R.color.white_50_percent));
        maleView.setTextColor(getResources().getColor(R.color.white_75_percent));
        // Only the top drawable is set; passing 0 for the other sides leaves them without a
        // drawable.
        maleView.setCompoundDrawablesWithIntrinsicBounds(
        			0, 
        			R.drawable.ic_gender_male_selected,
        			0, 
        			0);
        femaleView.setCompoundDrawablesWithIntrinsicBounds(
				0, 
				R.drawable.ic_gender_female_unselected,
				0, 
				0);
		gender = "male";	
	}
	
	/**
	 * Method which sets the gender toggle to female
	 */
	final void setFemale() {
        femaleView.setTextColor(getResources().getColor(R.color.white_75_percent));
        maleView.setTextColor(getResources().getColor(R.color.white_50_percent));
        maleView.setCompoundDrawablesWithIntrinsicBounds(
				0, 
				R.drawable.ic_gender_male_unselected,

				0, 
				0);
	    femaleView.setCompoundDrawablesWithIntrinsicBounds(
				0, 
				R.drawable.ic_gender_female_selected,
				0, 
				0);
        gender = "female";	
	}

	@Override
	protected final void applyEdit(UserEdit edit) {
		// Sends the lowercase literal set by the last toggle.
		edit.getProfile().gender = gender;
	}
}
