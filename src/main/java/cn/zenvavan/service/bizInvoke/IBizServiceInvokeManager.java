/*
 * Defines the Binder contract for a broker of business-service calls: packages register service
 * definitions, subscribe to service actions, install an IEventCallback, send requests and push
 * response payloads. Stub.asInterface returns the in-process implementation or a Proxy. Each Proxy
 * method writes the interface token and then its arguments, transacts with a fixed code from 1 to
 * 6, and reads the reply. Stub.onTransact reverses this, so the write order in each Proxy method
 * must match the read order in its case. Parcelable arguments and results are preceded by an int
 * flag, 1 when present and 0 for null.
 */
package cn.zenvavan.service.bizInvoke;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IBizServiceInvokeManager extends IInterface
{

  void setEventCallback(String pkgName, IEventCallback callback) throws RemoteException;
  RequestResult request(RequestInvoke invoke) throws RemoteException;
  int response(String serviceName, byte[] payload) throws RemoteException;
  boolean isSubscribeService(String serviceName,String action) throws RemoteException;
  public void registService(ServiceDefine define) throws RemoteException;
  public void subscribeService(String pkgName, String serviceName, String action) throws RemoteException;

  public static abstract class Stub extends Binder
    implements IBizServiceInvokeManager
  {
    private static final String DESCRIPTOR = "cn.zenvavan.service.bizInvoke.IBizServiceInvokeManager";
    /**
     * Each constant is the code that Proxy sends and onTransact switches on, so both sides must
     * agree on its value.
     */
    static final int TRANSACTION_isSubscribeService = 5;
    static final int TRANSACTION_registService = 1;
    static final int TRANSACTION_request = 3;
    static final int TRANSACTION_response = 4;
    static final int TRANSACTION_setEventCallback = 2;
    static final int TRANSACTION_subscribeService = 6;

    public Stub()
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
      default:
        return super.onTransact(code, data, reply, flags);
      case INTERFACE_TRANSACTION:
        reply.writeString("cn.zenvavan.service.bizInvoke.IBizServiceInvokeManager");
        return true;
      case TRANSACTION_registService:
        data.enforceInterface("cn.zenvavan.service.bizInvoke.IBizServiceInvokeManager");
        // The leading int tells whether a ServiceDefine follows; on 0 nothing more is read and the
        // implementation receives null.
        registService(data.readInt() != 0 ? ServiceDefine.CREATOR.createFromParcel(data) : null);
        reply.writeNoException();
        return true;
      case TRANSACTION_setEventCallback:
        data.enforceInterface("cn.zenvavan.service.bizInvoke.IBizServiceInvokeManager");
        // Java evaluates the arguments left to right, so the package name is read before the
        // binder, the order in which Proxy.setEventCallback writes them.
        setEventCallback(data.readString(), IEventCallback.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      case TRANSACTION_request:
        data.enforceInterface("cn.zenvavan.service.bizInvoke.IBizServiceInvokeManager");
        RequestInvoke invoke = data.readInt() != 0 ? RequestInvoke.CREATOR.createFromParcel(data) : null;
        RequestResult requestResult = request(invoke);
        reply.writeNoException();
        // A null result is signalled by a lone 0, so Proxy.request can return null without reading
        // a body; PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel that the object is a return
        // value.
        if (requestResult != null)
        {
          reply.writeInt(1);
          requestResult.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }
        else
        {
          reply.writeInt(0);
        }
        return true;
      case TRANSACTION_response:
        data.enforceInterface("cn.zenvavan.service.bizInvoke.IBizServiceInvokeManager");
        // createByteArray reads the length-prefixed array that writeByteArray produced and returns
        // null when a null array was written.
        int responseResult = response(data.readString(), data.createByteArray());
        reply.writeNoException();
        reply.writeInt(responseResult);
        return true;
      case TRANSACTION_isSubscribeService:
        data.enforceInterface("cn.zenvavan.service.bizInvoke.IBizServiceInvokeManager");
        boolean subscribed = isSubscribeService(data.readString(), data.readString());
        reply.writeNoException();
        // The boolean travels as an int, 1 or 0; Proxy.isSubscribeService treats any nonzero value
        // as true.
        reply.writeInt(subscribed ? 1 : 0);
        return true;
      // No body here: control leaves the switch and runs the code below, which is reached only for
      // code 6 because every other case returns.
      case TRANSACTION_subscribeService:
      }
      data.enforceInterface("cn.zenvavan.service.bizInvoke.IBizServiceInvokeManager");
      // Three strings are read in the order package name, service name, action, matching the order
      // in which Proxy.subscribeService writes them.
      subscribeService(data.readString(), data.readString(), data.readString());
      reply.writeNoException();
      return true;
    }

    private static class Proxy
      implements IBizServiceInvokeManager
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
        return "cn.zenvavan.service.bizInvoke.IBizServiceInvokeManager";
      }

      public boolean isSubscribeService(String serviceName, String action)
        throws RemoteException
      {
        // Parcels come from the pool and are recycled in finally, so they go back even when
        // transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.zenvavan.service.bizInvoke.IBizServiceInvokeManager");
          data.writeString(serviceName);
          data.writeString(action);
          this.mRemote.transact(TRANSACTION_isSubscribeService, data, reply, 0);
          reply.readException();
          // readException runs first, so a remote failure surfaces as an exception instead of
          // being read as the boolean.
          return reply.readInt() != 0;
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
          // The 1/0 flag lets Stub.onTransact tell a missing ServiceDefine from one with data;
          // flags 0 is passed to writeToParcel because this is an argument, not a return value.
          if (define != null)
          {
            data.writeInt(1);
            define.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          this.mRemote.transact(TRANSACTION_registService, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * Sends the invocation under code 3 and blocks until the service returns a RequestResult or
       * null.
       */
      public RequestResult request(RequestInvoke invoke)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.zenvavan.service.bizInvoke.IBizServiceInvokeManager");
          if (invoke != null)
          {
            data.writeInt(1);
            invoke.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          this.mRemote.transact(TRANSACTION_request, data, reply, 0);
          reply.readException();
          // The 0 flag that onTransact writes for a null RequestResult makes this return null
          // without reading further.
          if (reply.readInt() != 0)
          {
            return RequestResult.CREATOR.createFromParcel(reply);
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
          // A null payload is written as a null array and reaches the service as null.
          data.writeByteArray(payload);
          this.mRemote.transact(TRANSACTION_response, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void setEventCallback(String pkgName, IEventCallback callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.zenvavan.service.bizInvoke.IBizServiceInvokeManager");
          data.writeString(pkgName);
          // asBinder is called only on a non-null callback; a null callback reaches the service as
          // null.
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          this.mRemote.transact(TRANSACTION_setEventCallback, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void subscribeService(String pkgName, String serviceName, String action)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.zenvavan.service.bizInvoke.IBizServiceInvokeManager");
          data.writeString(pkgName);
          data.writeString(serviceName);
          data.writeString(action);
          this.mRemote.transact(TRANSACTION_subscribeService, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
