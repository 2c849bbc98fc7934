/*
 * Builds an Android Location from the HUD's location XML, tagged with PROVIDER. parseLocation
 * visits every start tag and fills the fix from each location element it meets, so if there are
 * several, the last one's values win for the fields it sets.
 */
package com.elvotec.mobilesdk.messages;

import android.location.Location;

import com.elvotec.mobilesdk.common.Log;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * A location fix relayed by the HUD:
 * {@code <RECON_LOCATION_RELAY><location lat lng [alt accuracy speed bearing time]/></RECON_LOCATION_RELAY>}.
 * The fix gets the HUD's provider name, "MOD Live".
 */
public class LocationMessage {

    private static final String TAG = LocationMessage.class.getSimpleName();
    public static final String PROVIDER = "MOD Live";

    /**
     * Never throws for bad input. Any failure is logged, and the Location is returned with the
     * fields set before the failure; the rest keep their defaults.
     */
    public static Location parseLocation(String xml) {
        Location location = new Location(PROVIDER);
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(xml));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "location".equals(parser.getName())) {
                    // lat and lng are required: if either is absent, parseDouble gets null and
                    // throws, and the catch below ends parsing.
                    location.setLatitude(Double.parseDouble(parser.getAttributeValue("", "lat")));
                    location.setLongitude(Double.parseDouble(parser.getAttributeValue("", "lng")));
                    String value;
                    if ((value = parser.getAttributeValue("", "alt")) != null)
                        location.setAltitude(Double.parseDouble(value));
                    if ((value = parser.getAttributeValue("", "accuracy")) != null)
                        location.setAccuracy(Float.parseFloat(value));
                    if ((value = parser.getAttributeValue("", "speed")) != null)
                        location.setSpeed(Float.parseFloat(value));
                    if ((value = parser.getAttributeValue("", "bearing")) != null)
                        location.setBearing(Float.parseFloat(value));
                    // A missing time falls back to the phone's clock at parse time, so a fix read
                    // without one still gets a time stamp.
                    value = parser.getAttributeValue("", "time");
                    location.setTime(value != null ? Long.parseLong(value) : System.currentTimeMillis());
                }
            }
        } catch (Exception e) {
            Log.error(TAG, "Error parsing location message: " + xml);
        }
        return location;
    }
}
