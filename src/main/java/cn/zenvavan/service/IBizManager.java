package cn.zenvavan.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Business data channel ("service_biz"): requests go out as bytes and their results come back
 * through an IBizCallback; pushed data reaches the callback registered for the package.
 */
public interface IBizManager extends IInterface
{
  public abstract void registePushCallback(String pkgName, IBizPushCallback callback)
    throws RemoteException;

  public abstract void unRegistePushCallback(String pkgName)
    throws RemoteException;

  public abstract void requestBiz(String pkgName, byte[] data, IBizCallback callback)
    throws RemoteException;

  /**
   * Server-side base class: the service implements the methods and incoming calls reach them
   * through onTransact, each only after the interface token is checked.
   */
  public static abstract class Stub extends Binder
    implements IBizManager
  {
    private static final String DESCRIPTOR = "cn.zenvavan.service.IBizManager";
    static final int TRANSACTION_registePushCallback = 1;
    static final int TRANSACTION_unRegistePushCallback = 2;
    static final int TRANSACTION_requestBiz = 3;

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    public static IBizManager asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      // A binder in the same process returns the local object itself, so calls skip parceling.
      IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
      if ((iin != null) && ((iin instanceof IBizManager)))
        return (IBizManager)iin;
      return new Proxy(binder);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      case INTERFACE_TRANSACTION:
        reply.writeString(DESCRIPTOR);
        return true;
      case TRANSACTION_registePushCallback:
      {
        data.enforceInterface(DESCRIPTOR);
        String _arg0 = data.readString();
        IBizPushCallback _arg1 = IBizPushCallback.Stub.asInterface(data.readStrongBinder());
        registePushCallback(_arg0, _arg1);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_unRegistePushCallback:
      {
        data.enforceInterface(DESCRIPTOR);
        String _arg0 = data.readString();
        unRegistePushCallback(_arg0);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_requestBiz:
      {
        data.enforceInterface(DESCRIPTOR);
        String _arg0 = data.readString();
        byte[] _arg1 = data.createByteArray();
        IBizCallback _arg2 = IBizCallback.Stub.asInterface(data.readStrongBinder());
        requestBiz(_arg0, _arg1, _arg2);
        reply.writeNoException();
        return true;
      }
      }
      return super.onTransact(code, data, reply, flags);
    }

    /**
     * Client-side proxy. Each call writes the token and its arguments in the order onTransact
     * reads them and blocks in transact until the remote side replies.
     */
    private static class Proxy
      implements IBizManager
    {
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      public IBinder asBinder()
      {
        return this.mRemote;
      }

      public String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }

      public void registePushCallback(String pkgName, IBizPushCallback callback)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(pkgName);
          _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          this.mRemote.transact(Stub.TRANSACTION_registePushCallback, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void unRegistePushCallback(String pkgName)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(pkgName);
          this.mRemote.transact(Stub.TRANSACTION_unRegistePushCallback, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void requestBiz(String pkgName, byte[] data, IBizCallback callback)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(pkgName);
          _data.writeByteArray(data);
          _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          this.mRemote.transact(Stub.TRANSACTION_requestBiz, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }
}
