/*
 * Pins down the rewrites done by PhotoUrlFormatter.format. Facebook pictures and small server
 * photos are asked for at a larger size. The second argument is appended as a # fragment unless it
 * is null, and a null or empty URL gives null.
 */
package com.elvotec.mobilesdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PhotoUrlFormatterTest {

    @Test
    public void facebookPicturesAreAskedAt250AndTagged() {
        assertEquals("https://graph.facebook.com/42/picture?height=250&width=250#v3",
                PhotoUrlFormatter.format("https://graph.facebook.com/42/picture?height=50&width=50", "v3"));
        assertEquals("https://graph.facebook.com/42/picture?height=250&width=250",
                PhotoUrlFormatter.format("https://graph.facebook.com/42/picture", null));
    }

    @Test
    public void smallServerPhotosAreReplacedByLargerOnes() {
        assertEquals("http://h/u/7/avatar.jpg#t", PhotoUrlFormatter.format("http://h/u/7/avatar.small.jpg", "t"));
        // The two expected forms differ: the avatar name loses ".small", while this one becomes
        // ".large".
        assertEquals("http://h/p/9.large.jpg", PhotoUrlFormatter.format("http://h/p/9.small.jpg", null));
    }

    @Test
    public void noUrlGivesNull() {
        assertNull(PhotoUrlFormatter.format(null, "t"));
        assertNull(PhotoUrlFormatter.format("", "t"));
    }
}
