/*
 * Service-side Binder base for IMFiService: a subclass supplies the nine methods. onTransact
 * decodes each incoming Parcel by transaction code, calls the matching method and writes results
 * into the reply. asInterface is the client entry point: it returns a same-process object directly
 * or wraps a remote binder in IMFiService$Stub$Proxy. The codes here and the argument order in
 * onTransact must stay in step with the proxy.
 */
package com.elvotec.mfi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IMFiService$Stub extends Binder implements IMFiService
  {
    private static final String DESCRIPTOR = "com.elvotec.mfi.IMFiService";
    /**
     * Codes 1 through 9, one per method, are shared with the proxy, so renumbering any of them
     * breaks callers that use the old values.
     */
    static final int TRANSACTION_getName = 7;
    static final int TRANSACTION_getStatusCode = 9;
    static final int TRANSACTION_getVersion = 6;
    static final int TRANSACTION_isConnected = 8;
    static final int TRANSACTION_registerListener = 1;
    static final int TRANSACTION_reset = 4;
    static final int TRANSACTION_sendData = 5;
    static final int TRANSACTION_setSessionName = 3;
    static final int TRANSACTION_unregisterListener = 2;

    public IMFiService$Stub()
    {
      // Registering under DESCRIPTOR lets queryLocalInterface hand this object back to callers in
      // the same process.
      attachInterface(this, DESCRIPTOR);
    }

    /** Returns the local implementation if present, otherwise a proxy for the remote binder. */
    public static IMFiService asInterface(IBinder obj)
    {
      IMFiService localIMFiService;
      if (obj == null)
        localIMFiService = null;
      else{
	    IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
	    // A local object that does not implement IMFiService is also wrapped in a proxy, which
	    // avoids a failing cast.
	    if (iin == null || !(iin instanceof IMFiService)) {
	      localIMFiService = new IMFiService$Stub$Proxy(obj);
	    } else {
	      localIMFiService = (IMFiService)iin;
	    }
      }
      return localIMFiService;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      boolean result = false;
      switch (code)
      {
        // This value equals IBinder.INTERFACE_TRANSACTION; it replies with the descriptor so
        // callers can ask which interface this binder serves.
        case 1598968902: {
          reply.writeString(DESCRIPTOR);
          result = true;
          break;
        }
        case 1: {
          // enforceInterface reads the token the proxy wrote and throws SecurityException if it
          // differs, before any argument is read.
          data.enforceInterface(DESCRIPTOR);
          this.registerListener(data.readString(), IMFiServiceListener$Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          result = true;
          break;
        }
        case 2: {
          data.enforceInterface(DESCRIPTOR);
          this.unregisterListener(data.readString(), IMFiServiceListener$Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          result = true;
          break;
        }
        case 3: {
          data.enforceInterface(DESCRIPTOR);
          this.setSessionName(data.readString());
          reply.writeNoException();
          result = true;
          break;
        }
        case 4: {
          data.enforceInterface(DESCRIPTOR);
          this.reset();
          reply.writeNoException();
          result = true;
          break;
        }
        case 5: {
          data.enforceInterface(DESCRIPTOR);
          // No writeNoException here, because the proxy sends sendData one-way with no reply
          // Parcel.
          this.sendData(data.readInt(), data.createByteArray());
          result = true;
          break;
        }
        case 6: {
          data.enforceInterface(DESCRIPTOR);
          String v = this.getVersion();
          reply.writeNoException();
          reply.writeString(v);
          result = true;
          break;
        }
        case 7: {
          data.enforceInterface(DESCRIPTOR);
          String v = this.getName();
          reply.writeNoException();
          reply.writeString(v);
          result = true;
          break;
        }
        case 8: {
          data.enforceInterface(DESCRIPTOR);
          boolean bool = this.isConnected();
          reply.writeNoException();
          // Writes 1 or 0, which the proxy turns back into a boolean by testing for nonzero.
          reply.writeInt((bool ? 1 : 0));
          result = true;
          break;
        }
        case 9: {
          data.enforceInterface(DESCRIPTOR);
          int v = this.getStatusCode(data.readInt());
          reply.writeNoException();
          reply.writeInt(v);
          result = true;
          break;
        }
        default:{
          // Unknown codes fall through to Binder's default handling, which supplies the result.
          result = super.onTransact(code, data, reply, flags);
          break;
        }
      }
      return result;
    }
}
