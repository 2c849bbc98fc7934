/*
 * Receiving side of listener callbacks, subclassed here by MFiServiceManager. onTransact checks
 * the interface token, reads each callback's arguments in the order the proxy wrote them, and
 * calls the matching method. asInterface turns a binder received from a peer into either the local
 * listener object or a proxy. No case writes to the reply, since the proxy sends every callback
 * one-way.
 */
package com.elvotec.mfi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IMFiServiceListener$Stub extends Binder
  implements IMFiServiceListener
{
	/**
	 * Codes 1 to 7, one per callback, are the same constants IMFiServiceListener$Stub$Proxy sends,
	 * so both sides must change together.
	 */
	static final int TRANSACTION_onSessionUpdate = 1;
	static final int TRANSACTION_onConnected = 2;
	static final int TRANSACTION_onValueChanged = 3;
	static final int TRANSACTION_onDisconnected = 4;
	static final int TRANSACTION_onDataReceived = 5;
	static final int TRANSACTION_onProgress = 6;
	static final int TRANSACTION_onStatus = 7;
    /**
     * Package-visible so the proxy writes the exact token that enforceInterface checks here.
     */
    static final String DESCRIPTOR = "com.elvotec.mfi.IMFiServiceListener";

    public IMFiServiceListener$Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    /** Returns the local implementation if present, otherwise a proxy for the remote binder. */
    public static IMFiServiceListener asInterface(IBinder obj)
    {
      IMFiServiceListener result;
      if (obj == null)
        result = null;
      else {
    	  IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if ((iin == null) || (!(iin instanceof IMFiServiceListener))){
          result = new IMFiServiceListener$Stub$Proxy(obj);
        }else{
          result = (IMFiServiceListener)iin;
        }
      }
      return result;
    }

    public IBinder asBinder()
    {
      // The stub is its own binder, so registering a listener with the service sends this object.
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      boolean result = false;
      switch (code)
      {
        // This value is IBinder.INTERFACE_TRANSACTION; it reports the descriptor to callers
        // querying this binder.
        case 1598968902: {
          reply.writeString(DESCRIPTOR);
          result = true;
          break;
        }
        case 1: {
          data.enforceInterface(DESCRIPTOR);
          String session = data.readString();
          String payload = data.readString();
          boolean connected = data.readInt() != 0 ? true : false;
          this.onSessionUpdate(session, payload, connected);
          result = true;
          break;
        }
        case 2: {
          data.enforceInterface(DESCRIPTOR);
          this.onConnected();
          result = true;
          break;
        }
        case 3: {
          data.enforceInterface(DESCRIPTOR);
          int key = data.readInt();
          int value = data.readInt();
          boolean notifyRemote = data.readInt() != 0 ? true : false;
          this.onValueChanged(key, value, notifyRemote);
          result = true;
          break;
        }
        case 4: {
          data.enforceInterface(DESCRIPTOR);
          this.onDisconnected();
          result = true;
          break;
        }
        case 5: {
          data.enforceInterface(DESCRIPTOR);
          // createByteArray reads the length prefix first, so a null array written by the proxy
          // comes back as null.
          this.onDataReceived(data.readInt(), data.createByteArray());
          result = true;
          break;
        }
        case 6: {
          data.enforceInterface(DESCRIPTOR);
          // Java evaluates arguments left to right, so the ints are read in the proxy's write
          // order: value, secondValue, thirdValue.
          this.onProgress(data.readInt(), data.readInt(), data.readInt());
          result = true;
          break;
        }
        case 7: {
          data.enforceInterface(DESCRIPTOR);
          this.onStatus(data.readInt());
          result = true;
          break;
        }
        default:{
          // Any other code goes to Binder's default handling.
          result = super.onTransact(code, data, reply, flags);
          break;
        }
      }
      return result;
    }
}
