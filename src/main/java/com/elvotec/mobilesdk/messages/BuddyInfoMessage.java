/*
 * Turns a list of buddy positions into one XML string for the HUD. The root element is named by
 * ACTION, and each list entry becomes one buddy element, in list order, whose attributes match the
 * BuddyInfo fields one to one.
 */
package com.elvotec.mobilesdk.messages;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * Friends' locations for the HUD: {@code <RECON_FRIENDS_LOCATION_UPDATE><buddy id name lat lng time/>...}.
 */
public class BuddyInfoMessage {

    public static final String ACTION = "RECON_FRIENDS_LOCATION_UPDATE";

    public static class BuddyInfo {
        public int id;
        public String name;
        public double lat;
        public double lng;
        public long time;

        public BuddyInfo(int id, String name, double lat, double lng, long time) {
            this.id = id;
            this.name = name;
            this.lat = lat;
            this.lng = lng;
            this.time = time;
        }
    }

    /**
     * Uses no instance state. An empty list yields the root element with no children, and a null
     * list throws NullPointerException from the loop.
     */
    public final String serialize(List<BuddyInfo> buddies) {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startTag("", ACTION);
            for (BuddyInfo buddy : buddies) {
                serializer.startTag("", "buddy");
                serializer.attribute("", "id", String.valueOf(buddy.id));
                // A null name is written as an empty attribute instead of being passed to the
                // serializer.
                serializer.attribute("", "name", buddy.name == null ? "" : buddy.name);
                serializer.attribute("", "lat", String.valueOf(buddy.lat));
                serializer.attribute("", "lng", String.valueOf(buddy.lng));
                serializer.attribute("", "time", String.valueOf(buddy.time));
                serializer.endTag("", "buddy");
            }
            serializer.endTag("", ACTION);
            serializer.endDocument();
        } catch (IOException e) {
            // A StringWriter never throws IOException itself, so a failure here is rethrown
            // unchecked rather than declared.
            throw new RuntimeException(e);
        }
        return writer.toString();
    }
}
