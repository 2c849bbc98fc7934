package com.elvotec.jetandroid.typeface;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class TypefaceAutoCompleteTextView extends AutoCompleteTextView {

    public TypefaceAutoCompleteTextView(Context context) {
        // Passes null attributes, so getTypeface must still resolve a value from 1 to 4 or it
        // throws.
        this(context, null);
    }

    public TypefaceAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(SourceSansProTypeface.getTypeface(context, attrs));
    }
}
