/*
 * Represents a trip participant with an id, first and last names and a picture reference. ORMLite
 * persists it in trip_user, keyed by id, and as a Parcelable it can be passed between Android
 * components. Instances come from a JSON object, from the database through the no-argument
 * constructor, or from a Parcel through CREATOR. getPictureUrl hands the stored picture value to
 * PhotoUrlFormatter.
 */
package com.elvotec.mobilesdk.trips.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.utils.PhotoUrlFormatter;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "trip_user")
public class TripUser implements Parcelable {

  private static final String TAG = TripUser.class.getName();

  /**
   * Android requires this static CREATOR field to rebuild single instances and arrays when
   * unparcelling.
   */
  public static final Parcelable.Creator<TripUser> CREATOR = new Parcelable.Creator<TripUser>() {

    public final TripUser createFromParcel(Parcel in) {
      return new TripUser(in);
    }

    public final TripUser[] newArray(int size) {
      return new TripUser[size];
    }
  };

  @DatabaseField(id = true)
  public String id;

  @DatabaseField
  public String firstName;

  @DatabaseField
  public String lastName;

  @DatabaseField
  public String picture;


  public TripUser() {
  }

  public TripUser(JSONObject userJSON) {
    // Fields are read in order, and the first missing or unconvertible key aborts the rest. For
    // example, with no "last_name" the object keeps id and firstName, but lastName and picture
    // stay null.
    try {
      id = userJSON.getString("user_id");
      firstName = userJSON.getString("first_name");
      lastName = userJSON.getString("last_name");
      picture = userJSON.getString("picture");
    } catch (JSONException e) {
      Log.info(TAG, e.getMessage(), e);
    }
  }

  /**
   * Returns first name and last name separated by space.
   */
  public String getFullName() {
    return firstName + " " + lastName;
  }


  public String getPictureUrl() {
    return PhotoUrlFormatter.format(picture, null);
  }

  @Override
  public int describeContents() {
    // Zero because no field carries a file descriptor.
    return 0;
  }

  /**
   * Creates data from parcel.
   */
  public TripUser(Parcel in) {
    // Reads must follow exactly the order that writeToParcel uses (id, firstName, lastName,
    // picture). Changing one side alone scrambles the fields.
    this.id = in.readString();
    this.firstName = in.readString();
    this.lastName = in.readString();
    this.picture = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id);
    dest.writeString(firstName);
    dest.writeString(lastName);
    dest.writeString(picture);
  }
}
