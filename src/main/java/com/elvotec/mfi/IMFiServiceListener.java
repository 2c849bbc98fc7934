/*
 * Declares the seven callbacks a service sends to a registered listener over Binder. The proxy
 * sends each one-way, so the sender neither waits for an implementation nor sees its exceptions.
 */
package com.elvotec.mfi;

import android.os.IInterface;
import android.os.RemoteException;

public interface IMFiServiceListener extends IInterface
{
  public void onSessionUpdate(String session, String payload, boolean connected) throws RemoteException;
  
  public void onConnected() throws RemoteException;
  
  public void onValueChanged(int key, int value, boolean notifyRemote) throws RemoteException;
  
  public void onDisconnected() throws RemoteException;
  
  public void onDataReceived(int size, byte[] data) throws RemoteException;
  
  public void onProgress(int value, int secondValue, int thirdValue) throws RemoteException;
  
  public void onStatus(int value) throws RemoteException;
  
}
