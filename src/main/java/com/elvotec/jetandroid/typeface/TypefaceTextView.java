/*
 * A TextView whose constructors all lead to the three-argument one, which applies the Source Sans
 * Pro face chosen from the typeface attribute.
 */
package com.elvotec.jetandroid.typeface;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TypefaceTextView extends TextView {

    public TypefaceTextView(Context context) {
        this(context, null);
    }

    public TypefaceTextView (Context context, AttributeSet attrs) {
        // A defStyleAttr of 0 means no default style attribute is used.
        this(context, attrs, 0);
    }
    
    public TypefaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(SourceSansProTypeface.getTypeface(context, attrs));
    }
}
