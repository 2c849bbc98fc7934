/*
 * Holds one float per segment kind (on trail, on lift, stationary, unknown) for a trip, stored as
 * one ORMLite row in trip_segment_ratio. The JSON constructor walks every key of the object, maps
 * each key through SEGMENT_TYPE.parse and writes the number into the matching field. get reads a
 * field back by the same enum. Keys are matched exactly against the enum constant names, so any
 * other key lands in the unkown field.
 */
package com.elvotec.mobilesdk.trips.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.elvotec.mobilesdk.common.Log;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "trip_segment_ratio")
public class TripSegmentRatio extends TripInternalTable {

  static String TAG = TripSegmentRatio.class.getName();

  @DatabaseField
  public float onTrail;

  @DatabaseField
  public float onLift;

  @DatabaseField
  public float stationary;

  @DatabaseField
  public float unkown;

  public TripSegmentRatio() {

  }

  public TripSegmentRatio(JSONObject obj, Trip trip) {
    Iterator keysIterator = obj.keys();
    String key;
    while(keysIterator.hasNext()) {
      key = (String)keysIterator.next();
      // Starts at 0, so a key whose value is not a number is logged and still stored as 0 rather
      // than skipped.
      float value = 0;
      try {
        value = (float)obj.getDouble(key);
      } catch (JSONException e) {
        Log.info(TAG, e.getMessage(), e);
      }
      // For example, "ON_LIFT": 0.4 sets onLift to 0.4, while "on_lift" fails the case-sensitive
      // match and sets unkown. A later key that maps to the same case overwrites the earlier
      // value.
      switch(SEGMENT_TYPE.parse(key)) {
        case ON_LIFT:
          this.onLift = value;
          break;
        case ON_TRAIL:
          this.onTrail = value;
          break;
        case STATIONARY:
          this.stationary = value;
          break;
        case UNKNOWN:
          this.unkown = value;
          break;
      }
    }
  }

  public float get(SEGMENT_TYPE segType) {
    float value = 0;
    switch(segType) {
      case ON_LIFT:
        value = this.onLift;
        break;
      case ON_TRAIL:
        value = this.onTrail;
        break;
      case STATIONARY:
        value = this.stationary;
        break;
      case UNKNOWN:
        value = this.unkown;
        break;
    }
    return value;
  }

  public enum SEGMENT_TYPE {
    ON_TRAIL, ON_LIFT, STATIONARY, UNKNOWN;

    /**
     * Converts a key by its exact, case-sensitive name through valueOf. A name that matches no
     * constant is logged and mapped to UNKNOWN instead of throwing.
     */
    public static SEGMENT_TYPE parse(String type) {
      SEGMENT_TYPE segType;
      try {
        segType = SEGMENT_TYPE.valueOf(type);
      } catch(IllegalArgumentException e) {
        Log.warn(TAG, "Could not parse segment type: " + type);
        Log.info(TAG, e.getMessage(), e);
        segType = UNKNOWN;
      }
      return segType;
    }
  }
}
