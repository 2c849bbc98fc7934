/*
 * True only for a non-null array and an index from zero to length minus one.
 */
package com.elvotec.jetandroid.util;

public class InputValidationUtil {
    public static boolean isValidIndex(Object[] values, int index) {
        return values != null && index >= 0 && index <= values.length - 1;
    }
}
