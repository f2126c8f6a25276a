package com.gprinter.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;

import com.gprinter.aidl.GpService;
import com.gprinter.command.GpCom.ERROR_CODE;
import com.gprinter.io.PortParameters;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Stand-in for Gprinter's print service (the Gprinter SDK is not served; on a device this service
 * drives the printers). It binds as GpService: openPort connects printer id to a Bluetooth printer
 * over RFCOMM (Serial Port Profile), closePort disconnects it, getPrinterConnectStatus is 3 while
 * connected, sendEscCommand decodes the Base64 command and writes its bytes to the printer.
 * Connection changes are broadcast as "action.connect.status" with "connect.status" (2 connecting,
 * 5 connected, 0 not connected) and "printer.id". The broadcast "action.print.testpage" with
 * "printer.id" makes that printer print its own test page (ESC/POS GS ( A).
 */
public class GpPrintService extends Service {

	private static final String TAG = "GpPrintService";
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/** GS ( A pL pH n m: execute test print, roll paper (n 2), printer status sheet (m 2). */
	private static final byte[] TEST_PRINT = { 0x1D, 0x28, 0x41, 0x02, 0x00, 0x02, 0x02 };

	private final SparseArray<BluetoothSocket> sockets = new SparseArray<BluetoothSocket>();

	private final GpService.Stub binder = new GpService.Stub() {
		@Override
		public int openPort(int printerId, int portType, String deviceName, int portNumber) {
			return open(printerId, portType, deviceName).ordinal();
		}

		@Override
		public void closePort(int printerId) {
			close(printerId);
		}

		@Override
		public int getPrinterConnectStatus(int printerId) {
			synchronized (GpPrintService.this) {
				return sockets.get(printerId) != null ? 3 : 0;
			}
		}

		@Override
		public int sendEscCommand(int printerId, String b64) {
			return write(printerId, Base64.decode(b64, Base64.DEFAULT)).ordinal();
		}
	};

	private final BroadcastReceiver testPageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			write(intent.getIntExtra("printer.id", 0), TEST_PRINT);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(testPageReceiver, new IntentFilter("action.print.testpage"));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(testPageReceiver);
		synchronized (this) {
			while (sockets.size() > 0) {
				close(sockets.keyAt(0));
			}
		}
		super.onDestroy();
	}

	synchronized ERROR_CODE open(int printerId, int portType, String address) {
		// Only Bluetooth opens here, and portNumber is ignored; other port types give
		// INVALID_DEVICE_PARAMETERS, while Gprinter's service also opens USB and Ethernet ports.
		if (portType != PortParameters.BLUETOOTH) {
			return ERROR_CODE.INVALID_DEVICE_PARAMETERS;
		}
		if (sockets.get(printerId) != null) {
			return ERROR_CODE.DEVICE_ALREADY_OPEN;
		}
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			return ERROR_CODE.BLUETOOTH_IS_NOT_SUPPORT;
		}
		if (!adapter.isEnabled()) {
			return ERROR_CODE.OPEN_BLUETOOTH;
		}
		if (address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
			return ERROR_CODE.INVALID_BLUETOOTH_ADDRESS;
		}
		broadcastStatus(printerId, 2);
		adapter.cancelDiscovery();
		BluetoothSocket socket = null;
		try {
			socket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SPP_UUID);
			socket.connect();
			sockets.put(printerId, socket);
			broadcastStatus(printerId, 5);
			return ERROR_CODE.SUCCESS;
		} catch (IOException e) {
			Log.e(TAG, "open " + address + " failed: " + e.getMessage());
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException ignored) {
				}
			}
			broadcastStatus(printerId, 0);
			return ERROR_CODE.FAILED;
		}
	}

	synchronized void close(int printerId) {
		BluetoothSocket socket = sockets.get(printerId);
		if (socket == null) {
			return;
		}
		sockets.remove(printerId);
		try {
			socket.close();
		} catch (IOException e) {
			Log.e(TAG, "close failed: " + e.getMessage());
		}
		broadcastStatus(printerId, 0);
	}

	synchronized ERROR_CODE write(int printerId, byte[] bytes) {
		BluetoothSocket socket = sockets.get(printerId);
		if (socket == null) {
			return ERROR_CODE.PORT_IS_DISCONNECT;
		}
		try {
			OutputStream output = socket.getOutputStream();
			output.write(bytes);
			output.flush();
			return ERROR_CODE.SUCCESS;
		} catch (IOException e) {
			Log.e(TAG, "write failed: " + e.getMessage());
			close(printerId);
			return ERROR_CODE.PORT_IS_DISCONNECT;
		}
	}

	private void broadcastStatus(int printerId, int status) {
		Intent intent = new Intent("action.connect.status");
		intent.putExtra("connect.status", status);
		intent.putExtra("printer.id", printerId);
		sendBroadcast(intent);
	}
}
