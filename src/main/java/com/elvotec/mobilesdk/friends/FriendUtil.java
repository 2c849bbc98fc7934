package com.elvotec.mobilesdk.friends;

import com.elvotec.mobilesdk.friends.Friend.RELATIONSHIP;
import com.elvotec.mobilesdk.friends.Friend.STATE;
import com.elvotec.mobilesdk.messages.BuddyInfoMessage.BuddyInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class FriendUtil {
    public static List<Friend> getOnlineFriends(Map<RELATIONSHIP, Collection<Friend>> friends){
		List<Friend> online = new ArrayList<Friend>();
		// Returns an empty list when the map is null or has no FRIEND entry.
		if(friends != null && friends.get(RELATIONSHIP.FRIEND) != null){
			for(Friend f : friends.get(RELATIONSHIP.FRIEND)){
				if(f.state == STATE.ONLINE){
					online.add(f);
				}
			}
		}
		return online;
	}
    
    /**
     * Merge 2 sets of Friends. The newer list will override everything other than a missing Profile. If there is no local set, the remote set is returned.
     * 
     * @param remote Newly fetched friends
     * @param local Previously fetched friends, can be null
     * @return A map representing the union of both sets of friends.
     */
    public static Map<RELATIONSHIP, Collection<Friend>> mergeFriends(Map<RELATIONSHIP, Collection<Friend>> remote, Map<RELATIONSHIP, Collection<Friend>> local){
        // Without local data, the remote map itself is returned unchanged, not a copy.
        Map<RELATIONSHIP, Collection<Friend>> result = remote;
        if(local != null){
            Map<String ,Friend > merged = new HashMap<String ,Friend>();
            
            // Friends are keyed by id, so an id listed under two relationships ends up as one
            // entry. Local entries go in first so remote ones overwrite them.
            for(Collection<Friend> fc :local.values()){
                for(Friend f :fc){
                    merged.put(f.getId(), f);
                }
            }
            
            for(Collection<Friend> fc :remote.values()){
                for(Friend f :fc){
                    // This modifies the remote Friend object in place.
                    if(f.getProfile() == null && merged.containsKey(f.getId())){
                        // Keep the older profile when the newer entry has none.
                        f.setProfile(merged.get(f.getId()).getProfile());
                    }
                    
                    merged.put(f.getId(), f);
                }
            }
            
            result = new HashMap<RELATIONSHIP ,Collection<Friend>>();
            // Every relationship gets a list, even an empty one. Order within each list follows
            // HashMap iteration, not the input order.
            for(RELATIONSHIP r: RELATIONSHIP.values()){
                result.put(r, new ArrayList<Friend>());
            }
            
            for(Entry<String ,Friend> e: merged.entrySet()){
                Friend f = e.getValue();
                result.get(f.relationship).add(f);
            }
        }
        
        return result;
    }
    
	public static List<BuddyInfo> toBuddyInfoList(Map<RELATIONSHIP, Collection<Friend>> friends) {
		// Requires a FRIEND entry. Ids must parse as integers, or Integer.valueOf throws
		// NumberFormatException.
		Collection<Friend> friendsList = friends.get(RELATIONSHIP.FRIEND);
		List<BuddyInfo> buddyInfoList = new ArrayList<BuddyInfo>();
		for (Friend friend : friendsList) {
			if (friend.state == STATE.ONLINE && friend.location != null) {
				buddyInfoList.add(new BuddyInfo(Integer.valueOf(friend.getId()), 
						friend.getFullName(), 
						friend.location.getLatitude(), 
						friend.location.getLongitude(), 
						friend.location.getTime()));
			}
		}
		return buddyInfoList;
	}
	
	/**
	 * 
	 * @param userId the id of the user to look up
	 * @param allFriendsAndFollowers friends grouped by relationship
	 * @return The relationship of the user with the user-id from {@link RELATIONSHIP#FRIEND} {@link RELATIONSHIP#FOLLOWER} {@link RELATIONSHIP#FOLLOWING} {@link RELATIONSHIP#NONE}
	 */
	public static RELATIONSHIP findRelationship(String userId, Map<RELATIONSHIP , Collection<Friend>> allFriendsAndFollowers) {
		// Returns NONE for a null id or map. Relationships are searched in key order, and the
		// first match wins.
		if(userId != null && allFriendsAndFollowers != null)
		for(RELATIONSHIP r : allFriendsAndFollowers.keySet()){
			for(Friend f : allFriendsAndFollowers.get(r)){
				if(userId.equals(f.getId())){
					return r;
				}
			}
		}
		return RELATIONSHIP.NONE;
	}
}
