package cn.zenvavan.service.authorize;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback interface; getAuthorizeResult travels as transaction code 1 and its int arrives
 * unchanged.
 */
public interface IAuthorizeCallback extends IInterface
{
  public abstract void getAuthorizeResult(int result)
    throws RemoteException;
}
