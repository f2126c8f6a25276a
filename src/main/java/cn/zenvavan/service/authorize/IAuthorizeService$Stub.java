package cn.zenvavan.service.authorize;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IAuthorizeService$Stub extends Binder
  implements IAuthorizeService
{
  private static final String DESCRIPTOR = "cn.zenvavan.service.authorize.IAuthorizeService";
  static final int TRANSACTION_askAuthorize = 1;
  static final int TRANSACTION_setAuthorizeCallback = 2;

  public IAuthorizeService$Stub()
  {
    attachInterface(this, "cn.zenvavan.service.authorize.IAuthorizeService");
  }

  public static IAuthorizeService asInterface(IBinder binder)
  {
    if (binder == null)
      return null;
    // Callers in the same process get this object directly instead of a proxy.
    IInterface iin = binder.queryLocalInterface("cn.zenvavan.service.authorize.IAuthorizeService");
    if ((iin != null) && ((iin instanceof IAuthorizeService)))
      return (IAuthorizeService)iin;
    return new IAuthorizeService$Stub$Proxy(binder);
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
      reply.writeString("cn.zenvavan.service.authorize.IAuthorizeService");
      return true;
    case 1:
      // Reads must follow the proxy's write order: the token, then the content string.
      data.enforceInterface("cn.zenvavan.service.authorize.IAuthorizeService");
      int result = askAuthorize(data.readString());
      reply.writeNoException();
      // The result is written after the no-exception marker, matching the order in which the proxy
      // reads.
      reply.writeInt(result);
      return true;
    case 2:
    }
    // Code 2 has no body inside the switch, so it falls out and is handled here.
    data.enforceInterface("cn.zenvavan.service.authorize.IAuthorizeService");
    // asInterface wraps a remote callback binder in a proxy, or yields null for a null binder.
    setAuthorizeCallback(IAuthorizeCallback$Stub.asInterface(data.readStrongBinder()));
    reply.writeNoException();
    return true;
  }
}
