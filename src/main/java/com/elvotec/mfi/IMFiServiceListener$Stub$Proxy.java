/*
 * Delivers listener callbacks across processes: each method writes the listener DESCRIPTOR and its
 * arguments, then sends them under the matching code from IMFiServiceListener$Stub. All seven
 * calls pass flag 1, so they are one-way: no reply Parcel is created, transact does not wait for
 * the listener to run, and failures inside the listener do not come back. The write order in each
 * method must match the read order in IMFiServiceListener$Stub.onTransact.
 */
package com.elvotec.mfi;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IMFiServiceListener$Stub$Proxy implements IMFiServiceListener
    {
      /**
       * Binder of the remote listener; every transact targets it and asBinder returns it.
       */
      private IBinder remote;

      IMFiServiceListener$Stub$Proxy(IBinder obj)
      {
        this.remote = obj;
      }

      public IBinder asBinder()
      {
        return this.remote;
      }

      public final void onSessionUpdate(String session, String payload, boolean connected)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(IMFiServiceListener$Stub.DESCRIPTOR);
          data.writeString(session);
          data.writeString(payload);
          // The boolean is sent as 1 or 0, and the stub treats any nonzero int as true.
          data.writeInt((connected ? 1 : 0));

          this.remote.transact(IMFiServiceListener$Stub.TRANSACTION_onSessionUpdate, data, null, 1);
        } finally {
          // Recycled in finally so the Parcel returns to the pool even if transact throws.
          data.recycle();
        }
      }

      public final void onConnected()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken(IMFiServiceListener$Stub.DESCRIPTOR);
          this.remote.transact(IMFiServiceListener$Stub.TRANSACTION_onConnected, data, null, 1);
        } finally {
          data.recycle();
        }
      }

      public final void onValueChanged(int key, int value, boolean notifyRemote)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken(IMFiServiceListener$Stub.DESCRIPTOR);
          data.writeInt(key);
          data.writeInt(value);
          data.writeInt((notifyRemote ? 1 : 0));
          this.remote.transact(IMFiServiceListener$Stub.TRANSACTION_onValueChanged, data, null, 1);
        } finally {
          data.recycle();
        }
      }

      public final void onDisconnected()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken(IMFiServiceListener$Stub.DESCRIPTOR);
          this.remote.transact(IMFiServiceListener$Stub.TRANSACTION_onDisconnected, data, null, 1);
        } finally {
          data.recycle();
        }
      }

      public final void onDataReceived(int size, byte[] streamData)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken(IMFiServiceListener$Stub.DESCRIPTOR);
          data.writeInt(size);
          // writeByteArray stores its own length prefix, so size reaches the receiver as a
          // separate value beside the array.
          data.writeByteArray(streamData);
          this.remote.transact(IMFiServiceListener$Stub.TRANSACTION_onDataReceived, data, null, 1);
        } finally {
          data.recycle();
        }
      }

      public final void onProgress(int value, int secondValue, int thirdValue)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken(IMFiServiceListener$Stub.DESCRIPTOR);
          // The stub reads the three ints back in this same order, value first.
          data.writeInt(value);
          data.writeInt(secondValue);
          data.writeInt(thirdValue);
          this.remote.transact(IMFiServiceListener$Stub.TRANSACTION_onProgress, data, null, 1);
        } finally {
          data.recycle();
        }
      }

      public final void onStatus(int value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken(IMFiServiceListener$Stub.DESCRIPTOR);
          data.writeInt(value);
          this.remote.transact(IMFiServiceListener$Stub.TRANSACTION_onStatus, data, null, 1);
        } finally {
          data.recycle();
        }
      }
    }
