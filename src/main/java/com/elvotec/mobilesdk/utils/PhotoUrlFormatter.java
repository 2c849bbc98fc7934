/*
 * Rewrites a photo URL to ask for a larger image and can tag it with a fragment, and null or empty
 * input gives null. URLs from the graph host get fixed 250 by 250 size parameters, while other
 * URLs have their small-size marker removed or swapped.
 */
package com.elvotec.mobilesdk.utils;

public class PhotoUrlFormatter {

    public static String format(String photoUrl, String photoTag) {
        String normalizedPhotoUrl = null;
        if (photoUrl != null && !photoUrl.isEmpty()) {
            if (photoUrl.contains("graph.facebook.com")) {
                // Drops everything from "?height" on, so "p?height=50&width=50" becomes "p" before
                // the fixed size is added.
                if (photoUrl.contains("?height")) {
                    normalizedPhotoUrl = photoUrl.substring(0,
                            photoUrl.indexOf("?height"));
                } else {
                    normalizedPhotoUrl = photoUrl;
                }
                normalizedPhotoUrl = normalizedPhotoUrl + "?height=250"
                        + "&width=250";
                normalizedPhotoUrl = appendFragment(normalizedPhotoUrl,
                        photoTag);
            } else {

                // replace changes every ".small.", so "a/avatar.small.png" becomes "a/avatar.png"
                // and the check below finds nothing, while "a/pic.small.jpg" becomes
                // "a/pic.large.jpg".
                if (photoUrl.contains("avatar.small.")) {
                    normalizedPhotoUrl = photoUrl.replace(".small.", ".");
                } else {
                    normalizedPhotoUrl = photoUrl;
                }

                if (normalizedPhotoUrl.contains(".small.")) {
                    normalizedPhotoUrl = normalizedPhotoUrl.replace(".small.",
                            ".large.");
                }
                normalizedPhotoUrl = appendFragment(normalizedPhotoUrl,
                        photoTag);
            }
            return normalizedPhotoUrl;
        } else {
            return null;
        }

    }

    private static String appendFragment(String photoUrl, String photoTag) {
        // A null tag leaves the URL unchanged, but an empty tag still adds "#".
        if (null != photoTag) {
            return photoUrl + "#" + photoTag;
        }
        return photoUrl;
    }

}
