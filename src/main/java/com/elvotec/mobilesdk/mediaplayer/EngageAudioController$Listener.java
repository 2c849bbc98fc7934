package com.elvotec.mobilesdk.mediaplayer;

/**
 * Each callback runs after its audio action has been sent.
 */
public interface EngageAudioController$Listener {
	// Callback when volume key pressed
	void onVolumeDown();
	void onVolumeUp();
	
	// Callback when pause toggled
	void onPauseToggle(boolean hasBT, boolean hasHeadset);
	
	// Callback when play skipped
	void onNextSong();
	void onPreviousSong();
}
