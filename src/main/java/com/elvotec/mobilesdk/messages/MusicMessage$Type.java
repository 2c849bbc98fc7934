package com.elvotec.mobilesdk.messages;

/**
 * CONTROL: the HUD asks the phone to act; STATUS: the phone reports the player state.
 */
public enum MusicMessage$Type {
    CONTROL, STATUS
}
