/*
 * Runnable that hands one picker position to the picker's change listener when the delayed post
 * runs.
 */
package com.elvotec.jetandroid.editprofile;

class EngageNumberPicker$1 implements Runnable {
    final EngageNumberPicker picker;
    final int value;

    EngageNumberPicker$1(EngageNumberPicker picker,
                         int newValue) {
        this.picker = picker;
        value = newValue;
    }

    @Override
    public void run() {
        // The listener is read when the runnable runs, not when it was posted.
        picker.changeListener.onNumberChange(value);
    }
}
