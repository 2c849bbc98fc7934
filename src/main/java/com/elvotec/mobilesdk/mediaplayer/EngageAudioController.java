/*
 * Connects music-control messages arriving as broadcasts with action "RECON_MUSIC_MESSAGE" to the
 * device audio system and to a listener, and sends volume status back over the HUD connectivity
 * object channel. musicMessageReceiver turns the message bytes into a MusicMessage. Its CONTROL
 * actions either change the music stream volume or inject media key presses through
 * dispatchMediaKey, then notify the listener. GET_PLAYER_STATE, like any broadcast delivered to
 * playerStateReceiver, runs broadcastPlayerStatus instead. Both receivers rely on the audio
 * manager and application context set by the constructor, and the class never registers them
 * itself; they are public fields for the caller to register.
 */
package com.elvotec.mobilesdk.mediaplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.common.XMLUtils;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityHelper;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityMessage;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityService;
import com.elvotec.mobilesdk.messages.MusicMessage;
import com.elvotec.mobilesdk.messages.MusicMessage$PlayerInfo;
import com.elvotec.mobilesdk.messages.MusicMessage$Type;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class EngageAudioController {
	/**
	 * Application context from the constructor, used to reach the HUD connectivity helper and,
	 * before platform level 19, to send media-button broadcasts.
	 */
	public Context context;
	AudioManager audioManager;
	/**
	 * Notified after each volume, pause or skip action; it is called without a null check.
	 */
	EngageAudioController$Listener listener;
	
	final static String TAG = EngageAudioController.class.getName();
	
	public BroadcastReceiver musicMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Only music messages are handled; any other action delivered to this receiver is
            // ignored.
            if (action.equals("RECON_MUSIC_MESSAGE")) {
                Bundle bundle = intent.getExtras();
                if (bundle == null)
                    return;

                // The "message" extra holds a serialized HUDConnectivityMessage whose data payload
                // is the music message text.
                HUDConnectivityMessage message = new HUDConnectivityMessage(
                        bundle.getByteArray("message"));

                // Bytes are decoded with the platform default charset.
                String messageString = new String(message.data);

                Log.debug(TAG, "music message received :" + messageString);

                MusicMessage msg = new MusicMessage(messageString);
                // Only CONTROL messages act; other types, and CONTROL messages without an action,
                // are dropped silently.
                if (msg.type == MusicMessage$Type.CONTROL) {
                	if (msg.action == null) 
                		return;
                	Log.debug(TAG, "onReceiveMessage(): " + msg.action.toString());
                	switch (msg.action) {
                	case VOLUME_UP:
                		// Moves the music stream one step, and FLAG_PLAY_SOUND makes the system
                		// play its volume-change tone.
                		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
                		listener.onVolumeUp();
                		break;
                	case VOLUME_DOWN:
                		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
                		listener.onVolumeDown();
                		break;
                	case TOGGLE_PAUSE:
                		dispatchMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
                		// Reports whether Bluetooth A2DP or a wired headset is active at the
                		// moment of the toggle.
                		listener.onPauseToggle(audioManager.isBluetoothA2dpOn(), 
								audioManager.isWiredHeadsetOn());
                		break;
                	case NEXT_SONG:
                		dispatchMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
                		listener.onNextSong();
                		break;
                	case PREVIOUS_SONG:
                		dispatchMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                		listener.onPreviousSong();
                		break;
                	// Replies with the current status instead of acting, and the listener is not
                	// called.
                	case GET_PLAYER_STATE:
                		broadcastPlayerStatus();
                		break;
                	}
                
                }
            }
        }
    };
    
    public BroadcastReceiver playerStateReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast reaching this receiver triggers a status reply, whatever its action or
			// extras.
			broadcastPlayerStatus();				
		}
	};
	
	final void broadcastPlayerStatus() {
		// Volume as a fraction of the maximum, e.g. level 6 of a maximum of 15 gives 0.4.
		float curVolume = (float) audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ (float) audioManager
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		Log.debug(TAG, "current volume: " + curVolume);
		
		// The player info is built from the volume fraction alone.
		MusicMessage$PlayerInfo pInfo = new MusicMessage$PlayerInfo((Float)curVolume);

		HUDConnectivityMessage message = new HUDConnectivityMessage();
		message.intentFilter = "RECON_MUSIC_MESSAGE";
		message.requestKey = 0;
		message.sender = "com.elvotec.mobilesdk.mediaplayer.MediaPlayerService";

		MusicMessage playerInfoReply = new MusicMessage(pInfo, MusicMessage$Type.STATUS);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Each pair is added only when its field is non-null, so absent fields are left out of the
		// XML rather than written as null.
		if (playerInfoReply.action != null)
			params.add(new BasicNameValuePair("action",
					playerInfoReply.action.name()));
		if (playerInfoReply.playerInfo != null) {
			if (playerInfoReply.playerInfo.state != null)
				params.add(new BasicNameValuePair("state",
						playerInfoReply.playerInfo.state.name()));
			if (playerInfoReply.playerInfo.volume != null)
				params.add(new BasicNameValuePair("volume", ""
						+ playerInfoReply.playerInfo.volume));
			if (playerInfoReply.playerInfo.progress != null)
				params.add(new BasicNameValuePair("progress", ""
						+ playerInfoReply.playerInfo.progress));
			if (playerInfoReply.playerInfo.mute != null)
				params.add(new BasicNameValuePair("mute", ""
						+ playerInfoReply.playerInfo.mute));
			if (playerInfoReply.playerInfo.shuffle != null)
				params.add(new BasicNameValuePair("shuffle", ""
						+ playerInfoReply.playerInfo.shuffle));
			if (playerInfoReply.playerInfo.loop != null)
				params.add(new BasicNameValuePair("loop", ""
						+ playerInfoReply.playerInfo.loop));
			if (playerInfoReply.playerInfo.song != null) {
				params.add(new BasicNameValuePair("songId", ""
						+ playerInfoReply.playerInfo.song.songId));
				params.add(new BasicNameValuePair("srcType",
						playerInfoReply.playerInfo.song.srcType.name()));
				params.add(new BasicNameValuePair("srcId", ""
						+ playerInfoReply.playerInfo.song.srcId));
			}
		}
		
		// The root action is MusicMessage.ACTION with the lowercased type name, e.g. STATUS
		// becomes "status".
		message.data = XMLUtils.composeXml(MusicMessage.ACTION, playerInfoReply.type.name()
				.toLowerCase(), params).getBytes();

		// Serializes the whole message only to log its size.
		Log.debug(TAG,
				"size of music status message: "
						+ message.toByteArray().length);
		HUDConnectivityHelper.getInstance(context).sendMessage(message,
				HUDConnectivityService.Channel.OBJECT_CHANNEL);
			
	}
	
	/**
     * Posts a specified key event to the system audio, using
     * {@link android.media.AudioManager#dispatchMediaKeyEvent AudioManager.dispatchMediaKeyEvent()}
     * API for platform level >= 19 and 
     * {@link android.content.Context#sendOrderedBroadcast Context.sendOrderedBroadcast()}
     * for platform level < 19.
     * @param keyCode    the key code for a specific key event as defined in 
     *                   {@link android.view.KeyEvent KeyEvent}
     */
    final void dispatchMediaKey(int keyCode) {
    	if (Build.VERSION.SDK_INT >= 19) {
    		// A down event followed by an up event makes one complete press, so players that act
    		// on key release still respond.
    		audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    		audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    	} else {
	    	// Key down
			Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
			downIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
			// Passing null permission lets any receiver get the ordered broadcast, and
			// higher-priority receivers see it first and may abort it.
			context.sendOrderedBroadcast(downIntent, null);
			
			Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
			upIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
			context.sendOrderedBroadcast(upIntent, null);
    	}
    }
    
    public EngageAudioController(Context context, EngageAudioController$Listener listener) {
    	// Keeping the application context rather than the given one means the controller does not
    	// hold on to an activity passed in.
    	this.context = context.getApplicationContext();
    	this.listener = listener;
    	// Fetched once and reused by both receivers.
    	audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }
}
