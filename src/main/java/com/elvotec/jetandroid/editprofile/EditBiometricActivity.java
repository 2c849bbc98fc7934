/*
 * Shared base for profile screens that edit a number with a unit. After the layout is built, it
 * wires the value labels, a metric/imperial toggle and a number picker. Flipping the toggle writes
 * the unit choice straight onto the current user and then calls loadUnitType. Subclasses override
 * loadUnitType to rebuild the picker range and formatter for the new unit.
 */
package com.elvotec.jetandroid.editprofile;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.util.StatTextFormatter;
import com.elvotec.jetandroid.views.UnitsToggleView;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.LoggedInUser.UNIT_TYPE;

/**
 * Subclasses get picker changes through the EngageNumberPicker listener interface declared here,
 * and must still supply hasChanges and applyEdit.
 */
public abstract class EditBiometricActivity extends EditProfileBaseActivity implements EngageNumberPicker$OnNumberChangeListener{
	
    private static final String TAG = EditBiometricActivity.class.getName();
    
    protected TextView primaryValueView;
	protected TextView secondaryValueView;
	protected UnitsToggleView unitsToggle;
	protected EngageNumberPicker numberPicker;
	protected StatTextFormatter formatter;
	/**
	 * Cached copy of the current user's unit type; only loadUnitType refreshes it.
	 */
	protected UNIT_TYPE unitType;

	@Override
	public final void initContent(int resId, int titleResId) {
		super.initContent(resId, titleResId);
		
		primaryValueView = (TextView) findViewById(R.id.primary_value);
		secondaryValueView = (TextView) findViewById(R.id.secondary_value);
		
		unitsToggle = (UnitsToggleView) findViewById(R.id.units_toggle);
		// Checked means metric, so any unit type other than IMPERIAL, including null, starts the
		// toggle checked.
		unitsToggle.setChecked(AuthenticationManager.getCurrentUser().unitType != UNIT_TYPE.IMPERIAL);
		// setChecked runs before this listener is attached, so the initial state does not trigger
		// loadUnitType.
		unitsToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					AuthenticationManager.getCurrentUser().unitType = UNIT_TYPE.METRIC;
				}
				else {
					AuthenticationManager.getCurrentUser().unitType = UNIT_TYPE.IMPERIAL;
				}
				loadUnitType();
			}
		});
		numberPicker = (EngageNumberPicker) findViewById(R.id.number_picker);
	}
	
	/**
	 * Subclass overrides call this first so unitType is current before they rebuild their
	 * formatter and picker range.
	 */
	protected void loadUnitType() {
		unitType = AuthenticationManager.getCurrentUser().unitType;
	}	
}
