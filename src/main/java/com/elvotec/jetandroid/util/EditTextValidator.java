/*
 * Form field checks. Each method tests one EditText, sets a localized error on it when the check
 * fails, and returns the result so callers can combine several checks.
 */
package com.elvotec.jetandroid.util;

import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.elvotec.jetandroid.R;

public class EditTextValidator {

    public Context context;

    public EditTextValidator(Context context){
        this.context = context;
    }

    public final boolean validateNotEmpty(EditText toValidate) {
        // hidden fields always pass
        boolean ok = !toValidate.getText().toString().trim().isEmpty() || toValidate.getVisibility() != View.VISIBLE;
        if (!ok) {
            toValidate.setError(String.format(context.getString(R.string.field_input_cannot_be_empty), toValidate.getHint()));
        }
        return ok;
    }

    public final boolean validateEmail(EditText toValidate) {
        String email = toValidate.getText().toString();
        // Matches the untrimmed text, so leading or trailing spaces make the address fail.
        boolean ok = Patterns.EMAIL_ADDRESS.matcher(email).matches();
        if (!ok) {
            toValidate.setError(context.getString(R.string.not_valid_email_address));
        }
        return ok;
    }

    public final boolean validateMinLength(EditText toValidate) {
        // The minimum is six characters, counting spaces.
        boolean ok = toValidate.getText().length() >= 6;
        if (!ok) {
            toValidate.setError(context.getString(R.string.password_length_message));
        }
        return ok;
    }
}
