/*
 * Defines the Binder contract through which a client asks for authorization of a string and
 * registers an IAuthorizeCallback to be told the result. Stub.asInterface picks the in-process
 * object or a Proxy. Proxy writes its arguments after the interface token, and Stub.onTransact
 * reads them back in the same order under transaction codes 1 and 2. The callback crosses the
 * boundary as a strong binder, which the receiving side turns back into an IAuthorizeCallback
 * through that interface's own Stub.asInterface.
 */
package cn.zenvavan.service.authorize;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAuthorizeService extends IInterface
{
  public abstract int askAuthorize(String content)
    throws RemoteException;

  public abstract void setAuthorizeCallback(IAuthorizeCallback callback)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IAuthorizeService
  {
    private static final String DESCRIPTOR = "cn.zenvavan.service.authorize.IAuthorizeService";
    static final int TRANSACTION_askAuthorize = 1;
    static final int TRANSACTION_setAuthorizeCallback = 2;

    public Stub()
    {
      attachInterface(this, "cn.zenvavan.service.authorize.IAuthorizeService");
    }

    public static IAuthorizeService asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface iin = binder.queryLocalInterface("cn.zenvavan.service.authorize.IAuthorizeService");
      if ((iin != null) && ((iin instanceof IAuthorizeService)))
        return (IAuthorizeService)iin;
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
      default:
        return super.onTransact(code, data, reply, flags);
      case INTERFACE_TRANSACTION:
        reply.writeString("cn.zenvavan.service.authorize.IAuthorizeService");
        return true;
      case TRANSACTION_askAuthorize:
        data.enforceInterface("cn.zenvavan.service.authorize.IAuthorizeService");
        // The reply carries the no-exception marker before the int result, matching
        // Proxy.askAuthorize, which calls readException before readInt.
        int result = askAuthorize(data.readString());
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      // With no body here, control drops out of the switch to the code below, which is reached
      // only for code 2.
      case TRANSACTION_setAuthorizeCallback:
      }
      data.enforceInterface("cn.zenvavan.service.authorize.IAuthorizeService");
      // A null binder in the parcel yields a null callback, since
      // IAuthorizeCallback.Stub.asInterface returns null for null.
      setAuthorizeCallback(IAuthorizeCallback.Stub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    }

    private static class Proxy
      implements IAuthorizeService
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

      public int askAuthorize(String content)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.zenvavan.service.authorize.IAuthorizeService");
          data.writeString(content);
          this.mRemote.transact(TRANSACTION_askAuthorize, data, reply, 0);
          reply.readException();
          // The int is read only after readException, which throws if the remote method reported a
          // failure instead of a result.
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public String getInterfaceDescriptor()
      {
        return "cn.zenvavan.service.authorize.IAuthorizeService";
      }

      public void setAuthorizeCallback(IAuthorizeCallback callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.zenvavan.service.authorize.IAuthorizeService");
          // The null check avoids calling asBinder on a null callback, and the service side then
          // receives a null callback.
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          this.mRemote.transact(TRANSACTION_setAuthorizeCallback, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
