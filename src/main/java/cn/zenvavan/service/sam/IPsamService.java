package cn.zenvavan.service.sam;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * PSAM card slot ("service_psam").
 */
public interface IPsamService extends IInterface
{
  public abstract void connect(String pkgName)
    throws RemoteException;

  public abstract void disconnect(String pkgName)
    throws RemoteException;

  public abstract SamResult doCommand(byte[] command)
    throws RemoteException;

  /**
   * Server-side base class: the service implements the methods and incoming calls reach them
   * through onTransact, each only after the interface token is checked.
   */
  public static abstract class Stub extends Binder
    implements IPsamService
  {
    private static final String DESCRIPTOR = "cn.zenvavan.service.sam.IPsamService";
    static final int TRANSACTION_connect = 1;
    static final int TRANSACTION_disconnect = 2;
    static final int TRANSACTION_doCommand = 3;

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    public static IPsamService asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      // A binder in the same process returns the local object itself, so calls skip parceling.
      IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
      if ((iin != null) && ((iin instanceof IPsamService)))
        return (IPsamService)iin;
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
      case TRANSACTION_doCommand:
      {
        data.enforceInterface(DESCRIPTOR);
        byte[] _arg0 = data.createByteArray();
        SamResult _result = doCommand(_arg0);
        reply.writeNoException();
        if (_result != null)
        {
          reply.writeInt(1);
          _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }
        else
        {
          reply.writeInt(0);
        }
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
      implements IPsamService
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

      public SamResult doCommand(byte[] command)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        SamResult _result;
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeByteArray(command);
          this.mRemote.transact(Stub.TRANSACTION_doCommand, _data, _reply, 0);
          _reply.readException();
          // A leading 0 means the service returned null.
          if (_reply.readInt() != 0)
            _result = SamResult.CREATOR.createFromParcel(_reply);
          else
            _result = null;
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
