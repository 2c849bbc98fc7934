/*
 * TripFriend links a trip to a friend, reading the friend's user data directly from the entry
 * object.
 */
package com.elvotec.mobilesdk.trips.model;

import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONObject;

@DatabaseTable(tableName = "trip_friend")
public class TripFriend extends TripUserJoinTable {


    public TripFriend() {
    }

    public TripFriend(final JSONObject dataObject) {
        user = new TripUser(dataObject);
    }
}
