package cn.zenvavan.service.bizInvoke;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client proxy. Each method writes the interface token first, then its arguments in exactly the
 * order the stub reads them.
 */
class IBizServiceInvokeManager$Stub$Proxy
  implements IBizServiceInvokeManager
{
  private IBinder mRemote;

  IBizServiceInvokeManager$Stub$Proxy(IBinder remote)
  {
    this.mRemote = remote;
  }

  public IBinder asBinder()
  {
    return this.mRemote;
  }

  public String getInterfaceDescriptor()
  {
    return "cn.zenvavan.service.bizInvoke.IBizServiceInvokeManager";
  }

  public boolean isSubscribeService(String serviceName, String action)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("cn.zenvavan.service.bizInvoke.IBizServiceInvokeManager");
      data.writeString(serviceName);
      data.writeString(action);
      this.mRemote.transact(5, data, reply, 0);
      reply.readException();
      // The boolean crosses as an int, and any nonzero value means subscribed.
      int flag = reply.readInt();
      boolean subscribed = false;
      if (flag != 0)
        subscribed = true;
      return subscribed;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  public void registService(ServiceDefine define)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("cn.zenvavan.service.bizInvoke.IBizServiceInvokeManager");
      // A leading 1 or 0 tells the stub whether a ServiceDefine follows, so a null argument
      // survives the call.
      if (define != null)
      {
        data.writeInt(1);
        define.writeToParcel(data, 0);
      }
      else
      {
        data.writeInt(0);
      }
      this.mRemote.transact(1, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  public RequestResult request(RequestInvoke invoke)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("cn.zenvavan.service.bizInvoke.IBizServiceInvokeManager");
      // Same presence flag as in registService, here for RequestInvoke.
      if (invoke != null)
      {
        data.writeInt(1);
        invoke.writeToParcel(data, 0);
      }
      else
      {
        data.writeInt(0);
      }
      this.mRemote.transact(3, data, reply, 0);
      reply.readException();
      // The reply carries a presence flag before the result; 0 means the service returned null.
      if (reply.readInt() != 0)
      {
    	  RequestResult result = (RequestResult)RequestResult.CREATOR.createFromParcel(reply);
        return result;
      }
      return null;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  public int response(String serviceName, byte[] payload)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("cn.zenvavan.service.bizInvoke.IBizServiceInvokeManager");
      data.writeString(serviceName);
      // A null payload is written as a null array, and createByteArray on the stub side reads it
      // back as null.
      data.writeByteArray(payload);
      this.mRemote.transact(4, data, reply, 0);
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

  public void setEventCallback(String action, IEventCallback callback)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("cn.zenvavan.service.bizInvoke.IBizServiceInvokeManager");
      data.writeString(action);
      // A null callback is sent as a null binder.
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

  public void subscribeService(String serviceName, String action, String eventId)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("cn.zenvavan.service.bizInvoke.IBizServiceInvokeManager");
      data.writeString(serviceName);
      data.writeString(action);
      data.writeString(eventId);
      // Code 6 is the stub's last case and is handled after its switch.
      this.mRemote.transact(6, data, reply, 0);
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
