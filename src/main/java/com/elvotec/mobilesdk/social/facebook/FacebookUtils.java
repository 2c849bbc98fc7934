package com.elvotec.mobilesdk.social.facebook;

import android.content.Context;

import com.elvotec.mobilesdk.social.ShareManager;
import com.elvotec.mobilesdk.social.ShareResponseMeta;

/**
 * Keeps, per all-time stat, the Facebook post that last shared it.
 */
public class FacebookUtils {
    private static final String PREFERENCES = FacebookUtils.class.getName();

    /** Forgets the likes counted for the stat's earlier post, which a new post replaces. */
    public static void clearAllTimeLikes(Context context, ShareManager.STAT_TYPE statType) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .remove(statType + "_likes").commit();
    }

    public static void saveAllTimePost(Context context, ShareResponseMeta meta) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(meta.statType + "_post_id", meta.postId)
                .putString(meta.statType + "_message", meta.message).commit();
    }
}
