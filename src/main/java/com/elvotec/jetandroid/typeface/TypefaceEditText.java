/*
 * An EditText that keeps the Source Sans Pro face picked from its attributes and applies it again
 * after every input type change.
 */
package com.elvotec.jetandroid.typeface;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class TypefaceEditText extends EditText {

    /**
     * It stays null while super(...) runs, and setInputType can be called from there, which is why
     * applyTypeface checks for null.
     */
    private Typeface typeface;

    public TypefaceEditText(Context context) {
        this(context, null);
    }

    public TypefaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        typeface = SourceSansProTypeface.getTypeface(context, attrs);
        applyTypeface();
    }

    @Override
    public void setInputType(int type) {
        // A new input type, such as a password type, can replace the typeface, so it is set again
        // afterwards.
        super.setInputType(type);
        applyTypeface();
    }

    private void applyTypeface() {
        if (typeface != null) {
            this.setTypeface(typeface);
        }
    }
}
