/*
 * Receives the centre row's zero-based position in ascending value order.
 */
package com.elvotec.jetandroid.editprofile;

public interface EngageNumberPicker$OnNumberChangeListener {
    void onNumberChange(int i);
}
