package cn.zenvavan.service.bizProvider;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Business provider service ("service_biz_provider"): lists the providers and invokes one; results
 * come back through the IEventCallback set for the package.
 */
public interface IBizProviderService extends IInterface
{
  public abstract void setEventCallback(String pkgName, IEventCallback callback)
    throws RemoteException;

  public abstract void getAllServiceProvider(String pkgName, int param)
    throws RemoteException;

  public abstract void invokeService(int serviceId, String serviceName, Map params, String sn, String extra)
    throws RemoteException;

  public abstract void disconnect(String pkgName)
    throws RemoteException;

  /**
   * Server-side base class: the service implements the methods and incoming calls reach them
   * through onTransact, each only after the interface token is checked.
   */
  public static abstract class Stub extends Binder
    implements IBizProviderService
  {
    private static final String DESCRIPTOR = "cn.zenvavan.service.bizProvider.IBizProviderService";
    static final int TRANSACTION_setEventCallback = 1;
    static final int TRANSACTION_getAllServiceProvider = 2;
    static final int TRANSACTION_invokeService = 3;
    static final int TRANSACTION_disconnect = 4;

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    public static IBizProviderService asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      // A binder in the same process returns the local object itself, so calls skip parceling.
      IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
      if ((iin != null) && ((iin instanceof IBizProviderService)))
        return (IBizProviderService)iin;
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
      case TRANSACTION_setEventCallback:
      {
        data.enforceInterface(DESCRIPTOR);
        String _arg0 = data.readString();
        IEventCallback _arg1 = IEventCallback.Stub.asInterface(data.readStrongBinder());
        setEventCallback(_arg0, _arg1);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_getAllServiceProvider:
      {
        data.enforceInterface(DESCRIPTOR);
        String _arg0 = data.readString();
        int _arg1 = data.readInt();
        getAllServiceProvider(_arg0, _arg1);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_invokeService:
      {
        data.enforceInterface(DESCRIPTOR);
        int _arg0 = data.readInt();
        String _arg1 = data.readString();
        Map _arg2 = data.readHashMap(getClass().getClassLoader());
        String _arg3 = data.readString();
        String _arg4 = data.readString();
        invokeService(_arg0, _arg1, _arg2, _arg3, _arg4);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_disconnect:
      {
        data.enforceInterface(DESCRIPTOR);
        String _arg0 = data.readString();
        disconnect(_arg0);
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
      implements IBizProviderService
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

      public void setEventCallback(String pkgName, IEventCallback callback)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(pkgName);
          _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          this.mRemote.transact(Stub.TRANSACTION_setEventCallback, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void getAllServiceProvider(String pkgName, int param)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(pkgName);
          _data.writeInt(param);
          this.mRemote.transact(Stub.TRANSACTION_getAllServiceProvider, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void invokeService(int serviceId, String serviceName, Map params, String sn, String extra)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(serviceId);
          _data.writeString(serviceName);
          _data.writeMap(params);
          _data.writeString(sn);
          _data.writeString(extra);
          this.mRemote.transact(Stub.TRANSACTION_invokeService, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void disconnect(String pkgName)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(pkgName);
          this.mRemote.transact(Stub.TRANSACTION_disconnect, _data, _reply, 0);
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
