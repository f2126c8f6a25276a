package cn.zenvavan.service.nfc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A connected NFC card, read and written by block.
 */
public interface INFCCard extends IInterface
{
  public abstract int getCardType()
    throws RemoteException;

  public abstract byte[] readData(int block)
    throws RemoteException;

  public abstract void writeData(int block, byte[] data)
    throws RemoteException;

  /**
   * Server-side base class: the service implements the methods and incoming calls reach them
   * through onTransact, each only after the interface token is checked.
   */
  public static abstract class Stub extends Binder
    implements INFCCard
  {
    private static final String DESCRIPTOR = "cn.zenvavan.service.nfc.INFCCard";
    static final int TRANSACTION_getCardType = 1;
    static final int TRANSACTION_readData = 2;
    static final int TRANSACTION_writeData = 3;

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    public static INFCCard asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      // A binder in the same process returns the local object itself, so calls skip parceling.
      IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
      if ((iin != null) && ((iin instanceof INFCCard)))
        return (INFCCard)iin;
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
      case TRANSACTION_getCardType:
      {
        data.enforceInterface(DESCRIPTOR);
        int _result = getCardType();
        reply.writeNoException();
        reply.writeInt(_result);
        return true;
      }
      case TRANSACTION_readData:
      {
        data.enforceInterface(DESCRIPTOR);
        int _arg0 = data.readInt();
        byte[] _result = readData(_arg0);
        reply.writeNoException();
        reply.writeByteArray(_result);
        return true;
      }
      case TRANSACTION_writeData:
      {
        data.enforceInterface(DESCRIPTOR);
        int _arg0 = data.readInt();
        byte[] _arg1 = data.createByteArray();
        writeData(_arg0, _arg1);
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
      implements INFCCard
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

      public int getCardType()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          this.mRemote.transact(Stub.TRANSACTION_getCardType, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      public byte[] readData(int block)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(block);
          this.mRemote.transact(Stub.TRANSACTION_readData, _data, _reply, 0);
          _reply.readException();
          _result = _reply.createByteArray();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      public void writeData(int block, byte[] data)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(block);
          _data.writeByteArray(data);
          this.mRemote.transact(Stub.TRANSACTION_writeData, _data, _reply, 0);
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
