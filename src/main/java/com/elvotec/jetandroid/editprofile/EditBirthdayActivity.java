/*
 * Lets the user pick a birthday from a picker capped at thirteen years before today. The picker
 * starts at the saved profile birthday, or at 1 January 1980 when none is saved. The picked day is
 * rebuilt as a Date to compare with the saved one. On submit it is formatted with the profile's
 * birthday format.
 */
package com.elvotec.jetandroid.editprofile;

import android.os.Bundle;
import android.widget.DatePicker;

import com.elvotec.jetandroid.R;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.UserEdit;
import com.elvotec.mobilesdk.engageweb.UserProfile;

import java.util.Calendar;
import java.util.Date;

public class EditBirthdayActivity extends EditProfileBaseActivity {
	
	private static final String TAG = EditBirthdayActivity.class.getName();

	private DatePicker datePicker;

	private Date savedBirthday;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initContent(R.layout.edit_profile_birthday, R.string.edit_profile_update_birthday);
		
		datePicker = (DatePicker) findViewById(R.id.date_picker);
		
		Calendar maxDate = Calendar.getInstance();
		// Subtracts thirteen years from now, so the newest selectable day is today's day and month
		// thirteen years back.
		maxDate.add(Calendar.YEAR,-13);
		datePicker.setMaxDate( maxDate.getTimeInMillis());
		
		savedBirthday = AuthenticationManager.getCurrentUser().getProfile().getBirthdayDate();
		if (savedBirthday != null) {
			// Date stores years since 1900 and zero-based months; DatePicker also uses zero-based
			// months, so only the year needs shifting.
			int year = savedBirthday.getYear() + 1900;
			int month = savedBirthday.getMonth();
			int day = savedBirthday.getDate();
			datePicker.updateDate(year, month, day);
			Log.debug(TAG , "Saved birthday is: "+ savedBirthday.toString());
		}
		else {
			datePicker.updateDate(1980, 0, 1);
		}
	}

	@Override
	protected final boolean hasChanges() {
		// Date.equals compares exact instants and the selection is built at local midnight. A null
		// saved birthday always counts as a change.
		return !getSelectedDate().equals(savedBirthday);
	}

	@Override
	protected final void applyEdit(UserEdit edit) {
		Date birthday = getSelectedDate();
		Log.debug(TAG, "User selected: " + birthday.toString());
		// Only the formatted string goes into the edit; the Date itself is not stored.
		edit.getProfile().birthday = UserProfile.birthdayFormat.format(birthday);
	}
	
    // Builds the date currently selected in the picker
	@SuppressWarnings("deprecation")
	private Date getSelectedDate() {
		// Reverses the 1900 offset applied in onCreate; for example, picker year 1980 becomes 80
		// for the Date constructor.
		int year = datePicker.getYear() - 1900;
		int month = datePicker.getMonth();
		int day = datePicker.getDayOfMonth();
		return new Date(year, month, day);
	}
}
