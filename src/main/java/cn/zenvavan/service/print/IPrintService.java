package cn.zenvavan.service.print;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Print service of the terminal ("service_print", "service_lattice_print"). Font family, size,
 * style and gravity travel as the ordinals of the SDK's enums.
 */
public interface IPrintService extends IInterface
{
  public abstract void printText(String text, int fontFamily, int fontSize, int fontStyle, int gravity)
    throws RemoteException;

  public abstract void startNewLine()
    throws RemoteException;

  public abstract void goBlackLabel()
    throws RemoteException;

  /**
   * Fills buffer with what the printer sends back and returns the count read.
   */
  public abstract int readData(byte[] buffer, int flag)
    throws RemoteException;

  public abstract void writeData(byte[] buffer, int len)
    throws RemoteException;

  public abstract void checkKeyPress()
    throws RemoteException;

  /**
   * Width and height the text takes when printed with that font.
   */
  public abstract int[] getTextFontSize(String text, int fontFamily, int fontSize, int fontStyle)
    throws RemoteException;

  public abstract void setLineSpacing(double spacing)
    throws RemoteException;

  public abstract void submitPrint()
    throws RemoteException;

  /**
   * Server-side base class: the service implements the methods and incoming calls reach them
   * through onTransact, each only after the interface token is checked.
   */
  public static abstract class Stub extends Binder
    implements IPrintService
  {
    private static final String DESCRIPTOR = "cn.zenvavan.service.print.IPrintService";
    static final int TRANSACTION_printText = 1;
    static final int TRANSACTION_startNewLine = 2;
    static final int TRANSACTION_goBlackLabel = 3;
    static final int TRANSACTION_readData = 4;
    static final int TRANSACTION_writeData = 5;
    static final int TRANSACTION_checkKeyPress = 6;
    static final int TRANSACTION_getTextFontSize = 7;
    static final int TRANSACTION_setLineSpacing = 8;
    static final int TRANSACTION_submitPrint = 9;

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    public static IPrintService asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      // A binder in the same process returns the local object itself, so calls skip parceling.
      IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
      if ((iin != null) && ((iin instanceof IPrintService)))
        return (IPrintService)iin;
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
      case TRANSACTION_printText:
      {
        data.enforceInterface(DESCRIPTOR);
        String _arg0 = data.readString();
        int _arg1 = data.readInt();
        int _arg2 = data.readInt();
        int _arg3 = data.readInt();
        int _arg4 = data.readInt();
        printText(_arg0, _arg1, _arg2, _arg3, _arg4);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_startNewLine:
      {
        data.enforceInterface(DESCRIPTOR);
        startNewLine();
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_goBlackLabel:
      {
        data.enforceInterface(DESCRIPTOR);
        goBlackLabel();
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_readData:
      {
        data.enforceInterface(DESCRIPTOR);
        int _arg0_length = data.readInt();
        byte[] _arg0 = _arg0_length < 0 ? null : new byte[_arg0_length];
        int _arg1 = data.readInt();
        int _result = readData(_arg0, _arg1);
        reply.writeNoException();
        reply.writeInt(_result);
        reply.writeByteArray(_arg0);
        return true;
      }
      case TRANSACTION_writeData:
      {
        data.enforceInterface(DESCRIPTOR);
        byte[] _arg0 = data.createByteArray();
        int _arg1 = data.readInt();
        writeData(_arg0, _arg1);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_checkKeyPress:
      {
        data.enforceInterface(DESCRIPTOR);
        checkKeyPress();
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_getTextFontSize:
      {
        data.enforceInterface(DESCRIPTOR);
        String _arg0 = data.readString();
        int _arg1 = data.readInt();
        int _arg2 = data.readInt();
        int _arg3 = data.readInt();
        int[] _result = getTextFontSize(_arg0, _arg1, _arg2, _arg3);
        reply.writeNoException();
        reply.writeIntArray(_result);
        return true;
      }
      case TRANSACTION_setLineSpacing:
      {
        data.enforceInterface(DESCRIPTOR);
        double _arg0 = data.readDouble();
        setLineSpacing(_arg0);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_submitPrint:
      {
        data.enforceInterface(DESCRIPTOR);
        submitPrint();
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
      implements IPrintService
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

      public void printText(String text, int fontFamily, int fontSize, int fontStyle, int gravity)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(text);
          _data.writeInt(fontFamily);
          _data.writeInt(fontSize);
          _data.writeInt(fontStyle);
          _data.writeInt(gravity);
          this.mRemote.transact(Stub.TRANSACTION_printText, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void startNewLine()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          this.mRemote.transact(Stub.TRANSACTION_startNewLine, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void goBlackLabel()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          this.mRemote.transact(Stub.TRANSACTION_goBlackLabel, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      public int readData(byte[] buffer, int flag)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Only the length goes out; the service fills the array and it comes back in the reply.
          if (buffer == null)
            _data.writeInt(-1);
          else
            _data.writeInt(buffer.length);
          _data.writeInt(flag);
          this.mRemote.transact(Stub.TRANSACTION_readData, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
          _reply.readByteArray(buffer);
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      public void writeData(byte[] buffer, int len)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeByteArray(buffer);
          _data.writeInt(len);
          this.mRemote.transact(Stub.TRANSACTION_writeData, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void checkKeyPress()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          this.mRemote.transact(Stub.TRANSACTION_checkKeyPress, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      public int[] getTextFontSize(String text, int fontFamily, int fontSize, int fontStyle)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int[] _result;
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(text);
          _data.writeInt(fontFamily);
          _data.writeInt(fontSize);
          _data.writeInt(fontStyle);
          this.mRemote.transact(Stub.TRANSACTION_getTextFontSize, _data, _reply, 0);
          _reply.readException();
          _result = _reply.createIntArray();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      public void setLineSpacing(double spacing)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeDouble(spacing);
          this.mRemote.transact(Stub.TRANSACTION_setLineSpacing, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void submitPrint()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken(DESCRIPTOR);
          this.mRemote.transact(Stub.TRANSACTION_submitPrint, _data, _reply, 0);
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
