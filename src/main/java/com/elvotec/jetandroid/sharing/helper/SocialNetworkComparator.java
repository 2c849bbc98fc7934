package com.elvotec.jetandroid.sharing.helper;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import android.content.pm.ResolveInfo;

/**
 * Orders the share chooser: the social apps first, in this order, then every other app as found.
 */
class SocialNetworkComparator implements Comparator<ResolveInfo> {

    private static final List<String> SOCIAL_PACKAGES = Arrays.asList(
            "com.facebook.katana", "com.twitter.android", "com.instagram.android", "com.google.android.apps.plus");

    @Override
    public int compare(ResolveInfo lhs, ResolveInfo rhs) {
        return rank(lhs) - rank(rhs);
    }

    private static int rank(ResolveInfo info) {
        int index = SOCIAL_PACKAGES.indexOf(info.activityInfo.packageName);
        return index < 0 ? SOCIAL_PACKAGES.size() : index;
    }
}
