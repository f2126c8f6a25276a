package cn.zenvavan.service.sonar;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sonar (sound wave) data channel ("service_sonar").
 */
public interface ISonarService extends IInterface
{
  public abstract void init(int retries)
    throws RemoteException;

  public abstract void pause()
    throws RemoteException;

  public abstract void release()
    throws RemoteException;

  public abstract void resume()
    throws RemoteException;

  public abstract void send(byte[] data)
    throws RemoteException;

  public abstract void setSonarCallback(ISonarCallback callback)
    throws RemoteException;

  /**
   * Server-side base class: the service implements the methods and incoming calls reach them
   * through onTransact, each only after the interface token is checked.
   */
  public static abstract class Stub extends Binder
    implements ISonarService
  {
    private static final String DESCRIPTOR = "cn.zenvavan.service.sonar.ISonarService";
    static final int TRANSACTION_init = 1;
    static final int TRANSACTION_pause = 2;
    static final int TRANSACTION_release = 3;
    static final int TRANSACTION_resume = 4;
    static final int TRANSACTION_send = 5;
    static final int TRANSACTION_setSonarCallback = 6;

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    public static ISonarService asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      // A binder in the same process returns the local object itself, so calls skip parceling.
      IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
      if ((iin != null) && ((iin instanceof ISonarService)))
        return (ISonarService)iin;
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
      case TRANSACTION_init:
      {
        data.enforceInterface(DESCRIPTOR);
        int _arg0 = data.readInt();
        init(_arg0);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_pause:
      {
        data.enforceInterface(DESCRIPTOR);
        pause();
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_release:
      {
        data.enforceInterface(DESCRIPTOR);
        release();
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_resume:
      {
        data.enforceInterface(DESCRIPTOR);
        resume();
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_send:
      {
        data.enforceInterface(DESCRIPTOR);
        byte[] _arg0 = data.createByteArray();
        send(_arg0);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_setSonarCallback:
      {
        data.enforceInterface(DESCRIPTOR);
        ISonarCallback _arg0 = ISonarCallback.Stub.asInterface(data.readStrongBinder());
        setSonarCallback(_arg0);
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
      implements ISonarService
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

      public void init(int retries)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(retries);
          this.mRemote.transact(Stub.TRANSACTION_init, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void pause()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          this.mRemote.transact(Stub.TRANSACTION_pause, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void release()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          this.mRemote.transact(Stub.TRANSACTION_release, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void resume()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          this.mRemote.transact(Stub.TRANSACTION_resume, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void send(byte[] data)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeByteArray(data);
          this.mRemote.transact(Stub.TRANSACTION_send, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void setSonarCallback(ISonarCallback callback)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          this.mRemote.transact(Stub.TRANSACTION_setSonarCallback, _data, _reply, 0);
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
