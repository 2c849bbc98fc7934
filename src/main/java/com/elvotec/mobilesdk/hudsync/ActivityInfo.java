/*
 * Holds the sport and activity status reported for the HUD and maps integer codes onto them
 * through two lookup tables. A caller extracts an integer from an XML response with parseXmlInt,
 * then looks it up in statusById or sportById. The value -1, which parseXmlInt returns on any
 * failure, maps to ERROR and to NONE respectively.
 */
package com.elvotec.mobilesdk.hudsync;

import android.util.SparseArray;

import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.trips.model.Trip.SportId;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class ActivityInfo {

	private static final String TAG = ActivityInfo.class.getName();

	/**
	 * The anonymous subclass fills the table in its instance initializer. SparseArray.get returns
	 * null for any code other than 0, 1, 2 or -1.
	 */
	public static final SparseArray<ActivityStatus> statusById = new SparseArray<ActivityStatus>() {
        {
	    put(0, ActivityStatus.NO_ACTIVITY);
	    put(1, ActivityStatus.ONGOING);
	    put(2, ActivityStatus.PAUSED);
	    put(-1, ActivityStatus.ERROR);
        }
    };

    public enum ActivityStatus {
	ERROR, NO_ACTIVITY, ONGOING, PAUSED
    }


	public static final SparseArray<SportId> sportById = new SparseArray<SportId>() {
	        {
		    put(0, SportId.SKIING);
		    put(1, SportId.CYCLING);
		    put(2, SportId.RUNNING);
		    put(-1, SportId.NONE);
	        }
	    };

	/**
	 * These defaults stand until a caller assigns the values looked up from the tables.
	 */
	public SportId sportId = SportId.NONE;
	public ActivityStatus activityStatus = ActivityStatus.NO_ACTIVITY;


	@Override
	public String toString() {
	    return "ActivityInfo: " + sportId.toString() + ", " + activityStatus.toString();
	}

	/**
	 * Parses the response as XML and returns the integer text of the first element named nodename.
	 * For example, "<s>2</s>" with nodename "s" gives 2. It returns -1 on any exception, including
	 * a missing element (item(0) is null) or non-numeric text.
	 */
	public static int parseXmlInt(final String response, final String nodename) {
		int result = -1;
        final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            final DocumentBuilder db = dbf.newDocumentBuilder();
            final InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(response));
            final Document doc = db.parse(is);
            result = Integer.valueOf(doc.getElementsByTagName(nodename).item(0).getTextContent());
        } catch (final Exception e) {
            Log.info(TAG, "Failed to parse xml", e);
        }

        return result;
	}
}
