package com.elvotec.mobilesdk.messages;

/**
 * The player state the phone reports; unset (null) fields are left out of the message.
 */
public class MusicMessage$PlayerInfo {

    public enum State {PLAYING, PAUSED, STOPPED}

    public enum SourceType {LOCAL, STREAM}

    public static class Song {
        public String songId;
        public SourceType srcType;
        public String srcId;
    }

    public State state;
    public Float volume;
    public Integer progress;
    public Boolean mute;
    public Boolean shuffle;
    public Boolean loop;
    public Song song;

    public MusicMessage$PlayerInfo(Float volume) {
        this.volume = volume;
    }
}
