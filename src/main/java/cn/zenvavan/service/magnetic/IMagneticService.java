package cn.zenvavan.service.magnetic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Magnetic card reader ("service_magnetic"); readCard returns the raw track buffer.
 */
public interface IMagneticService extends IInterface
{
  public abstract void connect(String pkgName)
    throws RemoteException;

  public abstract void disconnect(String pkgName)
    throws RemoteException;

  public abstract byte[] readCard()
    throws RemoteException;

  /**
   * Server-side base class: the service implements the methods and incoming calls reach them
   * through onTransact, each only after the interface token is checked.
   */
  public static abstract class Stub extends Binder
    implements IMagneticService
  {
    private static final String DESCRIPTOR = "cn.zenvavan.service.magnetic.IMagneticService";
    static final int TRANSACTION_connect = 1;
    static final int TRANSACTION_disconnect = 2;
    static final int TRANSACTION_readCard = 3;

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    public static IMagneticService asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      // A binder in the same process returns the local object itself, so calls skip parceling.
      IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
      if ((iin != null) && ((iin instanceof IMagneticService)))
        return (IMagneticService)iin;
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
      case TRANSACTION_connect:
      {
        data.enforceInterface(DESCRIPTOR);
        String _arg0 = data.readString();
        connect(_arg0);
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
      case TRANSACTION_readCard:
      {
        data.enforceInterface(DESCRIPTOR);
        byte[] _result = readCard();
        reply.writeNoException();
        reply.writeByteArray(_result);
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
      implements IMagneticService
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

      public void connect(String pkgName)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(pkgName);
          this.mRemote.transact(Stub.TRANSACTION_connect, _data, _reply, 0);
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

      public byte[] readCard()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          this.mRemote.transact(Stub.TRANSACTION_readCard, _data, _reply, 0);
          _reply.readException();
          _result = _reply.createByteArray();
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
