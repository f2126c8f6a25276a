package cn.zenvavan.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Result of one IBizManager.requestBiz call: the reply bytes, or an error text.
 */
public interface IBizCallback extends IInterface
{
  public abstract void onError(String err)
    throws RemoteException;

  public abstract void onFinished(byte[] result)
    throws RemoteException;

  /**
   * Server-side base class: the service implements the methods and incoming calls reach them
   * through onTransact, each only after the interface token is checked.
   */
  public static abstract class Stub extends Binder
    implements IBizCallback
  {
    private static final String DESCRIPTOR = "cn.zenvavan.service.IBizCallback";
    static final int TRANSACTION_onError = 1;
    static final int TRANSACTION_onFinished = 2;

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    public static IBizCallback asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      // A binder in the same process returns the local object itself, so calls skip parceling.
      IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
      if ((iin != null) && ((iin instanceof IBizCallback)))
        return (IBizCallback)iin;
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
      case TRANSACTION_onError:
      {
        data.enforceInterface(DESCRIPTOR);
        String _arg0 = data.readString();
        onError(_arg0);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_onFinished:
      {
        data.enforceInterface(DESCRIPTOR);
        byte[] _arg0 = data.createByteArray();
        onFinished(_arg0);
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
      implements IBizCallback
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

      public void onError(String err)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(err);
          this.mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void onFinished(byte[] result)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeByteArray(result);
          this.mRemote.transact(Stub.TRANSACTION_onFinished, _data, _reply, 0);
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
