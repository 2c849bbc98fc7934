/*
 * Builds the XML status message that tells the HUD the phone's battery level, connectivity type
 * and available social-sharing platforms. The root element always carries a fixed intent
 * attribute. The constructor captures three optional values, and toXml writes a child element only
 * for each value that is non-null, so a caller can send a partial update.
 */
package com.elvotec.mobilesdk.hudphonestatus;

import android.util.Xml;

import com.elvotec.mobilesdk.common.Log;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;

import org.xmlpull.v1.XmlSerializer;

public class PhoneStateMessage {
    private static final String TAG = PhoneStateMessage.class.getSimpleName();

    public enum CONNECTIVITY_STATE {
        /**
         * Each typeName is the value written to the connectivity element's type attribute, so
         * MOBILE serializes as gsm and not as its constant name.
         */
        NONE("none"), MOBILE("gsm"), WIFI("wifi"), OTHER("other");
        final String typeName;

        private CONNECTIVITY_STATE(String typeName) {
            this.typeName = typeName;
        }
    }

    public enum SOCIAL_NETWORK {
        FACEBOOK("facebook");
        final String platformName;

        private SOCIAL_NETWORK(String platformName) {
            this.platformName = platformName;
        }
    }

    /**
     * A null in any of these three fields means toXml leaves that element out entirely.
     */
    private Integer batteryLevel = null;
    private CONNECTIVITY_STATE connectivityState = null;
    private Collection<SOCIAL_NETWORK> socialNetworks = null;

    public PhoneStateMessage(Integer batteryLevel, CONNECTIVITY_STATE connectivityState, Collection<SOCIAL_NETWORK> socialNetworks) {
        this.batteryLevel = batteryLevel;
        this.connectivityState = connectivityState;
        // The collection is copied, so later changes to the caller's collection do not alter this
        // message. A null collection stays null, and then no social_sharing element is written.
        this.socialNetworks = socialNetworks != null ? new ArrayList<SOCIAL_NETWORK>(socialNetworks) : null;
    }

    public final String toXml() {
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            xmlSerializer.setOutput(writer);
            xmlSerializer.startTag("", "recon");
            xmlSerializer.attribute("", "intent", "com.elvotec.hud_phone_status_exchange.PHONE_STATUS_CHANGE");
            if (batteryLevel != null) {
                xmlSerializer.startTag("", "battery");
                // The level is written as its decimal text with no range check. For example, 85
                // becomes level="85".
                xmlSerializer.attribute("", "level", String.valueOf(batteryLevel));
                xmlSerializer.endTag("", "battery");
            }

            if (connectivityState != null) {
                xmlSerializer.startTag("", "connectivity");
                xmlSerializer.attribute("", "type", connectivityState.typeName);
                xmlSerializer.endTag("", "connectivity");
            }

            if (socialNetworks != null) {
                xmlSerializer.startTag("", "social_sharing");
                // An empty but non-null collection yields available="false" and no platform
                // children. This is distinct from null, which omits the whole element.
                xmlSerializer.attribute("", "available", String.valueOf(!socialNetworks.isEmpty()));
                for (SOCIAL_NETWORK sn : socialNetworks) {
                    xmlSerializer.startTag("", "platform");
                    xmlSerializer.attribute("", "name", sn.platformName);
                    xmlSerializer.endTag("", "platform");
                }
                xmlSerializer.endTag("", "social_sharing");
            }

            xmlSerializer.endTag("", "recon");
            // endDocument finishes the output before the writer's contents are read.
            xmlSerializer.endDocument();
            return writer.toString();
        } catch (IOException e) {
            Log.error(TAG, "Error serializing PhoneStateMessage object");
            // Any IOException is logged and rethrown unchecked, so callers of toXml never handle a
            // checked exception.
            throw new RuntimeException(e);
        }
    }
}
