/*
 * Database record for a feed identified by the set of user ids it covers, together with a stored
 * `delta_since` string. The id comes from the user ids, so the same ids given in any order produce
 * the same id.
 */
package com.elvotec.mobilesdk.trips.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.elvotec.mobilesdk.common.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

@DatabaseTable(tableName = "feed")
public class Feed
{
    private static final String TAG = Feed.class.getName();
    
    @DatabaseField(id = true)
    public int id;
    @DatabaseField
    public String delta_since;

    public Feed()
    {
        // ormlite
    }

    public Feed(String userId)
    {
        // A single user becomes a one-element list, so both constructors derive the id the same
        // way.
        this(Arrays.asList(new String[] {userId}));
    }

    public Feed(Collection<String> userIds)
    {
        // Generate id from user ids in feed.
        this.id = hashCode(userIds);                
        Log.debug(TAG, "User ids: " + userIds.toString() + ", Feed id: " + id);
    }

    /**
     * Sorting first makes ["b","a"] and ["a","b"] both hash the string "[a, b]". Duplicates are
     * kept, so ["a","a"] hashes differently from ["a"].
     */
    private int hashCode(Collection<String> userIds)
    {
        ArrayList<String> userIdList = new ArrayList<String>(userIds);
        Collections.sort(userIdList);
        return userIdList.toString().hashCode();
    }
}
