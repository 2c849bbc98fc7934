/*
 * Ties a row to one TripUser, which ORMLite reloads in full whenever the row is read.
 */
package com.elvotec.mobilesdk.trips.model;

import com.j256.ormlite.field.DatabaseField;

public class TripUserJoinTable extends TripInternalTable {

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    public TripUser user;

  public TripUserJoinTable() {}
}
