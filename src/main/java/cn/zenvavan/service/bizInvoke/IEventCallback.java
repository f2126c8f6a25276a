package cn.zenvavan.service.bizInvoke;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Events of the business invoke service for one package: a response to a subscribed request, or
 * the end of a subscription.
 */
public interface IEventCallback extends IInterface
{
  public abstract void onResponse(String ep, String rep, byte[] response)
    throws RemoteException;

  public abstract void onFinishSubscribeService(boolean success, String errmsg)
    throws RemoteException;

  /**
   * Server-side base class: the service implements the methods and incoming calls reach them
   * through onTransact, each only after the interface token is checked.
   */
  public static abstract class Stub extends Binder
    implements IEventCallback
  {
    private static final String DESCRIPTOR = "cn.zenvavan.service.bizInvoke.IEventCallback";
    static final int TRANSACTION_onResponse = 1;
    static final int TRANSACTION_onFinishSubscribeService = 2;

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    public static IEventCallback asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      // A binder in the same process returns the local object itself, so calls skip parceling.
      IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
      if ((iin != null) && ((iin instanceof IEventCallback)))
        return (IEventCallback)iin;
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
      case TRANSACTION_onResponse:
      {
        data.enforceInterface(DESCRIPTOR);
        String _arg0 = data.readString();
        String _arg1 = data.readString();
        byte[] _arg2 = data.createByteArray();
        onResponse(_arg0, _arg1, _arg2);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_onFinishSubscribeService:
      {
        data.enforceInterface(DESCRIPTOR);
        boolean _arg0 = data.readInt() != 0;
        String _arg1 = data.readString();
        onFinishSubscribeService(_arg0, _arg1);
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
      implements IEventCallback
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

      public void onResponse(String ep, String rep, byte[] response)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(ep);
          _data.writeString(rep);
          _data.writeByteArray(response);
          this.mRemote.transact(Stub.TRANSACTION_onResponse, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void onFinishSubscribeService(boolean success, String errmsg)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(success ? 1 : 0);
          _data.writeString(errmsg);
          this.mRemote.transact(Stub.TRANSACTION_onFinishSubscribeService, _data, _reply, 0);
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
