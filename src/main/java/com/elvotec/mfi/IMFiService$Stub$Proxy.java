/*
 * Client-side Binder proxy for IMFiService. Each method writes the interface token and its
 * arguments into a Parcel in a fixed order and sends it to the remote binder under the matching
 * code from IMFiService$Stub. For two-way calls it then reads back an exception marker and any
 * return value. IMFiService$Stub.asInterface creates this proxy when the binder is not a local
 * object, and the stub's onTransact must read arguments in the same order they are written here.
 * Every obtained Parcel is recycled in a finally block, so it returns to the pool even when
 * transact throws.
 */
package com.elvotec.mfi;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IMFiService$Stub$Proxy implements IMFiService
    {
      /**
       * Binder handle for the service; asBinder returns it unchanged and every transact goes to
       * it.
       */
      private IBinder remote;

      IMFiService$Stub$Proxy(IBinder obj)
      {
        this.remote = obj;
      }

      public IBinder asBinder()
      {
        return this.remote;
      }

      public final void registerListener(String session, IMFiServiceListener listener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          // The token must match the DESCRIPTOR that the stub's enforceInterface checks, or the
          // receiving side rejects the call.
          data.writeInterfaceToken("com.elvotec.mfi.IMFiService");
          data.writeString(session);
          // A null listener is sent as a null binder; otherwise the listener's own binder is sent,
          // which for an MFiServiceManager is the object itself.
          data.writeStrongBinder((listener != null ? listener.asBinder() : null));
          this.remote.transact(IMFiService$Stub.TRANSACTION_registerListener, data, reply, 0);
          // Rethrows any exception the service recorded in its reply before the reply is recycled.
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public final void unregisterListener(String session, IMFiServiceListener listener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.elvotec.mfi.IMFiService");
          data.writeString(session);
          data.writeStrongBinder((listener != null ? listener.asBinder() : null));
          this.remote.transact(IMFiService$Stub.TRANSACTION_unregisterListener, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public final void setSessionName(String session)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.elvotec.mfi.IMFiService");
          data.writeString(session);
          this.remote.transact(IMFiService$Stub.TRANSACTION_setSessionName, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public final void reset()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.elvotec.mfi.IMFiService");
          this.remote.transact(IMFiService$Stub.TRANSACTION_reset, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * Flag 1 is FLAG_ONEWAY, so no reply Parcel is used, transact returns without waiting, and
       * exceptions raised in the service are not reported back.
       */
      public final void sendData(int size, byte[] data1)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.elvotec.mfi.IMFiService");
          // Size is sent as its own int beside the array; the service receives both as written,
          // and nothing here ties one to the other.
          data.writeInt(size);
          data.writeByteArray(data1);
          this.remote.transact(IMFiService$Stub.TRANSACTION_sendData, data, null, 1);
        } finally {
          data.recycle();
        }
      }

      public final String getVersion()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String version;
        try {
          data.writeInterfaceToken("com.elvotec.mfi.IMFiService");
          this.remote.transact(IMFiService$Stub.TRANSACTION_getVersion, data, reply, 0);
          reply.readException();
          // The string is read only after readException, matching the stub, which writes the
          // no-exception marker before the value.
          version = reply.readString();
        } finally {
          reply.recycle();
          data.recycle();
        }
        return version;
      }

      public final String getName()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String name;
        try {
          data.writeInterfaceToken("com.elvotec.mfi.IMFiService");
          this.remote.transact(IMFiService$Stub.TRANSACTION_getName, data, reply, 0);
          reply.readException();
          name = reply.readString();
        } finally {
          reply.recycle();
          data.recycle();
        }
        return name;
      }

      public final boolean isConnected()
        throws RemoteException
      {
        boolean connected;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.elvotec.mfi.IMFiService");
          this.remote.transact(IMFiService$Stub.TRANSACTION_isConnected, data, reply, 0);
          reply.readException();
          // Booleans travel as ints, and any nonzero value counts as true, matching the 1 or 0 the
          // stub writes.
          connected = 0 != reply.readInt();
        } finally {
          reply.recycle();
          data.recycle();
        }
        return connected;
      }

      public final int getStatusCode(int value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int statusCode;
        try {
          data.writeInterfaceToken("com.elvotec.mfi.IMFiService");
          data.writeInt(value);
          this.remote.transact(IMFiService$Stub.TRANSACTION_getStatusCode, data, reply, 0);
          reply.readException();
          // The reply holds the marker then one int, so a single readInt yields the service's
          // result.
          statusCode = reply.readInt();
        } finally {
          reply.recycle();
          data.recycle();
        }
        return statusCode;
      }
    }
