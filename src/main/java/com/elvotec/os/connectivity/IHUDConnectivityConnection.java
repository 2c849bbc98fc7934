/*
 * Lifecycle of a link: start, stop, and a check for whether it is connected.
 */
package com.elvotec.os.connectivity;

public interface IHUDConnectivityConnection {

    public boolean isConnected();

    public void start();

    public void stop();
}
