/*
 * Stores a trip's weather conditions as one ORMLite row in trip_weather, built from a JSON object.
 * The icon is parsed leniently and falls back to UNSUPPORTED. The numeric readings are required,
 * and a missing one makes the constructor throw JSONException to its caller. Only the
 * precipitation amount is optional.
 */
package com.elvotec.mobilesdk.trips.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.elvotec.mobilesdk.common.Log;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "trip_weather")
public class TripWeather extends TripInternalTable {

  static final String TAG = TripWeather.class.getName();

  @DatabaseField
  public ICON icon;

  @DatabaseField
  public String summary;

  @DatabaseField
  public double temperature;

  @DatabaseField
  public double apparentTemperature;

  @DatabaseField
  public double windSpeed;

  @DatabaseField
  public int windBearing;

  @DatabaseField
  public double humidity;

  @DatabaseField
  public double pressure;

  @DatabaseField
  public double precipitationAmount;

  public TripWeather() {

  }

  public TripWeather(JSONObject obj) throws JSONException {
    ICON ic;
    try {
      // A missing icon key and an unrecognised icon name both end as UNSUPPORTED, so the icon
      // never stops construction.
      ic = ICON.parseJSONValue(obj.getString("icon"));
    } catch (JSONException e) {
      Log.warn(TAG, e.getMessage());
      ic = ICON.UNSUPPORTED;
    }
    this.icon = ic;
    this.temperature = obj.getDouble("temperature");
    this.apparentTemperature = obj.getDouble("apparentTemperature");
    this.windSpeed = obj.getDouble("windSpeed");
    this.windBearing = obj.getInt("windBearing");
    this.humidity = obj.getDouble("humidity");
    this.pressure = obj.getDouble("pressure");
    // optDouble yields NaN when "precipAmount" is absent or not numeric, so readers need
    // Double.isNaN rather than a comparison with 0.
    this.precipitationAmount = obj.optDouble("precipAmount");
  }

  public enum ICON {
    CLEAR_DAY, CLEAR_NIGHT, CLOUDY, FOG, PARTLY_CLOUDY_DAY, PARTLY_CLOUDY_NIGHT, RAIN, SLEET, SNOW, WIND, UNSUPPORTED;

    public static ICON parseJSONValue(String jsonIconValue) {
      ICON ic;
      try {
        // Maps hyphenated lowercase names onto constants, so "partly-cloudy-day" becomes
        // PARTLY_CLOUDY_DAY. A fixed locale keeps the uppercasing independent of the device's
        // default locale.
        ic = valueOf(jsonIconValue.toUpperCase(Locale.CANADA).replace('-','_'));
      } catch (IllegalArgumentException e) {
        Log.warn(TAG, "Could not parse weather icon string: " + jsonIconValue);
        ic = UNSUPPORTED;
      }
      return ic;
    }
  }
}
