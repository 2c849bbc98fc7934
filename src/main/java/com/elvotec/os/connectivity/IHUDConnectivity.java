package com.elvotec.os.connectivity;

public interface IHUDConnectivity {
    public void onConnectionStateChanged(ConnectionState state);

    public void onNetworkEvent(NetworkEvent web, boolean shouldShow);

    public void onMessage(String message);

    public enum NetworkEvent {
        LOCAL_WEB_GAINED,
        LOCAL_WEB_LOST,
        REMOTE_WEB_GAINED,
        REMOTE_WEB_LOST
    }

    public enum ConnectionState {
        STOPPED,       // not listening or connecting
        LISTENING,     // waiting for client to connect
        CONNECTED,     // has client connection, ready to communicate
        CONNECTING,    // trying to connect to a server
        DISCONNECTED   // had been connected, lost, looking for another
    }
}
