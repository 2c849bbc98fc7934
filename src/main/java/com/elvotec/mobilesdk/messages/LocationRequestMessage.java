/*
 * Builds the XML for a location request: the command name under "type", plus "delay" only when
 * non-zero, so delay 5 gives two pairs and delay 0 gives one.
 */
package com.elvotec.mobilesdk.messages;

import com.elvotec.mobilesdk.common.XMLUtils;

import org.apache.http.message.BasicNameValuePair;

public class LocationRequestMessage {
	static String ACTION = "RECON_LOCATION_REQUEST";
	
	public static String buildXml(LocationRequestMessage$LocationRequest gpsReq) {
		BasicNameValuePair[] list = new BasicNameValuePair[gpsReq.delay != 0 ? 2 : 1];
		list[0] = new BasicNameValuePair("type", gpsReq.command.name());
		if(gpsReq.delay != 0)
			list[1] = new BasicNameValuePair("delay", Integer.toString(gpsReq.delay));
		return XMLUtils.composeXmlFromArray("RECON_LOCATION_REQUEST", "action", list);
	}
	
}
