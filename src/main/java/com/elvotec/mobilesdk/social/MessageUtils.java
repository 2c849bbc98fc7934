/*
 * Helper for XML message parsers that reads an attribute with no namespace and returns an empty
 * string instead of null when the attribute is absent.
 */
package com.elvotec.mobilesdk.social;

import org.xmlpull.v1.XmlPullParser;

abstract class MessageUtils {
	
	static String getAttributeOrEmpty( XmlPullParser parser, String attributeName ) {
		String id = parser.getAttributeValue( "" , attributeName);
		if ( id == null ) { id = ""; }
		return id;
	}
}
