/*
 * Serializes a keyboard state into a small XML document: a recon root whose intent attribute names
 * the state-changed action, wrapping one keyboard-state-changed element that carries the state as
 * an attribute; RemoteKeyboard sends the result to the HUD.
 */
package com.elvotec.mobilesdk.remotekeyboard;

import android.util.Xml;

import com.elvotec.mobilesdk.common.Log;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class KeyboardStateMessage
{
  private static final String TAG = KeyboardStateMessage.class.getName(); 
  public String state;

  private KeyboardStateMessage() {}
  public KeyboardStateMessage(String state)
  {
    this.state = state;
  }

  /**
   * Returns null when the serializer throws an IOException.
   */
  public final String toXml()
  {
    XmlSerializer serializer = Xml.newSerializer();

    StringWriter writer = new StringWriter();
    String xmlResult = null;

    try
    {
      serializer.setOutput(writer);
      serializer.startTag("", "recon");
      serializer.attribute("", "intent", "com.elvotec.remotekeyboard.KEYBOARD_STATE_CHANGED");
      serializer.startTag("", "keyboard-state-changed");
      serializer.attribute("", "state", this.state);

      serializer.endTag("", "keyboard-state-changed");
      serializer.endTag("", "recon");
      // endDocument closes any open tags and flushes the serializer, so the writer is read only
      // after it.
      serializer.endDocument();
      xmlResult = writer.toString();
    }
    catch (IOException ex)
    {
      Log.error(TAG, "Error serializing object");
    }

    return xmlResult;
  }
}
