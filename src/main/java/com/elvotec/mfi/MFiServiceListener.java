/*
 * Plain in-process form of the same seven callbacks, without RemoteException. Code implements it
 * to receive events through MFiServiceManager instead of implementing the Binder stub.
 */
package com.elvotec.mfi;

public abstract interface MFiServiceListener
{
  public abstract void onSessionUpdate(String session, String payload, boolean connected);
  
  public abstract void onConnected();
  
  public abstract void onValueChanged(int key, int value, boolean notifyRemote);
  
  public abstract void onDisconnected();
  
  public abstract void onDataReceived(int size, byte[] data);
  
  public abstract void onProgress(int value, int secondValue, int thirdValue);
  
  public abstract void onStatus(int value);
}
