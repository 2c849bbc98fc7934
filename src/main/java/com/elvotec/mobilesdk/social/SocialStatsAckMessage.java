/*
 * Builds the acknowledgement sent to the HUD after a share attempt: a recon root carrying the
 * share-status intent, wrapping a status element whose success attribute is "true" or "false" and
 * whose text is the message. For example, toXml(true, "Posted") yields success="true" with text
 * Posted.
 */
package com.elvotec.mobilesdk.social;

import android.util.Xml;

import com.elvotec.mobilesdk.common.Log;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class SocialStatsAckMessage
{
  static final String TAG = SocialStatsAckMessage.class.getSimpleName();

  public static String toXml(boolean success, String message)
  {
    XmlSerializer xs = Xml.newSerializer();
    StringWriter sw = new StringWriter();

    try
    {
      xs.setOutput(sw);
      xs.startTag("", "recon");
      xs.attribute("", "intent", "com.elvotec.social.tohud.share_status");
      xs.startTag("", "status");
      xs.attribute("", "success", String.valueOf(success));
      xs.text(message); // Set the message of the tag "status"
      xs.endTag("", "status");
      xs.endTag("", "recon");
      xs.endDocument();

      return sw.toString();
    }
    catch (IOException e)
    {
      Log.error(TAG, "Error serializing social stat ack message: " + e.getMessage());
      // A serialization failure is rethrown unchecked rather than returned as null, so callers
      // never receive a missing document.
      throw new RuntimeException(e);
    }
  }
}
