package com.pelbevik.butler;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import com.pelbevik.butler.bluetoothPrinter.PrinterConnectionUtil;
import com.pelbevik.butler.bluetoothPrinter.WorkService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashSet;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;

/**
 * A Bluetooth receipt printer made of Robolectric's Bluetooth shadows, for tests: the app has the
 * Bluetooth permissions, the printer (ADDRESS, named NAME) is paired, and every byte the app writes
 * to its RFCOMM socket is collected by a reader thread (the shadow socket's pipe holds only 1024
 * bytes). answerDiscovery() plays the Bluetooth stack while the app searches, and runServices() the
 * device's part for services (HostServices), which Robolectric does not start.
 *
 * A test that prints to it (for example through an order screen's print button) does:
 * printer = new TestPrinter(); printer.connectPrintService(); ...print...;
 * waitFor(() -> printer.text().contains(...)); and printer.close() in @After.
 */
public class TestPrinter {

	public static final String ADDRESS = "00:11:22:33:AA:BB";
	public static final String NAME = "GP-58";

	public final BluetoothDevice device;
	public final BluetoothSocket socket;
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();
	private final Thread reader;
	private final HostServices services = new HostServices();

	public TestPrinter() throws IOException {
		Application app = RuntimeEnvironment.getApplication();
		// Granted so the app's Bluetooth calls pass their permission checks.
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		device = adapter.getRemoteDevice(ADDRESS);
		shadowOf(device).setName(NAME);
		// The paired set is replaced by one holding only this printer.
		shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singleton(device)));
		// The shadows hand every RFCOMM connection the same socket.
		socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
		// The read end of everything the app writes to the socket.
		InputStream sink = shadowOf(socket).getOutputStreamSink();
		// Drained all the time, so the app's writes never wait once the pipe's 1024 bytes are
		// full.
		reader = new Thread(() -> {
			byte[] buffer = new byte[1024];
			try {
				for (int n; (n = sink.read(buffer)) != -1;) {
					// Locked with bytes(), so a copy never sees a half-done write.
					synchronized (received) {
						received.write(buffer, 0, n);
					}
				}
			} catch (IOException e) {
				// The writer ended or the test is over.
			}
		}, "printer");
		// A daemon, so a reader still waiting on the pipe does not keep the JVM alive.
		reader.setDaemon(true);
		reader.start();
	}

	/** The bytes the printer has received. */
	public byte[] bytes() {
		synchronized (received) {
			return received.toByteArray();
		}
	}

	/** The bytes the printer has received, read as GBK text. */
	public String text() {
		// Control bytes are kept in this text; callers that show it strip them.
		return new String(bytes(), Charset.forName("GBK"));
	}

	/** As the Bluetooth stack does while the app searches: the printer is found, then the search ends. */
	public void answerDiscovery() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// Answers only while a search is running, so calling it every round adds nothing between
		// searches.
		if (adapter.isDiscovering()) {
			RuntimeEnvironment.getApplication().sendBroadcast(
					new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
			adapter.cancelDiscovery();
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		}
	}

	/** Creates the services the app has started and destroys those it stopped, as the device does. */
	public void runServices() {
		services.run();
	}

	/**
	 * Leaves the app as the printer setup screen does: Bluetooth on, WorkService running and its
	 * Bluetooth port connected to this printer (WorkThread's own connect request).
	 */
	public void connectPrintService() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		app.startService(new Intent(app, WorkService.class));
		// The service is created before its work thread is asked to connect.
		runServices();
		WorkService.workThread.sendWorkText(ADDRESS);
		// Returns only once the link is up; otherwise it fails on the 30 s timeout.
		ButlerTestBase.waitFor(() -> WorkService.workThread.isAnyConnected());
	}

	/** Stops the print service (closing the link) and the services still running, and the reader. */
	public void close() {
		PrinterConnectionUtil.stopPrintService(RuntimeEnvironment.getApplication());
		services.stopAll();
		reader.interrupt();
	}
}
