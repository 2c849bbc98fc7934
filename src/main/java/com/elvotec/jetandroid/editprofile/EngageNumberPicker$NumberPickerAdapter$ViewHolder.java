/*
 * Holds one picker row's label and divider. It is stored as the row view's tag, so recycled rows
 * skip the view lookups.
 */
package com.elvotec.jetandroid.editprofile;

import android.view.View;
import android.widget.TextView;

class EngageNumberPicker$NumberPickerAdapter$ViewHolder {
    final EngageNumberPicker$NumberPickerAdapter adapter;
    public TextView label;
    public View divider;

    EngageNumberPicker$NumberPickerAdapter$ViewHolder(EngageNumberPicker$NumberPickerAdapter numberpickeradapter) {
        adapter = numberpickeradapter;
    }
}
