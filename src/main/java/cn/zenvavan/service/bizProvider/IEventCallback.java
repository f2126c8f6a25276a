package cn.zenvavan.service.bizProvider;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Events of the business provider service: the provider list, or an error text.
 */
public interface IEventCallback extends IInterface
{
  public abstract void onGetProviders(List providers, int state)
    throws RemoteException;

  public abstract void onError(String errDesc)
    throws RemoteException;

  /**
   * Server-side base class: the service implements the methods and incoming calls reach them
   * through onTransact, each only after the interface token is checked.
   */
  public static abstract class Stub extends Binder
    implements IEventCallback
  {
    private static final String DESCRIPTOR = "cn.zenvavan.service.bizProvider.IEventCallback";
    static final int TRANSACTION_onGetProviders = 1;
    static final int TRANSACTION_onError = 2;

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    public static IEventCallback asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      // A binder in the same process returns the local object itself, so calls skip parceling.
      IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
      if ((iin != null) && ((iin instanceof IEventCallback)))
        return (IEventCallback)iin;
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
      case TRANSACTION_onGetProviders:
      {
        data.enforceInterface(DESCRIPTOR);
        List _arg0 = data.readArrayList(getClass().getClassLoader());
        int _arg1 = data.readInt();
        onGetProviders(_arg0, _arg1);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_onError:
      {
        data.enforceInterface(DESCRIPTOR);
        String _arg0 = data.readString();
        onError(_arg0);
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
      implements IEventCallback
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

      public void onGetProviders(List providers, int state)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeList(providers);
          _data.writeInt(state);
          this.mRemote.transact(Stub.TRANSACTION_onGetProviders, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void onError(String errDesc)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(errDesc);
          this.mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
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
