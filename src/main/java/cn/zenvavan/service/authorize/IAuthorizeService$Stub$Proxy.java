package cn.zenvavan.service.authorize;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client proxy for the authorize service. The method codes used here must match the stub's
 * TRANSACTION constants.
 */
class IAuthorizeService$Stub$Proxy
  implements IAuthorizeService
{
  private IBinder mRemote;

  IAuthorizeService$Stub$Proxy(IBinder remote)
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
      // Synchronous call. The reply holds the exception status first and then the int result, and
      // they must be read in that order.
      this.mRemote.transact(1, data, reply, 0);
      reply.readException();
      int result = reply.readInt();
      return result;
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
      // A null callback is sent as a null binder, and the stub then passes null on to
      // setAuthorizeCallback.
      data.writeStrongBinder(callback != null ? callback.asBinder() : null);
      this.mRemote.transact(2, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
