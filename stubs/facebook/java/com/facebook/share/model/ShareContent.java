// Stand-in for the Facebook SDK: com.facebook.share.model.ShareContent.
package com.facebook.share.model;

import android.net.Uri;

/**
 * Holds only the content URL, none of the SDK's hashtag, place or people fields.
 */
public abstract class ShareContent {
    private final Uri contentUrl;

    protected ShareContent(Uri contentUrl) {
        this.contentUrl = contentUrl;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }
}
