package cn.zenvavan.service.leds;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * LED lights of the terminal ("service_leds").
 */
public interface ILedlightService extends IInterface
{
  public abstract void setLedlightState(int light, boolean open)
    throws RemoteException;

  /**
   * Server-side base class: the service implements the methods and incoming calls reach them
   * through onTransact, each only after the interface token is checked.
   */
  public static abstract class Stub extends Binder
    implements ILedlightService
  {
    private static final String DESCRIPTOR = "cn.zenvavan.service.leds.ILedlightService";
    static final int TRANSACTION_setLedlightState = 1;

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    public static ILedlightService asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      // A binder in the same process returns the local object itself, so calls skip parceling.
      IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
      if ((iin != null) && ((iin instanceof ILedlightService)))
        return (ILedlightService)iin;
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
      case TRANSACTION_setLedlightState:
      {
        data.enforceInterface(DESCRIPTOR);
        int _arg0 = data.readInt();
        boolean _arg1 = data.readInt() != 0;
        setLedlightState(_arg0, _arg1);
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
      implements ILedlightService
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

      public void setLedlightState(int light, boolean open)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(light);
          _data.writeInt(open ? 1 : 0);
          this.mRemote.transact(Stub.TRANSACTION_setLedlightState, _data, _reply, 0);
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
