/*
 * Picasso image transformation that returns a blurred copy of each loaded bitmap at half its width
 * and height. Picasso calls transform(Bitmap) with the decoded image and uses key() to keep the
 * output apart in its cache. The constructor fixes the radius at 5, and it feeds both the blur and
 * the key. The fallback path is a two-pass stack blur over an int pixel array: a weighted window
 * reaching radius pixels to each side slides along every row, then down every column.
 */
package com.elvotec.jetandroid.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.squareup.picasso.Transformation;

/**
 * Blurs a half-size copy: RenderScript on API 17 and up, a Java stack blur below that. source is
 * recycled in both branches and must not be used after transform(Bitmap).
 */
public class BlurTransform implements Transformation {

    /**
     * Used to create the RenderScript context on API 17 and up.
     */
    private Context context;
    private int radius;

    public BlurTransform(Context context){
        this.context = context;
        this.radius = 5;

    }

    @Override
    public final Bitmap transform(Bitmap source) {
        Context context = this.context;
        int radius = this.radius;
        // the blur works on a half-size copy
        Bitmap scaled = Bitmap.createScaledBitmap(source, source.getWidth() / 2, source.getHeight() / 2, false);
        Bitmap result;
        // SDK_INT above 16 means API 17 or higher, which takes the RenderScript blur intrinsic.
        // The U8_4 element expects 4-byte RGBA pixels, and setRadius accepts radii above 0 up to
        // 25, which the fixed 5 satisfies.
        if (Build.VERSION.SDK_INT > 16) {
            // The blur writes into this mutable copy; scaled is only read.
            result = scaled.copy(scaled.getConfig(), true);
            RenderScript renderScript = RenderScript.create(context);
            Allocation input = Allocation.createFromBitmap(renderScript, scaled, Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT);
            Allocation output = Allocation.createTyped(renderScript, input.getType());
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            blur.setRadius(radius);
            blur.setInput(input);
            blur.forEach(output);
            output.copyTo(result);
            // A new RenderScript context is created for every bitmap, so its native resources are
            // released again before returning.
            input.destroy();
            output.destroy();
            blur.destroy();
            renderScript.destroy();
        } else {
            // stack blur: one horizontal pass, then one vertical pass
            result = scaled.copy(scaled.getConfig(), true);
            // A radius of 0 or less gives a null result instead of an image.
            if (radius <= 0) {
                result = null;
            } else {
                int width = result.getWidth();
                int height = result.getHeight();
                int[] pixels = new int[width * height];
                new StringBuilder().append(width).append(" ").append(height).append(" ").append(pixels.length);
                // pixels holds packed ARGB values row by row, at index y * width + x.
                result.getPixels(pixels, 0, width, 0, 0, width, height);
                int maxX = width - 1;
                int maxY = height - 1;
                int size = width * height;
                // div is the window width in pixels, for example 11 for radius 5.
                int div = radius + radius + 1;
                int[] reds = new int[size];
                int[] greens = new int[size];
                int[] blues = new int[size];
                int[] edge = new int[Math.max(width, height)];
                // The triangular weights r+1-|i| sum to (r+1)^2, which equals halfDiv squared: for
                // radius 5, halfDiv is 6 and divSum is 36. divTable turns any weighted channel
                // sum, at most 36*255 = 9180, into its average with one lookup. A flat channel of
                // 200 sums to 7200 and maps back to 200.
                int halfDiv = div + 1 >> 1;
                int divSum = halfDiv * halfDiv;
                int[] divTable = new int[divSum * 256];
                for (int i = 0; i < divSum * 256; i++) {
                    divTable[i] = i / divSum;
                }
                // Circular buffer of the RGB values currently in the window, one slot per window
                // position; stackPointer marks the centre.
                int[][] stack = new int[div][3];
                int weightBase = radius + 1;
                int rowStart = 0;
                int index = 0;
                for (int y = 0; y < height; y++) {
                    int blueIn = 0;
                    int redIn = 0;
                    int blueOut = 0;
                    int greenOut = 0;
                    int redOut = 0;
                    int blueSum = 0;
                    int greenSum = 0;
                    int redSum = 0;
                    int greenIn = 0;
                    // Primes the window for the row's first pixel. Positions left of column 0
                    // repeat column 0, and the weights peak at r+1 in the middle. The Out sums
                    // collect the centre and left half, the In sums the right half.
                    for (int i = -radius; i <= radius; i++) {
                        int pixel = pixels[Math.min(maxX, Math.max(i, 0)) + index];
                        int[] entry = stack[i + radius];
                        entry[0] = (0xff0000 & pixel) >> 16;
                        entry[1] = (0xff00 & pixel) >> 8;
                        entry[2] = pixel & 0xff;
                        int weight = weightBase - Math.abs(i);
                        redSum += entry[0] * weight;
                        greenSum += entry[1] * weight;
                        blueSum += weight * entry[2];
                        if (i > 0) {
                            redIn += entry[0];
                            greenIn += entry[1];
                            blueIn += entry[2];
                        } else {
                            redOut += entry[0];
                            greenOut += entry[1];
                            blueOut += entry[2];
                        }
                    }
                    int stackPointer = radius;
                    for (int x = 0; x < width; x++) {
                        // Writes the average for this pixel, then slides the window one step right
                        // using the running sums instead of re-adding all div entries.
                        reds[index] = divTable[redSum];
                        greens[index] = divTable[greenSum];
                        blues[index] = divTable[blueSum];
                        // Subtracting the out sum lowers the weight of every left-half pixel by
                        // one, which removes the leaving pixel's last unit of weight.
                        redSum -= redOut;
                        greenSum -= greenOut;
                        blueSum -= blueOut;
                        // Slot of the leftmost pixel, which is reused for the pixel entering on
                        // the right.
                        int[] entry = stack[(stackPointer - radius + div) % div];
                        redOut -= entry[0];
                        greenOut -= entry[1];
                        blueOut -= entry[2];
                        // The entering column depends only on x, so it is computed on the first
                        // row and reused. It clamps to the last column, so the right edge repeats.
                        if (y == 0) {
                            edge[x] = Math.min(x + radius + 1, maxX);
                        }
                        int pixel = pixels[edge[x] + rowStart];
                        entry[0] = (0xff0000 & pixel) >> 16;
                        entry[1] = (0xff00 & pixel) >> 8;
                        entry[2] = pixel & 0xff;
                        redIn += entry[0];
                        greenIn += entry[1];
                        blueIn += entry[2];
                        redSum += redIn;
                        greenSum += greenIn;
                        blueSum += blueIn;
                        // The new centre moves from the right-half sum to the left-half sum.
                        stackPointer = (stackPointer + 1) % div;
                        int[] next = stack[stackPointer];
                        redOut += next[0];
                        greenOut += next[1];
                        blueOut += next[2];
                        redIn -= next[0];
                        greenIn -= next[1];
                        blueIn -= next[2];
                        index++;
                    }
                    rowStart += width;
                }
                // The second pass runs the same window down each column over the horizontally
                // blurred channel arrays and writes the results back into pixels.
                for (int x = 0; x < width; x++) {
                    int blueIn = 0;
                    int redIn = 0;
                    int blueOut = 0;
                    int greenOut = 0;
                    int redOut = 0;
                    int blueSum = 0;
                    int greenSum = 0;
                    int redSum = 0;
                    // offset starts radius rows above the top, and Math.max clamps negative
                    // offsets to row 0.
                    int offset = -radius * width;
                    int greenIn = 0;
                    for (int i = -radius; i <= radius; i++) {
                        int from = Math.max(0, offset) + x;
                        int[] entry = stack[i + radius];
                        entry[0] = reds[from];
                        entry[1] = greens[from];
                        entry[2] = blues[from];
                        int weight = weightBase - Math.abs(i);
                        redSum = reds[from] * weight + redSum;
                        greenSum = greens[from] * weight + greenSum;
                        blueSum = blues[from] * weight + blueSum;
                        if (i > 0) {
                            redIn += entry[0];
                            greenIn += entry[1];
                            blueIn += entry[2];
                        } else {
                            redOut += entry[0];
                            greenOut += entry[1];
                            blueOut += entry[2];
                        }
                        if (i < maxY) {
                            offset += width;
                        }
                    }
                    int stackPointer = radius;
                    int target = x;
                    for (int y = 0; y < height; y++) {
                        // Keeps each pixel's original alpha byte and replaces only RGB, since the
                        // channel arrays carry no alpha.
                        pixels[target] = ~0xffffff & pixels[target] | divTable[redSum] << 16 | divTable[greenSum] << 8 | divTable[blueSum];
                        redSum -= redOut;
                        greenSum -= greenOut;
                        blueSum -= blueOut;
                        int[] entry = stack[(stackPointer - radius + div) % div];
                        redOut -= entry[0];
                        greenOut -= entry[1];
                        blueOut -= entry[2];
                        if (x == 0) {
                            // Row offset of the pixel entering below, clamped to the last row. It
                            // is computed on the first column and reused for the rest.
                            edge[y] = Math.min(y + weightBase, maxY) * width;
                        }
                        int from = edge[y] + x;
                        entry[0] = reds[from];
                        entry[1] = greens[from];
                        entry[2] = blues[from];
                        redIn += entry[0];
                        greenIn += entry[1];
                        blueIn += entry[2];
                        redSum += redIn;
                        greenSum += greenIn;
                        blueSum += blueIn;
                        stackPointer = (stackPointer + 1) % div;
                        int[] next = stack[stackPointer];
                        redOut += next[0];
                        greenOut += next[1];
                        blueOut += next[2];
                        redIn -= next[0];
                        greenIn -= next[1];
                        blueIn -= next[2];
                        target += width;
                    }
                }
                new StringBuilder().append(width).append(" ").append(height).append(" ").append(size);
                // The blurred pixels are written back into result, the copy made above.
                result.setPixels(pixels, 0, width, 0, 0, width, height);
            }
        }
        source.recycle();
        return result;
    }

    @Override
    public final String key() {
        // The key includes the radius, so blurs of different strength do not share a cache entry.
        return "blur"+radius;
    }
}
