/*
 * Serializes a root element with a type attribute and one text child per name/value pair into a
 * string, using the platform XmlSerializer.
 */
package com.elvotec.mobilesdk.common;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlSerializer;

/**
 * Builds the small XML messages sent to the HUD: {@code <root type="..."><name>value</name>...</root>}.
 */
public class XMLUtils {

    private static final String TAG = XMLUtils.class.getSimpleName();

    /**
     * No XML declaration is written because startDocument is never called, and the serializer
     * escapes the text. For root "recon", type "t" and the pair (a, 1), the result is <recon
     * type="t"><a>1</a></recon>.
     */
    public static String composeXml(String root, String type, List<BasicNameValuePair> params) {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startTag("", root);
            serializer.attribute("", "type", type);
            for (BasicNameValuePair pair : params) {
                serializer.startTag("", pair.getName());
                serializer.text(pair.getValue());
                serializer.endTag("", pair.getName());
            }
            serializer.endTag("", root);
            // endDocument closes any open tags and flushes into the writer, so the string is
            // complete only after this call.
            serializer.endDocument();
        } catch (IOException e) {
            Log.error(TAG, "Error composing " + root + " XML");
            throw new RuntimeException(e);
        }
        return writer.toString();
    }

    public static String composeXmlFromArray(String root, String type, BasicNameValuePair[] params) {
        // Gives the same output, with the pairs in array order.
        return composeXml(root, type, Arrays.asList(params));
    }
}
