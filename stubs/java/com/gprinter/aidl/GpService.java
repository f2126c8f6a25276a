package com.gprinter.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for Gprinter's GpService binder interface (the Gprinter SDK is not served), written in
 * the shape aidl generates: the calls the app makes on the print service, a Stub the service
 * implements and a Proxy for a binder in another process. Results are GpCom.ERROR_CODE ordinals,
 * getPrinterConnectStatus 3 for a connected printer.
 */
public interface GpService extends IInterface {

	int openPort(int printerId, int portType, String deviceName, int portNumber) throws RemoteException;

	void closePort(int printerId) throws RemoteException;

	int getPrinterConnectStatus(int printerId) throws RemoteException;

	int sendEscCommand(int printerId, String b64) throws RemoteException;

	abstract class Stub extends Binder implements GpService {

		private static final String DESCRIPTOR = "com.gprinter.aidl.GpService";
		/**
		 * This stub declares only four calls, numbered from FIRST_CALL_TRANSACTION in the order
		 * written here, while the Gprinter SDK's interface has further calls. So these codes need
		 * not match the SDK's, and a Proxy built here can be relied on only against a Stub of this
		 * stub.
		 */
		static final int TRANSACTION_openPort = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_closePort = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_getPrinterConnectStatus = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_sendEscCommand = IBinder.FIRST_CALL_TRANSACTION + 3;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/** The service itself when it runs in this process, else a Proxy to it. */
		public static GpService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof GpService) {
				return (GpService) local;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_openPort: {
					data.enforceInterface(DESCRIPTOR);
					int result = openPort(data.readInt(), data.readInt(), data.readString(), data.readInt());
					reply.writeNoException();
					reply.writeInt(result);
					return true;
				}
				case TRANSACTION_closePort:
					data.enforceInterface(DESCRIPTOR);
					closePort(data.readInt());
					reply.writeNoException();
					return true;
				case TRANSACTION_getPrinterConnectStatus: {
					data.enforceInterface(DESCRIPTOR);
					int result = getPrinterConnectStatus(data.readInt());
					reply.writeNoException();
					reply.writeInt(result);
					return true;
				}
				case TRANSACTION_sendEscCommand: {
					data.enforceInterface(DESCRIPTOR);
					int result = sendEscCommand(data.readInt(), data.readString());
					reply.writeNoException();
					reply.writeInt(result);
					return true;
				}
				default:
					return super.onTransact(code, data, reply, flags);
			}
		}

		private static class Proxy implements GpService {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public int openPort(int printerId, int portType, String deviceName, int portNumber)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(printerId);
					data.writeInt(portType);
					data.writeString(deviceName);
					data.writeInt(portNumber);
					remote.transact(TRANSACTION_openPort, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void closePort(int printerId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(printerId);
					remote.transact(TRANSACTION_closePort, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int getPrinterConnectStatus(int printerId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(printerId);
					remote.transact(TRANSACTION_getPrinterConnectStatus, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int sendEscCommand(int printerId, String b64) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(printerId);
					data.writeString(b64);
					remote.transact(TRANSACTION_sendEscCommand, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
