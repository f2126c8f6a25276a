/*
 * Drives the Gprinter setup screen against a real GpPrintService instance bound through the
 * Robolectric shadow. The port is chosen from the device picker, saved to PortParamDataBase,
 * opened and closed, and the test pages are checked on the fake printer. printServiceRuns must
 * register the binder before any screen is built, so that the screen's bind by action reaches the
 * service created here. row and text read the first list row, which Robolectric only creates when
 * asked.
 */
package com.pelbevik.butler.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.gprinter.io.PortParameters;
import com.gprinter.save.PortParamDataBase;
import com.gprinter.service.GpPrintService;
import com.pelbevik.butler.ButlerTestBase;
import com.pelbevik.butler.TestPrinter;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** The Gprinter setup screen, its port and its test pages through GpPrintService. */
public class GPrintTest extends ButlerTestBase {

	private TestPrinter printer;
	/**
	 * Created in printServiceRuns and destroyed in stopAll, after the screen that binds it.
	 */
	private ServiceController<GpPrintService> service;
	/**
	 * Stays null until a test builds it, hence the check in stopAll.
	 */
	private ActivityController<GPrintActivity> screen;

	/** The device runs the print service; binding it by its action gives its binder. */
	@Before
	public void printServiceRuns() throws Exception {
		printer = new TestPrinter();
		// Bluetooth is switched on before any screen opens.
		shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		Application app = RuntimeEnvironment.getApplication();
		service = Robolectric.buildService(GpPrintService.class).create();
		// Any bindService for this action in the app's package gets this service's own binder, so
		// the screen talks to the instance created above.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.gprinter.aidl.GpPrintService").setPackage(app.getPackageName()),
				new ComponentName(app, GpPrintService.class), service.get().onBind(null));
	}

	@After
	public void stopAll() {
		if (screen != null) {
			screen.pause().stop().destroy();
		}
		service.destroy();
		printer.close();
	}

	@Test
	public void portIsSetOpenedPrintsTestPagesAndCloses() {
		screen = Robolectric.buildActivity(GPrintActivity.class).setup();
		GPrintActivity activity = screen.get();
		// mGpService is only set once the bind completes, and the buttons need it.
		waitFor(() -> activity.mGpService != null);
		ListView ports = view(activity, "print_lv");

		view(activity, "sbtn_search_bluetooth").performClick();
		waitFor(() -> row(ports) != null);
		// A new row starts with no port parameters saved.
		assertEquals("未设置端口，点击设置", text(ports, "tv_print_port_info"));

		// The row opens the device list; the paired printer is chosen.
		ports.performItemClick(row(ports), 0, 0);
		// The picker is not launched by Robolectric, so it is built from the recorded intent and
		// its result is handed back by hand.
		Intent pick = nextStarted(activity);
		assertEquals(BluetoothDeviceActivity.class.getName(), pick.getComponent().getClassName());
		BluetoothDeviceActivity devices = Robolectric.buildActivity(BluetoothDeviceActivity.class, pick).setup().get();
		ListView paired = devices.findViewById(com.pelbevik.butler.R.id.lvPairedDevices);
		paired.performItemClick(row(paired), 0, 0);
		assertTrue(devices.isFinishing());
		shadowOf(activity).receiveResult(pick, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
		// The first row is stored under the id "0".
		PortParameters saved = new PortParamDataBase(activity).queryPortParamDataBase("0");
		assertEquals(PortParameters.BLUETOOTH, saved.getPortType());
		assertEquals(TestPrinter.ADDRESS, saved.getBluetoothAddr());
		waitFor(() -> text(ports, "tv_print_port_info").equals("端口：蓝牙  地址：" + TestPrinter.ADDRESS));

		// The row's button opens the port.
		row(ports).findViewById(com.pelbevik.butler.R.id.btn_print_port_status).performClick();
		waitFor(() -> text(ports, "btn_print_port_status").equals("断开"));
		assertTrue(printer.socket.isConnected());

		// A long press has the service print its own test page (GS ( A).
		row(ports).performLongClick();
		// The first 7 bytes are the service's own test-page command.
		waitFor(() -> printer.bytes().length >= 7);
		assertEquals("[29, 40, 65, 2, 0, 2, 2]", Arrays.toString(Arrays.copyOf(printer.bytes(), 7)));

		// The test page button prints the app's sample receipt through PrinterManager.
		view(activity, "bluetooth_print_test_tv").performClick();
		waitFor(() -> printer.text().contains("订单号：1232342341234561"));
		assertTrue(printer.text().contains("消费总金额：123.00元"));

		// A second click on the status button closes the port and restores the connect label.
		row(ports).findViewById(com.pelbevik.butler.R.id.btn_print_port_status).performClick();
		waitFor(() -> text(ports, "btn_print_port_status").equals("连接"));
		assertFalse(printer.socket.isConnected());
	}

	@Test
	public void devicePickerCancelledSavesNoPort() {
		screen = Robolectric.buildActivity(GPrintActivity.class).setup();
		GPrintActivity activity = screen.get();
		waitFor(() -> activity.mGpService != null);
		view(activity, "sbtn_search_bluetooth").performClick();
		ListView ports = view(activity, "print_lv");
		waitFor(() -> row(ports) != null);

		ports.performItemClick(row(ports), 0, 0);
		// A cancelled pick with no data leaves the port unsaved.
		shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_CANCELED, null);
		assertEquals("端口参数未保存", latestToast());
		// A port type of -1 means no parameters were stored for id "0".
		assertEquals(-1, new PortParamDataBase(activity).queryPortParamDataBase("0").getPortType());

		// The unset port cannot be opened.
		row(ports).findViewById(com.pelbevik.butler.R.id.btn_print_port_status).performClick();
		// Opening a port with no parameters fails with a toast and sends nothing.
		waitFor(() -> "端口参数错误".equals(latestToast()));
		assertEquals(0, printer.bytes().length);
	}

	/** The list's first row, laid out. */
	private static android.view.View row(ListView list) {
		// Robolectric does not lay out list rows by itself; populateItems builds them, so
		// getChildAt(0) is not null.
		shadowOf(list).populateItems();
		return list.getChildAt(0);
	}

	/**
	 * Looks up the id by name in the app's package and reads that view's text from the first row.
	 */
	private static String text(ListView list, String idName) {
		TextView text = row(list).findViewById(
				list.getResources().getIdentifier(idName, "id", list.getContext().getPackageName()));
		return text.getText().toString();
	}
}
