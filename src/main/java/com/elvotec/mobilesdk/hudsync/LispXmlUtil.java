/*
 * Builds small LispXml command documents as strings for the HUD. Each builder uses a fresh
 * serializer over a StringWriter. startLispXml binds four module namespaces to prefixes and opens
 * the root, command elements follow in document order, and endLispXml closes the root and ends the
 * document before the string is read. buildNotificationDocument works differently: it writes
 * prefixed names literally and declares its namespaces as plain attributes.
 */
package com.elvotec.mobilesdk.hudsync;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class LispXmlUtil {
    /**
     * Builds XML for writing base64FileData to the given absolutePath.
     */
    public static String buildWriteFileDocument(String base64FileData, String absolutePath) throws IOException {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter stringWriter = new StringWriter();
        serializer.setOutput(stringWriter);

        // The prefix mappings set inside startLispXml must come before the root startTag so they
        // are declared on the root element.
        startLispXml(serializer);
        writeFileCommand(serializer, base64FileData, absolutePath);
        endLispXml(serializer);

        return stringWriter.toString();
    }

    /**
     * Builds XML for writing base64FileData to the given absolutePath, then
     * setting the broadcastAction setting to 1 and sending it as a broadcast.
     */
    public static String buildSetIntAndBroadcastDocument(String base64FileData, String absolutePath, String broadcastAction) throws IOException {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter stringWriter = new StringWriter();
        serializer.setOutput(stringWriter);

        startLispXml(serializer);

        // Add command to write the base64 file down
        writeFileCommand(serializer, base64FileData, absolutePath);

        // Add command to set-int the broadcastAction setting to 1
        serializer.startTag("com.elvotec.lispxml.module.settings", "set-int");
        // The setting name goes in an s child, and the integer 1 follows in an i element of the
        // math namespace, which the prefix mapping writes as m:i.
        serializer.startTag("", "s");
        serializer.text(broadcastAction);
        serializer.endTag("", "s");
        serializer.startTag("com.elvotec.lispxml.module.math", "i");
        serializer.text("1");
        serializer.endTag("com.elvotec.lispxml.module.math", "i");
        serializer.endTag("com.elvotec.lispxml.module.settings", "set-int");

        // Add command to send the broadcastAction as a broadcast
        serializer.startTag("com.elvotec.lispxml.module.android", "send-broadcast");
        // send-broadcast takes the action name as its single s child.
        serializer.startTag("", "s");
        serializer.text(broadcastAction);
        serializer.endTag("", "s");
        serializer.endTag("com.elvotec.lispxml.module.android", "send-broadcast");

        endLispXml(serializer);

        return stringWriter.toString();
    }

    /**
     * The two s children are positional: the Base64 data comes first and the target path second.
     * Swapping them would change the meaning of the command.
     */
    private static void writeFileCommand(XmlSerializer serializer, String base64FileData, String absolutePath) throws IOException {
        serializer.startTag("com.elvotec.lispxml.module.io", "write-b64-to-file");
        serializer.startTag("", "s");
        serializer.text(base64FileData);
        serializer.endTag("", "s");
        serializer.startTag("", "s");
        serializer.text(absolutePath);
        serializer.endTag("", "s");
        serializer.endTag("com.elvotec.lispxml.module.io", "write-b64-to-file");
    }

    /**
     * Returns the same serializer; the callers ignore the result.
     */
    private static XmlSerializer startLispXml(XmlSerializer serializer) throws IOException {
        serializer.setPrefix("io", "com.elvotec.lispxml.module.io");
        serializer.setPrefix("s", "com.elvotec.lispxml.module.settings");
        serializer.setPrefix("a", "com.elvotec.lispxml.module.android");
        serializer.setPrefix("m", "com.elvotec.lispxml.module.math");
        serializer.startTag("", "lispxml");
        return serializer;
    }

    private static XmlSerializer endLispXml(XmlSerializer serializer) throws IOException {
        serializer.endTag("", "lispxml");
        // endDocument completes the output before the caller reads the StringWriter.
        serializer.endDocument();
        return serializer;
    }

    public static String buildNotificationDocument(String title, String groupUri, String groupDescription, String subgroupName, String subgroupDescription,
            String content, String largeIcon) throws IOException {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter stringWriter = new StringWriter();
        serializer.setOutput(stringWriter);

        // No setPrefix calls are made here. Names such as "a:post-notification" are passed as
        // plain local names with an empty namespace, and the xmlns attributes are written by hand,
        // so the output depends on these literal prefixes.
        serializer.startTag("", "lispxml");
        serializer.attribute("", "xmlns:m", "com.elvotec.lispxml.module.math");
        serializer.attribute("", "xmlns:a", "com.elvotec.lispxml.module.android");

        serializer.startTag("", "a:post-notification");
        // The notification type is fixed at 1 and written as an m:i element; every other field is
        // an s element.
        writeKeyedElement(serializer, "m:i", "type", "1");
        writeKeyedElement(serializer, "s", "title", title);
        writeKeyedElement(serializer, "s", "group-uri", groupUri);
        writeKeyedElement(serializer, "s", "group-description", groupDescription);
        writeKeyedElement(serializer, "s", "subgroup-name", subgroupName);
        writeKeyedElement(serializer, "s", "subgroup-description", subgroupDescription);
        writeKeyedElement(serializer, "s", "content", content);
        writeKeyedElement(serializer, "s", "large-icon", largeIcon);
        serializer.endTag("", "a:post-notification");

        serializer.endTag("", "lispxml");

        serializer.endDocument();

        return stringWriter.toString();
    }

    private static XmlSerializer writeKeyedElement(XmlSerializer serializer, String tagName, String key, String value) throws IOException {
        // Writes one element as tagName with a key attribute and value as its text. For example,
        // tagName "s", key "title" and value "Hi" give an s element with key="title" containing
        // Hi.
        return serializer.startTag("", tagName).attribute("", "key", key).text(value).endTag("", tagName);
    }
}
