/*
 * Describes a connected HUD by type, name and version. It is Parcelable, writing the enum as a
 * Serializable followed by the two strings. parseXmlText pulls the text of the first named element
 * out of an XML string and falls back to initText on failure. fromLabel turns a label back into a
 * HudType.
 */
package com.elvotec.mobilesdk.hudsync;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvotec.mobilesdk.common.Log;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class HUDInfo implements Parcelable {

	private static final String TAG = HUDInfo.class.getName();

	public HudType hudType = HudType.NONE;
	public String hudName;
	public String hudVersion;

	public enum HudType {
		NONE("HUD"), SNOW2("Snow2"), JET("Jet");

		public final String label;

		private HudType(String label) {
			this.label = label;
		}

		/**
		 * Matching ignores case, so "snow2" gives SNOW2 and "HUD" gives NONE. An unknown label
		 * throws IllegalArgumentException rather than returning NONE.
		 */
		public static HudType fromLabel(String label) {
			for (HudType e : values()) {
				if (e.label.equalsIgnoreCase(label)) {
					return e;
				}
			}
			throw new IllegalArgumentException(String.format(
					"The value '%s' does not match any HudType enum", label));
		}
	}

	public HUDInfo() {
	}

	public static String parseXmlText(final String response,
			final String nodename, final String initText) {
		// initText is returned unchanged on any failure, such as unparsable XML or no element
		// named nodename.
		String result = initText;
		final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			final DocumentBuilder db = dbf.newDocumentBuilder();
			final InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(response));
			final Document doc = db.parse(is);
			result = doc.getElementsByTagName(nodename).item(0).getTextContent();
		} catch (final Exception e) {
			Log.info(TAG, "Failed to parse xml", e);
		}

		return result;
	}

	@Override
	public String toString() {
		// This uses the enum constant name, not its label. For example, JET prints as "JET"
		// followed by hudName, which may be null.
		return hudType.toString() + " " + hudName;
	}

	public HUDInfo(Parcel in) {
		// The fields must be read in the same order writeToParcel writes them.
		hudType = (HudType) in.readSerializable();
		hudName = in.readString();
		hudVersion = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(hudType);
		dest.writeString(hudName);
		dest.writeString(hudVersion);
	}

	public static final Parcelable.Creator<HUDInfo> CREATOR = new Parcelable.Creator() {

		public HUDInfo createFromParcel(Parcel in) {
			return new HUDInfo(in);
		}

		public HUDInfo[] newArray(int size) {
			return new HUDInfo[size];
		}
	};
}
