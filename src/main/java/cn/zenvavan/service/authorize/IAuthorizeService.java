package cn.zenvavan.service.authorize;

import android.os.IInterface;
import android.os.RemoteException;

public interface IAuthorizeService extends IInterface
{
  /**
   * Sent as transaction code 1; the int result is passed back unchanged.
   */
  public abstract int askAuthorize(String content)
    throws RemoteException;

  /**
   * Null is allowed and is sent as a null binder.
   */
  public abstract void setAuthorizeCallback(IAuthorizeCallback callback)
    throws RemoteException;
}
