package com.elvotec.mobilesdk.engagelib;

/** automatically generated */
public final class R {

    public static final class raw {
        public static final int ormlite_config = 2131165198;
        public static final int gtm_analytics = 2131165190;
    }
}
