/*
 * Delivers batches of friend data to subclasses through onFriendsUpdated. They come from a local
 * NEW_FRIEND_DATA broadcast and, on register, from FriendManager.loadFriends.
 */
package com.elvotec.mobilesdk.friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.elvotec.mobilesdk.friends.Friend.RELATIONSHIP;

import java.util.Collection;
import java.util.Map;

/**
 * A receiver that will receive information about a batch of friends whose locations or information have changed.
 */
public abstract class FriendUpdateBroadcastReceiver extends BroadcastReceiver {
	
	private Context context;
	
	public final void register(Context context){
		this.context = context;
		LocalBroadcastManager.getInstance(this.context).registerReceiver(this, new IntentFilter("com.elvotec.engage.NEW_FRIEND_DATA"));
		
		// Cached friends are replayed right after registering, with timestamp 0 because no data
		// timestamp comes with them.
		Map<RELATIONSHIP , Collection<Friend>> friends = FriendManager.loadFriends(context);
		if(friends != null)
			onFriendsUpdated(friends, 0);
	}
	
	public final void unregister(){
		// Clearing context makes a second unregister, or one without register, a no-op.
		if(context !=null){
			LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this);
			context = null;		
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
    public void onReceive(Context context, Intent intent) 
	{
		// getInt yields 0 when no timestamp extra is present.
		onFriendsUpdated((Map<RELATIONSHIP, Collection<Friend>>) intent.getExtras().getSerializable("friend_data"), intent.getExtras().getInt("friend_data_timestamp"));
    }
	
	public abstract void onFriendsUpdated(Map<RELATIONSHIP , Collection<Friend>> friends, int timestamp);
}
