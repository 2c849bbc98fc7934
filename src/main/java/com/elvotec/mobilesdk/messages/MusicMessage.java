/*
 * Holds a music message exchanged with the HUD. The two-argument constructor builds an outgoing
 * message around a PlayerInfo, and the String constructor fills type and action from incoming XML.
 * The parser reads only the root element's type attribute and the text of an action element, so
 * playerInfo stays null on parsed messages.
 */
package com.elvotec.mobilesdk.messages;

import com.elvotec.mobilesdk.common.Log;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * A music message in the XMLUtils form: {@code <RECON_MUSIC_MESSAGE type="control"><action>NEXT_SONG</action></RECON_MUSIC_MESSAGE>}.
 */
public class MusicMessage {

    private static final String TAG = MusicMessage.class.getSimpleName();
    public static final String ACTION = "RECON_MUSIC_MESSAGE";

    public enum Action {VOLUME_UP, VOLUME_DOWN, TOGGLE_PAUSE, NEXT_SONG, PREVIOUS_SONG, GET_PLAYER_STATE}

    public MusicMessage$Type type;
    public Action action;
    public MusicMessage$PlayerInfo playerInfo;

    public MusicMessage(MusicMessage$PlayerInfo playerInfo, MusicMessage$Type type) {
        this.playerInfo = playerInfo;
        this.type = type;
    }

    /**
     * Reads the type and the action of a message; an unknown value leaves its field null.
     */
    public MusicMessage(String xml) {
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(xml));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if (ACTION.equals(parser.getName())) {
                    String typeName = parser.getAttributeValue("", "type");
                    try {
                        // The attribute is upper-cased before matching, so "control" maps to
                        // CONTROL. A missing or unknown type leaves type null without stopping the
                        // parse.
                        type = typeName == null ? null : MusicMessage$Type.valueOf(typeName.toUpperCase());
                    } catch (IllegalArgumentException e) {
                        type = null;
                    }
                } else if ("action".equals(parser.getName())) {
                    // Unlike type, an unknown or lower-case action throws
                    // IllegalArgumentException. The outer catch turns this into a log line, leaves
                    // action null and ends the parse.
                    action = Action.valueOf(parser.nextText().trim());
                }
            }
        } catch (XmlPullParserException | IOException | IllegalArgumentException e) {
            Log.error(TAG, "Error parsing music message: " + xml);
        }
    }
}
