package com.elvotec.mobilesdk.friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Ignores the intent and its extras, so subclasses read friend data through
 * FriendManager.loadFriends. This class never sets the public context field.
 */
public abstract class FriendOnlineBroadcastReceiver extends BroadcastReceiver {

    public Context context;

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.onFriendOnlineReceived();
    }

    /**
     * To be implemented by consuming apps, invoked when the BroadcastReceiver receives a broadcast.
     *
     * Friend data can be retrieved using {@link com.elvotec.mobilesdk.friends.FriendManager#loadFriends(android.content.Context)}
     */
    public abstract void onFriendOnlineReceived();

}
