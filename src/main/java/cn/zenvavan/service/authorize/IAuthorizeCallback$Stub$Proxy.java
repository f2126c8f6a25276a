package cn.zenvavan.service.authorize;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side proxy. Each call packs its arguments into a parcel and blocks in transact until the
 * remote side replies.
 */
class IAuthorizeCallback$Stub$Proxy
  implements IAuthorizeCallback
{
  private IBinder mRemote;

  IAuthorizeCallback$Stub$Proxy(IBinder remote)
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
      // Code 1 must match TRANSACTION_getAuthorizeResult in the stub. Flag 0 makes the call
      // synchronous.
      this.mRemote.transact(1, data, reply, 0);
      // Rethrows any exception the remote stub wrote into the reply.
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
