package cn.zenvavan.service.scan;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Code scanner ("service_scan").
 */
public interface IScanService extends IInterface
{
  public abstract void scan(int timeout, IScanCallback callback)
    throws RemoteException;

  /**
   * Server-side base class: the service implements the methods and incoming calls reach them
   * through onTransact, each only after the interface token is checked.
   */
  public static abstract class Stub extends Binder
    implements IScanService
  {
    private static final String DESCRIPTOR = "cn.zenvavan.service.scan.IScanService";
    static final int TRANSACTION_scan = 1;

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    public static IScanService asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      // A binder in the same process returns the local object itself, so calls skip parceling.
      IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
      if ((iin != null) && ((iin instanceof IScanService)))
        return (IScanService)iin;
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
      case TRANSACTION_scan:
      {
        data.enforceInterface(DESCRIPTOR);
        int _arg0 = data.readInt();
        IScanCallback _arg1 = IScanCallback.Stub.asInterface(data.readStrongBinder());
        scan(_arg0, _arg1);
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
      implements IScanService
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

      public void scan(int timeout, IScanCallback callback)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(timeout);
          _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          this.mRemote.transact(Stub.TRANSACTION_scan, _data, _reply, 0);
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
