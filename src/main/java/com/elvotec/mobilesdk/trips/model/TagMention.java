/*
 * A mention of a user inside text, holding the user id, the display name, and the span given by
 * offset and length. It can be built from JSON, from its values directly, or from a Parcel.
 * `writeToParcel` and the Parcel constructor must use the same field order.
 */
package com.elvotec.mobilesdk.trips.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvotec.mobilesdk.common.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagMention implements Parcelable
{
    private static final String TAG = TagMention.class.getName();

    /**
     * Android's Parcelable mechanism uses this static `CREATOR` to rebuild instances and arrays
     * from a Parcel.
     */
    @SuppressWarnings("all")
    public static final Parcelable.Creator<TagMention> CREATOR = new Parcelable.Creator<TagMention>() {
        public final TagMention createFromParcel(Parcel in) {
            return new TagMention(in);
        }
     
        public final TagMention[] newArray(int size) {
            return new TagMention[size];
        }
    };

    public String user_id;
    public int len;
    public int offset;
    public String full_name;
    
    /**
     * Throws if any of the four keys is missing or has the wrong type, so callers get either a
     * full object or an exception.
     */
    public TagMention(JSONObject json) throws JSONException
    {
        this.user_id = json.getString("user_id");
        this.offset = json.getInt("offset");
        this.len = json.getInt("len");
        this.full_name = json.getString("full_name");
    }
    
    public TagMention(String userId, int offset, int len, String fullName)
    {
        this.user_id = userId;
        this.offset = offset;
        this.len = len;
        this.full_name = fullName;
    }

    /**
     * Expects an object shaped like {"data":[...]}, and null input returns an empty list. On a
     * `JSONException`, entries parsed before the bad one are kept. For example, if the third entry
     * lacks "len", the list holds the first two.
     */
    public static List<TagMention> parseTagList(String json)
    {
        List<TagMention> tagList = new ArrayList<TagMention>();
        if (json != null)
        {
            try
            {
                JSONObject root = new JSONObject(json);
                JSONArray dataJson = root.getJSONArray("data");
                for (int i = 0; i < dataJson.length(); i++)
                {
                    JSONObject jsonObject = dataJson.getJSONObject(i);
                    tagList.add(new TagMention(jsonObject));
                }
            }
            catch (JSONException e)
            {
                Log.info(TAG, e.getMessage(), e);
            }
        }
        
        return tagList;
    }

    @Override
    public int describeContents()
    {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order is `user_id`, `offset`, `len`, `full_name`. The Parcel constructor reads the
        // same order, so changing one side requires changing the other.
        dest.writeString(this.user_id);
        dest.writeInt(this.offset);
        dest.writeInt(this.len);
        dest.writeString(this.full_name);
    }
    
    /**
     * Reads the fields in exactly the order `writeToParcel` wrote them. A mismatch would put
     * values into the wrong fields.
     */
    public TagMention(Parcel in) {
        this.user_id = in.readString();
        this.offset = in.readInt();
        this.len = in.readInt();
        this.full_name = in.readString();
    }
}
