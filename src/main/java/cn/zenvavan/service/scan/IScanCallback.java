package cn.zenvavan.service.scan;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Result of a scan: a code and the scanned text.
 */
public interface IScanCallback extends IInterface
{
  public abstract void onResult(int code, String txt)
    throws RemoteException;

  /**
   * Server-side base class: the service implements the methods and incoming calls reach them
   * through onTransact, each only after the interface token is checked.
   */
  public static abstract class Stub extends Binder
    implements IScanCallback
  {
    private static final String DESCRIPTOR = "cn.zenvavan.service.scan.IScanCallback";
    static final int TRANSACTION_onResult = 1;

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    public static IScanCallback asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      // A binder in the same process returns the local object itself, so calls skip parceling.
      IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
      if ((iin != null) && ((iin instanceof IScanCallback)))
        return (IScanCallback)iin;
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
      case TRANSACTION_onResult:
      {
        data.enforceInterface(DESCRIPTOR);
        int _arg0 = data.readInt();
        String _arg1 = data.readString();
        onResult(_arg0, _arg1);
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
      implements IScanCallback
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

      public void onResult(int code, String txt)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(code);
          _data.writeString(txt);
          this.mRemote.transact(Stub.TRANSACTION_onResult, _data, _reply, 0);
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
