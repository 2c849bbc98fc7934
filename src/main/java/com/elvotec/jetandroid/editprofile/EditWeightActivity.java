/*
 * Lets the user pick a body weight on a horizontal number picker and keeps the pick as kilograms
 * in the weight field. onCreate reads the saved profile weight before it calls loadUnitType,
 * because loadUnitType uses that weight to choose where the picker starts. Every picker change
 * rebuilds weight from the picker position. hasChanges compares weight with the profile, and
 * applyEdit copies it into a UserEdit.
 */
package com.elvotec.jetandroid.editprofile;

import android.os.Bundle;
import android.os.Handler;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.util.StatTextFormatter;
import com.elvotec.jetandroid.util.StatTextFormatter;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.LoggedInUser;
import com.elvotec.mobilesdk.engageweb.UserEdit;
import com.elvotec.mobilesdk.trips.model.StatType;

public class EditWeightActivity extends EditBiometricActivity {
    private static final String TAG = EditWeightActivity.class.getName();

    /**
     * In kilograms. It starts as the saved profile weight and is replaced on each picker change.
     */
    private double weight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent(R.layout.edit_biometric_content, R.string.edit_biometric_weight_description);
        numberPicker.setHorizontal(true);
        weight = AuthenticationManager.getCurrentUser().getProfile().getWeight();
        Log.debug(TAG, "Saved weight: " + weight);
        loadUnitType();
    }

    @Override
    protected final void loadUnitType() {
        super.loadUnitType();
        // Rebuilt for the current unit type, because onNumberChange formats with it.
        formatter = new StatTextFormatter(unitType, StatType.WEIGHT);
        // Range: 20Lb-1000Lb or 10Kg-450Kg
        if (unitType == LoggedInUser.UNIT_TYPE.IMPERIAL) {
            numberPicker.setRange(20, 1000, 10);
        } else {
            numberPicker.setRange(10, 450, 10);
        }
        // Check if saved weight is valid
        if (weight > 10.0 && weight < 450.0) {
            if (unitType == LoggedInUser.UNIT_TYPE.IMPERIAL) {
                numberPicker.setCurrentValue((int) Math.round(weight * 2.20462));
            } else {
                numberPicker.setCurrentValue((int) weight);
            }
        }
        // Set default value
        else {
            // Used when the saved weight is outside the open interval (10, 450), for example 0.0
            // or exactly 450.0.
            int defaultWeight;
            if (unitType == LoggedInUser.UNIT_TYPE.IMPERIAL) {
                defaultWeight = 176;
            } else {
                defaultWeight = 80;
            }
            numberPicker.setCurrentValue(defaultWeight);
        }
        // The listener is attached only after the range and start value are set.
        numberPicker.setOnNumberChangeListener(this);
    }

    @Override
    protected final boolean hasChanges() {
        // An exact double comparison with the weight stored in the profile.
        return weight != AuthenticationManager.getCurrentUser().getProfile().getWeight();
    }

    @Override
    protected final void applyEdit(UserEdit userEdit) {
        Log.debug(TAG, "Selected weight: " + weight);
        userEdit.getProfile().weight = weight;
    }

    @Override
    public final void onNumberChange(int newValue) {
        // newValue is the zero-based picker position, not the shown label, so the range minimum is
        // added back. Imperial position 136 gives 156 lb, and 156 / 2.20462 ≈ 70.76 kg. Metric
        // position 60 gives 70 kg.
        if (unitType == LoggedInUser.UNIT_TYPE.IMPERIAL) {
            // Convert pounds to kilograms
            weight = (newValue + 20) / 2.20462;
        } else {
            weight = (newValue + 10);
        }
        // Just for display purpose
        final StatTextFormatter.StatString text = formatter.format2(weight);
        // A Handler on the current thread's looper runs the view update as a later message instead
        // of inline.
        new Handler().post(new EditWeightActivity$1(this, text));
    }
}
