package cn.zenvavan.service.bizInvoke;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server-side base class. It dispatches codes 1 to 6 to the abstract methods, each only after
 * checking the interface token.
 */
public abstract class IBizServiceInvokeManager$Stub extends Binder
  implements IBizServiceInvokeManager
{
  private static final String DESCRIPTOR = "cn.zenvavan.service.bizInvoke.IBizServiceInvokeManager";
  static final int TRANSACTION_isSubscribeService = 5;
  static final int TRANSACTION_registService = 1;
  static final int TRANSACTION_request = 3;
  static final int TRANSACTION_response = 4;
  static final int TRANSACTION_setEventCallback = 2;
  static final int TRANSACTION_subscribeService = 6;

  public IBizServiceInvokeManager$Stub()
  {
    attachInterface(this, "cn.zenvavan.service.bizInvoke.IBizServiceInvokeManager");
  }

  public static IBizServiceInvokeManager asInterface(IBinder binder)
  {
    if (binder == null)
      return null;
    IInterface iin = binder.queryLocalInterface("cn.zenvavan.service.bizInvoke.IBizServiceInvokeManager");
    if ((iin != null) && ((iin instanceof IBizServiceInvokeManager)))
      return (IBizServiceInvokeManager)iin;
    return new IBizServiceInvokeManager$Stub$Proxy(binder);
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
      reply.writeString("cn.zenvavan.service.bizInvoke.IBizServiceInvokeManager");
      return true;
    case 1:
      data.enforceInterface("cn.zenvavan.service.bizInvoke.IBizServiceInvokeManager");
      // A presence flag of 0 yields a null ServiceDefine instead of reading an object.
      registService(data.readInt() != 0 ? ServiceDefine.CREATOR.createFromParcel(data) : null);
      reply.writeNoException();
      return true;
    case 2:
      data.enforceInterface("cn.zenvavan.service.bizInvoke.IBizServiceInvokeManager");
      setEventCallback(data.readString(), IEventCallback.Stub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    case 3:
      data.enforceInterface("cn.zenvavan.service.bizInvoke.IBizServiceInvokeManager");
      RequestInvoke invoke = data.readInt() != 0 ? RequestInvoke.CREATOR.createFromParcel(data) : null;
      RequestResult requestResult = request(invoke);
      reply.writeNoException();
      if (requestResult != null)
      {
        reply.writeInt(1);
        // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, which marks the object as a return value.
        requestResult.writeToParcel(reply, 1);
      }
      else
      {
        reply.writeInt(0);
      }
      return true;
    case 4:
      data.enforceInterface("cn.zenvavan.service.bizInvoke.IBizServiceInvokeManager");
      int responseResult = response(data.readString(), data.createByteArray());
      reply.writeNoException();
      reply.writeInt(responseResult);
      return true;
    case 5:
      data.enforceInterface("cn.zenvavan.service.bizInvoke.IBizServiceInvokeManager");
      // The two strings are read in the proxy's order: service name, then action.
      boolean subscribed = isSubscribeService(data.readString(), data.readString());
      reply.writeNoException();
      // Encoded as 1 or 0; the proxy treats any nonzero value as true.
      reply.writeInt(subscribed ? 1 : 0);
      return true;
    case 6:
    }
    // Code 6 has no body inside the switch, so it falls out and is handled here.
    data.enforceInterface("cn.zenvavan.service.bizInvoke.IBizServiceInvokeManager");
    subscribeService(data.readString(), data.readString(), data.readString());
    reply.writeNoException();
    return true;
  }
}
