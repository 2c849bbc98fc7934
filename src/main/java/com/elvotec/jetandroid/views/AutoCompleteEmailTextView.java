/*
 * Email entry field whose dropdown suggests the Google account names found on the device. Tapping
 * the field opens the full list. Picking an entry re-validates the text and clears the error shown
 * when it passes.
 */
package com.elvotec.jetandroid.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.elvotec.jetandroid.typeface.TypefaceAutoCompleteTextView;
import com.elvotec.jetandroid.util.EditTextValidator;
import com.elvotec.jetandroid.util.Util;

import java.util.List;

public class AutoCompleteEmailTextView extends TypefaceAutoCompleteTextView {

    public AutoCompleteEmailTextView(Context context) {
        this(context, null);
    }

    public AutoCompleteEmailTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layout previews skip the account lookup and adapter setup.
        if (isInEditMode()) {
            return;
        }
        List<String> googleAccountList = Util.getGoogleAccountNames(getContext());
        ArrayAdapter<String> adapter;
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, googleAccountList);
        setAdapter(adapter);
        // Opens the suggestion list on tap even before anything is typed.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDown();
            }
        });
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // The error is cleared only when the picked text validates; a failing result
                // leaves the field's error as the validator leaves it.
                EditTextValidator validator = new EditTextValidator(getContext());
                if (validator.validateEmail(AutoCompleteEmailTextView.this)) {
                    AutoCompleteEmailTextView.this.setError(null);
                }
            }
        });
    }


}
