package com.elvotec.mobilesdk.btconnectivity;

/**
 * Callback that reports a boolean result of a connector.
 */
public interface IBTConnectorCallBack {

    /**
     * Called with the connector's boolean outcome, named as a connection state.
     */
    public void onResult(boolean isConnected);
}
