package cn.zenvavan.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The terminal's device service that WeiposImpl binds to; it hands out the binder of each
 * device module by name ("service_print", "service_nfc", ...), or null when the terminal
 * has no such module.
 */
public interface IWeiposService extends IInterface
{
  public abstract IBinder getService(String name)
    throws RemoteException;

  /**
   * Server-side base class: the service implements the methods and incoming calls reach them
   * through onTransact, each only after the interface token is checked.
   */
  public static abstract class Stub extends Binder
    implements IWeiposService
  {
    private static final String DESCRIPTOR = "cn.zenvavan.service.IWeiposService";
    static final int TRANSACTION_getService = 1;

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    public static IWeiposService asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      // A binder in the same process returns the local object itself, so calls skip parceling.
      IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
      if ((iin != null) && ((iin instanceof IWeiposService)))
        return (IWeiposService)iin;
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
      case TRANSACTION_getService:
      {
        data.enforceInterface(DESCRIPTOR);
        String _arg0 = data.readString();
        IBinder _result = getService(_arg0);
        reply.writeNoException();
        reply.writeStrongBinder(_result);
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
      implements IWeiposService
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

      public IBinder getService(String name)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        IBinder _result;
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(name);
          this.mRemote.transact(Stub.TRANSACTION_getService, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readStrongBinder();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
    }
  }
}
