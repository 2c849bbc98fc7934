/*
 * Keeps a listener given at construction, a list of integer ids, and a restoring flag that starts
 * false.
 */
package com.elvotec.jetandroid.main;

import java.util.ArrayList;

public class BackstackHelper {
    static final String TAG = BackstackHelper.class.getName();

    ArrayList<Integer> history = new ArrayList<>();

    BackstackHelper$Listener listener;

    // internal variables
    boolean restoring = false;

    public BackstackHelper(BackstackHelper$Listener listener) {
        this.listener = listener;
    }
}
