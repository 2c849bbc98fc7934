/*
 * Picasso transformation that crops images to a circle of fixed diameter with a coloured border,
 * drawn by Util.createCircularBitmapWithBorder. The constructors resolve the colour and sizes from
 * resources once. key() joins those values, so differently styled instances are cached separately.
 */
package com.elvotec.jetandroid.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.elvotec.jetandroid.R;
import com.squareup.picasso.Transformation;

public class CircleTransform implements Transformation {
    private int borderColor;
    private int diameter;
    private int borderWidth;

    public CircleTransform(Context context){
        this(context, R.dimen.category_icon_width);
    }

    public CircleTransform(Context context, int radius){
        this(context, radius, R.color.primary_color_darkish, R.dimen.icon_circle_border);
    }

    public CircleTransform(Context context, byte v){
        // the byte argument only selects this overload
        this(context, R.dimen.big_icon_circle_diameter, R.color.recon_bright_blue, R.dimen.big_icon_circle_border);
    }

    /**
     * radius and borderResId are dimension ids and colorResId a colour id, resolved once here.
     */
    public CircleTransform(Context context, int radius, int colorResId, int borderResId){
        this.borderColor = context.getResources().getColor(colorResId);
        // Dimensions are truncated to whole pixels.
        this.diameter = (int) context.getResources().getDimension(radius);
        borderWidth = (int) context.getResources().getDimension(borderResId);
    }

    @Override
    public final Bitmap transform(Bitmap source) {
            Bitmap result = Util.createCircularBitmapWithBorder(source, diameter, borderColor, borderWidth);
            // The input is recycled only when a new bitmap came back; recycling it otherwise would
            // destroy the returned image.
            if (result != source) {
                source.recycle();
            }
            return result;
    }

    @Override
    public final String key() {
        return "circle"+borderColor+borderWidth+diameter;
    }
}
