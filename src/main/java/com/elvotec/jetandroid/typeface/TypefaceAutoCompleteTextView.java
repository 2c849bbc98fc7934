/*
 * An AutoCompleteTextView that sets the Source Sans Pro face chosen by SourceSansProTypeface from
 * its typeface attribute.
 */
package com.elvotec.jetandroid.typeface;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class TypefaceAutoCompleteTextView extends AutoCompleteTextView {

    public TypefaceAutoCompleteTextView(Context context) {
        // Passes null attributes, for which getTypeface gives Regular.
        this(context, null);
    }

    public TypefaceAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super so it replaces any typeface applied by the inherited constructor.
        setTypeface(SourceSansProTypeface.getTypeface(context, attrs));
    }
}
