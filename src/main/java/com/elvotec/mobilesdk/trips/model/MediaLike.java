/*
 * A like on a trip's media, stored in its own table. The superclass parses the JSON, and
 * `foreignMedia`, which the JSON constructor leaves unset, links the like to its media.
 */
package com.elvotec.mobilesdk.trips.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONObject;

@DatabaseTable(tableName = "media_like")
public class MediaLike extends TripLike {  
    @DatabaseField(foreign=true)
    public TripMedia foreignMedia;
    
    public MediaLike(){}
    
    public MediaLike(JSONObject json) {
        super(json);
    }
}
