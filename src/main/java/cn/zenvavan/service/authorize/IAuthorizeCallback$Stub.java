package cn.zenvavan.service.authorize;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server-side base class. Subclasses implement getAuthorizeResult, and incoming calls reach it
 * through onTransact.
 */
public abstract class IAuthorizeCallback$Stub extends Binder
  implements IAuthorizeCallback
{
  private static final String DESCRIPTOR = "cn.zenvavan.service.authorize.IAuthorizeCallback";
  static final int TRANSACTION_getAuthorizeResult = 1;

  public IAuthorizeCallback$Stub()
  {
    attachInterface(this, "cn.zenvavan.service.authorize.IAuthorizeCallback");
  }

  public static IAuthorizeCallback asInterface(IBinder binder)
  {
    if (binder == null)
      return null;
    // A binder in the same process returns the local object itself, so calls skip parceling.
    IInterface iin = binder.queryLocalInterface("cn.zenvavan.service.authorize.IAuthorizeCallback");
    if ((iin != null) && ((iin instanceof IAuthorizeCallback)))
      return (IAuthorizeCallback)iin;
    return new IAuthorizeCallback$Stub$Proxy(binder);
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
    default:
      return super.onTransact(code, data, reply, flags);
    // interface descriptor query
    case 1598968902:
      reply.writeString("cn.zenvavan.service.authorize.IAuthorizeCallback");
      return true;
    case 1:
    }
    // Code 1 has no body inside the switch, so it falls out and is handled here. enforceInterface
    // throws if the proxy wrote a different descriptor token.
    data.enforceInterface("cn.zenvavan.service.authorize.IAuthorizeCallback");
    getAuthorizeResult(data.readInt());
    reply.writeNoException();
    return true;
  }
}
