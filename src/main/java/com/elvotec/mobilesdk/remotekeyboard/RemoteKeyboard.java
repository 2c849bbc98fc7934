/*
 * Sends keyboard traffic from the phone to the HUD on the connectivity helper's object channel.
 * sendKeyboardState sends a KeyboardStateMessage's XML as plain bytes. sendInputString builds a
 * lispxml document that calls the io module's input-string with the typed text, then gzips it,
 * AES-encrypts it with the key and IV from ZipCryptUtils, and addresses it to the secure receiver
 * filter. Both methods are static and keep no state.
 */
package com.elvotec.mobilesdk.remotekeyboard;

import android.content.Context;
import android.util.Xml;

import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.common.ZipCryptUtils;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityHelper;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityMessage;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityService.Channel;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class RemoteKeyboard 
{
  private static final String TAG = RemoteKeyboard.class.getName();

  public static void sendKeyboardState(Context context, KeyboardStateMessage stateMessage)
  {
    HUDConnectivityMessage message = new HUDConnectivityMessage();
    message.sender = TAG;
    // Matches the intent attribute that KeyboardStateMessage.toXml writes into the payload.
    message.intentFilter = "com.elvotec.remotekeyboard.KEYBOARD_STATE_CHANGED";
    // getBytes uses the platform default charset, which is UTF-8 on Android.
    message.data = stateMessage.toXml().getBytes();
    HUDConnectivityHelper.getInstance(context).sendMessage(message, Channel.OBJECT_CHANNEL);
  }

  public static void sendInputString(Context context, String input)
  {
    StringWriter sw = new StringWriter();
    XmlSerializer xs;
    try
    {
      xs = Xml.newSerializer();
      xs.setOutput(sw);

      // Prefixes are bound before the root tag, so their namespace declarations are written on the
      // lispxml element; only the io prefix is used below.
      xs.setPrefix("io", "com.elvotec.lispxml.module.io");
      xs.setPrefix("s", "com.elvotec.lispxml.module.settings");
      xs.setPrefix("a", "com.elvotec.lispxml.module.android");
      xs.setPrefix("m", "com.elvotec.lispxml.module.math");
      xs.startTag("", "lispxml");

      // Because the io namespace was bound to a prefix, this tag is written as io:input-string.
      xs.startTag("com.elvotec.lispxml.module.io", "input-string");
      xs.startTag("", "s");
      // text() escapes markup characters, so typed input containing < or & stays inside the s
      // element.
      xs.text(input);
      xs.endTag("", "s");
      xs.endTag("com.elvotec.lispxml.module.io", "input-string");

      xs.endTag("", "lispxml");
      xs.endDocument();

      // send message
      HUDConnectivityMessage message = new HUDConnectivityMessage();
      message.sender = TAG;
      message.intentFilter = "com.elvotec.lispxml.BluetoothReceiver_SECURE";

      // The document is compressed first and then encrypted, so the receiver has to decrypt before
      // it gunzips.
      byte[] gzppedBytes = ZipCryptUtils.gzipString(sw.toString());
      message.data = ZipCryptUtils.encryptAes(gzppedBytes, ZipCryptUtils.getKeyBytes(), ZipCryptUtils.getIvBytes());

      HUDConnectivityHelper.getInstance(context).sendMessage(message, Channel.OBJECT_CHANNEL);
    }
    catch(Exception e)
    {
      // Any failure here is only logged at info level, and the typed input is dropped.
      Log.info(TAG, e.getMessage(), e);
    }

  }
}
