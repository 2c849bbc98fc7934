/*
 * Informational privacy screen with a Done button. hasChanges is always false, so back never asks
 * to save, yet pressing Done still submits an edit that sets the user's privacy level to true.
 * Tapping the image calls navigateBack, which acts only in account-creation mode.
 */
package com.elvotec.jetandroid.editprofile;

import android.os.Bundle;
import android.view.View;

import com.elvotec.jetandroid.R;
import com.elvotec.mobilesdk.engageweb.UserEdit;

public class EditPrivacyActivity extends EditProfileBaseActivity {
	
	private View privacyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initContentWithSubtitle(R.layout.edit_profile_privacy, R.string.edit_profile_update_privacy, R.string.edit_profile_update_privacy_subtitle);
		
		privacyView = findViewById(R.id.image);
		privacyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navigateBack();
			}
		});
		
		// Replaces the Save or Next label set by initContentWithSubtitle.
		submitButton.setText(R.string.button_done);
	}
	
	@Override
	protected final boolean hasChanges() {
		return false;
	}

	@Override
	protected final void applyEdit(UserEdit edit) {
		edit.user.setPrivacyLevel(true);
	}
}
