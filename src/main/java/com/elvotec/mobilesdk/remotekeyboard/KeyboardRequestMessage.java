/*
 * Turns an XML keyboard request into a KeyboardRequestMessage by walking the pull-parser events
 * once, from the first event to the end of the document. A show-keyboard element sets action to
 * "show" and copies its type and label attributes. A hide-keyboard element sets action to "hide".
 * On malformed XML or a read error, the fields set so far are kept and the object is still
 * returned, so callers always get a non-null result whose fields may be null.
 */
package com.elvotec.mobilesdk.remotekeyboard;

import com.elvotec.mobilesdk.common.Log;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class KeyboardRequestMessage
{
  private static final String TAG = KeyboardRequestMessage.class.getName();

  /**
   * Stays null when no matching element appears; if several match, the last one wins because each
   * START_TAG overwrites it.
   */
  public String action;
  public String type;
  public String label;

  private KeyboardRequestMessage() {}

  public static KeyboardRequestMessage parse(String xmlMessage)
  {
    KeyboardRequestMessage requestMessage = new KeyboardRequestMessage();
    XmlPullParserFactory factory = null;
    try
    {
      factory = XmlPullParserFactory.newInstance();
      XmlPullParser p = factory.newPullParser();
      p.setInput(new StringReader(xmlMessage));

      // The loop begins at the initial event and advances with next(), so every element is
      // visited, nested ones included.
      int event = p.getEventType(); 
      while (event != XmlPullParser.END_DOCUMENT) 
      {
        switch (event)
        {
          case XmlPullParser.START_TAG:
            String tagName = p.getName();
            // Element names are compared case-insensitively, so SHOW-KEYBOARD matches too.
            if (tagName.equalsIgnoreCase("show-keyboard"))
            {
              requestMessage.action = "show";
              // getAttributeValue gives null for an absent attribute, so type and label can be
              // null even for a show request.
              requestMessage.type = p.getAttributeValue("", "type");
              requestMessage.label = p.getAttributeValue("", "label");
            }
            else if (tagName.equalsIgnoreCase("hide-keyboard"))
            {
              requestMessage.action = "hide";
            }
            break;
          case XmlPullParser.END_TAG:
          default:
            break;
        }

        event = p.next();
      }
    }
    catch (XmlPullParserException | IOException e)
    {
      Log.error(TAG, "Error parsing PhoneStateMessage XML: " + xmlMessage);
    }

    return requestMessage;
  }
}
