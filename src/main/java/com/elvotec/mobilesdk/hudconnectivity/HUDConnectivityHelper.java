/*
 * Broadcasts serialized HUDConnectivityMessage objects as intents, with one action string per
 * channel. It works through a single shared instance that holds the application context. Callers
 * obtain it with getInstance and then call sendMessage.
 */
package com.elvotec.mobilesdk.hudconnectivity;

import android.content.Context;
import android.content.Intent;

import com.elvotec.mobilesdk.common.Log;

public class HUDConnectivityHelper {

	private Context context;

	// use singleton pattern
	private HUDConnectivityHelper(Context context) {
		// Keeping the application context rather than the caller's context avoids holding a
		// short-lived component for the life of the singleton.
		this.context = context.getApplicationContext();
	}
	
	private static HUDConnectivityHelper instance;
	
	/**
	 * The first call creates the instance. Later calls return that instance and ignore their
	 * context argument.
	 */
	public static HUDConnectivityHelper getInstance(Context context) {
		if (null == instance) {
			instance = new HUDConnectivityHelper(context);
		}
		return instance;
	}
	
	/**
	 * send out the HUDConnectivityMessage on a specific channel
	 */
	public final void sendMessage(HUDConnectivityMessage message, HUDConnectivityService.Channel channel) {
        Intent i = null;
        switch (channel) {
            case COMMAND_CHANNEL:
                i = new Intent("com.elvotec.mobilesdk.hudconnectivity.channel.command");
                break;
            case OBJECT_CHANNEL:
            	i = new Intent("com.elvotec.mobilesdk.hudconnectivity.channel.object");
                break;
            case FILE_CHANNEL:
                i = new Intent("com.elvotec.mobilesdk.hudconnectivity.channel.file");
                break;
            default:
                break;
        }
        // put the HUDConnectivityMessage in the intent
        if (null != i) {
            i.putExtra(HUDConnectivityMessage.EXTRA_KEY, message.serialize());
            context.sendBroadcast(i);
            Log.debug("HUDConnectivityHelper", "sent out the message " +
                    message.toString() + " to " + channel.name());
        }
	}

}
