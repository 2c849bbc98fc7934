/*
 * Declares the nine remote operations that IMFiService$Stub implements on the service side and
 * IMFiService$Stub$Proxy forwards from clients. Each may throw RemoteException when the Binder
 * call fails.
 */
package com.elvotec.mfi;

import android.os.IInterface;
import android.os.RemoteException;

public interface IMFiService extends IInterface
{
  /**
   * The proxy sends size as a separate int beside the array and does not check it against the
   * array length.
   */
  public abstract void sendData(int size, byte[] streamData) throws RemoteException;

  public abstract void unregisterListener(String session, IMFiServiceListener listener) throws RemoteException;

  public abstract boolean isConnected() throws RemoteException;

  public abstract String getName() throws RemoteException;

  public abstract void registerListener(String session, IMFiServiceListener listener) throws RemoteException;

  public abstract void setSessionName(String session)  throws RemoteException;

  public abstract int getStatusCode(int v) throws RemoteException;

  public abstract String getVersion() throws RemoteException;

  public abstract void reset() throws RemoteException;
}
