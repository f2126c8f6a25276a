package cn.zenvavan.service.photo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Camera and gallery of the terminal ("service_photograph").
 */
public interface IPhotograph extends IInterface
{
  public abstract void setCallback(IPhotographCallback callback)
    throws RemoteException;

  public abstract void pickImage(boolean requireChange)
    throws RemoteException;

  public abstract void takePicture(boolean requireChange)
    throws RemoteException;

  /**
   * Server-side base class: the service implements the methods and incoming calls reach them
   * through onTransact, each only after the interface token is checked.
   */
  public static abstract class Stub extends Binder
    implements IPhotograph
  {
    private static final String DESCRIPTOR = "cn.zenvavan.service.photo.IPhotograph";
    static final int TRANSACTION_setCallback = 1;
    static final int TRANSACTION_pickImage = 2;
    static final int TRANSACTION_takePicture = 3;

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    public static IPhotograph asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      // A binder in the same process returns the local object itself, so calls skip parceling.
      IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
      if ((iin != null) && ((iin instanceof IPhotograph)))
        return (IPhotograph)iin;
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
      case TRANSACTION_setCallback:
      {
        data.enforceInterface(DESCRIPTOR);
        IPhotographCallback _arg0 = IPhotographCallback.Stub.asInterface(data.readStrongBinder());
        setCallback(_arg0);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_pickImage:
      {
        data.enforceInterface(DESCRIPTOR);
        boolean _arg0 = data.readInt() != 0;
        pickImage(_arg0);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_takePicture:
      {
        data.enforceInterface(DESCRIPTOR);
        boolean _arg0 = data.readInt() != 0;
        takePicture(_arg0);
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
      implements IPhotograph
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

      public void setCallback(IPhotographCallback callback)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          this.mRemote.transact(Stub.TRANSACTION_setCallback, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void pickImage(boolean requireChange)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(requireChange ? 1 : 0);
          this.mRemote.transact(Stub.TRANSACTION_pickImage, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void takePicture(boolean requireChange)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(requireChange ? 1 : 0);
          this.mRemote.transact(Stub.TRANSACTION_takePicture, _data, _reply, 0);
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
