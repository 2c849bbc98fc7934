/*
 * Abstract broadcast receiver that apps subclass to hear when the HUD asks for the keyboard to be
 * shown or hidden. register subscribes it through HUDConnectivityService to the keyboard request
 * action and keeps the context. onReceive unwraps the HUDConnectivityMessage from the "message"
 * extra, parses its data as XML and passes the result to onKeyboardRequest. unregister relies on
 * the saved context, so it has an effect only after register was given a non-null context.
 */
package com.elvotec.mobilesdk.remotekeyboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityMessage;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityService;

public abstract class RemoteKeyboardRequestListener extends BroadcastReceiver 
{
  private static final String TAG = RemoteKeyboardRequestListener.class.getName();
  private Context context;

  public final void register(Context context)
  {
    // A null context leaves the receiver unregistered and the stored context unchanged.
    if(context != null)
    {
      this.context = context;
      HUDConnectivityService.registerAppReceiver(this.context, this, new IntentFilter("com.elvotec.remotekeyboard.KEYBOARD_REQUEST"));
    }
  }

  public final void unregister()
  {
    if(context != null)
    {
      context.unregisterReceiver(this);
    }
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    Log.verbose(TAG, "Received broadcast with action: " + intent.getAction());
    if(intent.getAction().equals("com.elvotec.remotekeyboard.KEYBOARD_REQUEST"))
    {
      // Broadcasts without the "message" extra are ignored without any callback.
      if(intent.hasExtra("message"))
      {
        HUDConnectivityMessage message = new HUDConnectivityMessage(intent.getByteArrayExtra("message"));
        onKeyboardRequest(KeyboardRequestMessage.parse(new String(message.data)));
      }
    }
  }

  /**
   * Receives a non-null message whose action stays null when the XML contained neither known
   * element.
   */
  public abstract void onKeyboardRequest(KeyboardRequestMessage requestMessage);
}
