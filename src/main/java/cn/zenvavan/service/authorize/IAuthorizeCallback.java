/*
 * Carries a single int authorization result across a Binder connection as a callback. A holder of
 * an IBinder gets an implementation through Stub.asInterface, which returns the object itself when
 * it lives in the same process and otherwise wraps it in Proxy. Proxy writes the interface token
 * and then the int into a Parcel and transacts with code 1. The receiving Stub's onTransact checks
 * the token, reads the int in the same order and dispatches to getAuthorizeResult.
 */
package cn.zenvavan.service.authorize;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAuthorizeCallback extends IInterface
{
  public abstract void getAuthorizeResult(int result)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IAuthorizeCallback
  {
    private static final String DESCRIPTOR = "cn.zenvavan.service.authorize.IAuthorizeCallback";
    static final int TRANSACTION_getAuthorizeResult = 1;

    public Stub()
    {
      attachInterface(this, "cn.zenvavan.service.authorize.IAuthorizeCallback");
    }

    /**
     * Returns null for a null binder, and the instanceof check keeps a local object registered
     * under this descriptor but of another type from being cast to this interface.
     */
    public static IAuthorizeCallback asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface iin = binder.queryLocalInterface("cn.zenvavan.service.authorize.IAuthorizeCallback");
      if ((iin != null) && ((iin instanceof IAuthorizeCallback)))
        return (IAuthorizeCallback)iin;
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
        reply.writeString("cn.zenvavan.service.authorize.IAuthorizeCallback");
        return true;
      // This case has no body of its own, so control leaves the switch and reaches the code below,
      // which therefore runs only for transaction code 1 because every other case returns.
      case TRANSACTION_getAuthorizeResult:
      }
      data.enforceInterface("cn.zenvavan.service.authorize.IAuthorizeCallback");
      getAuthorizeResult(data.readInt());
      reply.writeNoException();
      return true;
    }

    private static class Proxy
      implements IAuthorizeCallback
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
        return "cn.zenvavan.service.authorize.IAuthorizeCallback";
      }

      public void getAuthorizeResult(int result)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.zenvavan.service.authorize.IAuthorizeCallback");
          data.writeInt(result);
          // Flag 0 makes the call synchronous.
          this.mRemote.transact(TRANSACTION_getAuthorizeResult, data, reply, 0);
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
