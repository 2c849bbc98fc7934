package com.elvotec.jetandroid.editprofile;

import android.os.Bundle;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.util.StatTextFormatter;
import com.elvotec.jetandroid.util.StatTextFormatter.StatString;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.LoggedInUser.UNIT_TYPE;
import com.elvotec.mobilesdk.engageweb.UserEdit;
import com.elvotec.mobilesdk.trips.model.StatType;

/**
 * Edits height. It is always stored in centimetres and only converted for display and picking.
 */
public class EditHeightActivity extends EditBiometricActivity {
	private static final String TAG = EditHeightActivity.class.getName();
	private double heightCm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initContent(R.layout.edit_profile_height, R.string.edit_profile_update_height);

		numberPicker.setHorizontal(false);

		heightCm = AuthenticationManager.getCurrentUser().getProfile().getHeight();
		Log.debug(TAG, "Saved Height: " + heightCm);

		loadUnitType();
	}

	@Override
	protected final boolean hasChanges() {
		return heightCm != AuthenticationManager.getCurrentUser().getProfile().getHeight();
	}

	@Override
	protected final void loadUnitType() {
		super.loadUnitType();
		formatter = new StatTextFormatter(unitType, StatType.HEIGHT);
		if (unitType == UNIT_TYPE.IMPERIAL) {
			// Imperial uses inch values and metric uses centimetre values. The picker's range
			// changes whenever the unit toggle flips.
			numberPicker.setRange(12, 156, 12);
		}
		else {
			numberPicker.setRange(10, 400, 10);
		}
		// Strict bounds, so an unset height of 0 gets the default of 68 in or 175 cm.
		if (heightCm > 10 && heightCm < 400) {
			// If the height is within the bounds of the number picker then use
			// that number. Otherwise load a default value.
			if (unitType == UNIT_TYPE.IMPERIAL) {
				// 0.393701 converts centimetres to inches. For example, 172.72 cm rounds to 68 in.
				numberPicker.setCurrentValue((int)Math.round(heightCm * 0.393701));
			} else {
				numberPicker.setCurrentValue((int)heightCm);
			}
		} else {
			int defaultHeight = (unitType == UNIT_TYPE.IMPERIAL) ? 68 : 175;
			numberPicker.setCurrentValue(defaultHeight);
		}
		numberPicker.setOnNumberChangeListener(this);
	}

	/**
	 * Commit changes done to height in the UI.
	 */
	@Override
	protected final void applyEdit(UserEdit edit) {
		Log.debug(TAG, "Selected Height: " + heightCm);
		edit.getProfile().height = heightCm;
	}

	/**
	 * Update the UI when the number picker value changes
	 */
	@Override
	public final void onNumberChange(int num) {
		// num is an offset from the bottom of the range. In imperial, num 56 gives 68 in, which is
		// about 172.7 cm.
		if (unitType == UNIT_TYPE.IMPERIAL) {
			// the user selected value 0 which corresponds to 12 inches;
			heightCm = (num + 12) / 0.393701;
		} else {
			// the user selected value 0 which corresponds to 10 cm;
			heightCm = num + 10;
		}
		StatString statString = formatter.format2(heightCm);
		primaryValueView.setText(statString.value);
		secondaryValueView.setText(statString.unit);
	}
}
