/*
 * Reads a HUD share request into a SocialStats holder. Each stat element's value and timestamp
 * become a pair in the field its type names, an activity element becomes a pair of its type and
 * timestamp, and each network element adds its name to a list. Elements are matched by name
 * anywhere in the document; the recon root is not checked.
 */
package com.elvotec.mobilesdk.social;

import android.util.Pair;

import com.elvotec.mobilesdk.common.Log;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * A share request from the HUD: {@code <recon intent="com.elvotec.social.share"><stat type="max_speed"
 * value timestamp/> or <activity type timestamp/>, then <network name/>...</recon>}.
 */
public class SocialStatsMessage {

    static final String TAG = SocialStatsMessage.class.getSimpleName();

    public static class SocialStats {
        public Pair<Double, Long> totalDistance;
        public Pair<Double, Long> maxAltitude;
        public Pair<Double, Long> maxSpeed;
        public Pair<Double, Long> totalVert;
        public Pair<Double, Long> maxAirTime;
        public Pair<String, Long> activity;
        public List<String> networks;

        @Override
        public String toString() {
            return "SocialStats[distance=" + totalDistance + ", altitude=" + maxAltitude + ", speed=" + maxSpeed
                    + ", vert=" + totalVert + ", air=" + maxAirTime + ", activity=" + activity
                    + ", networks=" + networks + "]";
        }
    }

    /**
     * Returns a SocialStats even when parsing fails. The error is logged, the loop stops, fields
     * filled so far are kept, and later ones stay null.
     */
    public static SocialStats parse(String xml) {
        SocialStats stats = new SocialStats();
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(xml));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                // Read for every start tag, but used only by stat and activity elements.
                String type = MessageUtils.getAttributeOrEmpty(parser, "type");
                if ("stat".equals(parser.getName())) {
                    // Both numbers are parsed before the type is checked. A stat with an unknown
                    // type is dropped silently, while one whose number fails to parse stops the
                    // whole parse.
                    Pair<Double, Long> stat = new Pair<Double, Long>(
                            Double.valueOf(MessageUtils.getAttributeOrEmpty(parser, "value")),
                            Long.valueOf(MessageUtils.getAttributeOrEmpty(parser, "timestamp")));
                    // A repeated stat type overwrites the earlier pair, so the last one in the
                    // document wins.
                    if (type.equals("total_distance")) stats.totalDistance = stat;
                    else if (type.equals("max_altitude")) stats.maxAltitude = stat;
                    else if (type.equals("max_speed")) stats.maxSpeed = stat;
                    else if (type.equals("total_vert")) stats.totalVert = stat;
                    else if (type.equals("max_air_time")) stats.maxAirTime = stat;
                } else if ("activity".equals(parser.getName())) {
                    stats.activity = new Pair<String, Long>(type,
                            Long.valueOf(MessageUtils.getAttributeOrEmpty(parser, "timestamp")));
                } else if ("network".equals(parser.getName())) {
                    // Created on the first network element, so networks is null rather than empty
                    // when the request names no network.
                    if (stats.networks == null) stats.networks = new ArrayList<String>();
                    stats.networks.add(MessageUtils.getAttributeOrEmpty(parser, "name"));
                }
            }
        } catch (Exception e) {
            Log.error(TAG, "Error parsing social stats message: " + xml);
        }
        return stats;
    }
}
