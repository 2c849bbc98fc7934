/*
 * Maps the SourceSansProTypeface styleable's typeface attribute to one of four bundled Source Sans
 * Pro font files. Each loaded Typeface is cached by that value in a static SparseArray, so later
 * calls for the same value reuse it instead of reading the asset again.
 */
package com.elvotec.jetandroid.typeface;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.elvotec.jetandroid.R;

public class SourceSansProTypeface {

    /**
     * Keys are the attribute values 1 to 4; the capacity of 4 matches that range.
     */
    private static final SparseArray<Typeface> cache = new SparseArray<Typeface>(4);

    public static Typeface getTypeface(Context context, AttributeSet attrs) {
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.SourceSansProTypeface);
        // A missing attribute, as for a view built in code with only a context, reads as Regular.
        final int textStyle = styledAttributes.getInt(R.styleable.SourceSansProTypeface_typeface, 2);
        // The TypedArray is returned as soon as the int has been read, because it is not needed
        // again.
        styledAttributes.recycle();

        Typeface typeface = cache.get(textStyle);
        // For example, the first call with value 3 loads SourceSansPro-Semibold.ttf and stores it
        // under key 3, and a later call with 3 returns it straight from the cache.
        if (typeface == null) {
            switch (textStyle) {
                case 1:
                    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SourceSansPro-Light.ttf");
                    break;
                case 2:
                    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SourceSansPro-Regular.ttf");
                    break;
                case 3:
                    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SourceSansPro-Semibold.ttf");
                    break;
                case 4:
                    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SourceSansPro-Bold.ttf");
                    break;
                default:
                    // Any value outside 1 to 4 throws, and nothing is cached for it.
                    throw new IllegalArgumentException("Unknown `typeface` attribute value " + textStyle);
            }
            cache.put(textStyle, typeface);
        }

        return typeface;
    }
}
