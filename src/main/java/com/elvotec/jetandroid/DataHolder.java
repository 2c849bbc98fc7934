package com.elvotec.jetandroid;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Stores arbitrary weak references to objects by key.
 * The key can be passed along as an extra under {@link #intentExtraDataHolderKey}.
 */

public class DataHolder {
    public static String intentExtraDataHolderKey = "com.elvotec.jetandroid.dataholder.INTENT_EXTRA_DATA_HOLDER_KEY";
    /**
     * Values are weak, so get() on an entry returns null once nothing else holds the object.
     * Putting under a repeated key replaces the earlier entry.
     */
    public Map<String, WeakReference<Object>> holders;

    public DataHolder() {
        holders = new HashMap<String, WeakReference<Object>>();
    }
}
