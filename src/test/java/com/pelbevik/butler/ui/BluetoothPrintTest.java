/*
 * Drives a printed order and the Bluetooth printer setup screen against a fake printer, then
 * checks the bytes and text that reach it. Every test gets a new TestPrinter in printerNearby, and
 * every activity controller it opens is put in screens so that closeScreens can tear it down
 * before the printer is closed. openOrder logs in, waits for the shop to be stored and then opens
 * an order. openSetup opens the setup screen, waits for its start-up to finish and runs the
 * pending services. Tests that expect output call connectPrintService before printing. Tests that
 * expect a refusal leave the service stopped or close the socket first.
 */
package com.pelbevik.butler.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelbevik.butler.ButlerTestBase;
import com.pelbevik.butler.TestPrinter;
import com.pelbevik.butler.app.AppState;
import com.pelbevik.butler.bluetoothPrinter.BluetoothPrintJob;
import com.pelbevik.butler.bluetoothPrinter.WorkService;
import com.pelbevik.butler.dao.ShopApi;
import com.pelbevik.butler.stub.ShopServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** An order printed on the Bluetooth printer, and the printer setup screen. */
public class BluetoothPrintTest extends ButlerTestBase {

	/**
	 * Fresh for each test and closed in closeScreens, so no bytes or socket state carry from one
	 * test to the next.
	 */
	private TestPrinter printer;
	/**
	 * Collects every controller a test builds, including ones built outside the helpers, so that
	 * each is destroyed after the test.
	 */
	private final List<ActivityController<?>> screens = new ArrayList<>();

	@Before
	public void printerNearby() throws Exception {
		printer = new TestPrinter();
	}

	@After
	public void closeScreens() {
		for (ActivityController<?> screen : screens) {
			// Takes each screen back down through the lifecycle in the order Android would use,
			// before the printer is closed on the next line.
			screen.pause().stop().destroy();
		}
		printer.close();
	}

	@Test
	public void orderPrintsAsReceiptOnConnectedPrinter() {
		WaitingOrderActivity screen = openOrder(103);
		// The service must be connected before the job is built; otherwise the job only shows the
		// connect toast, as the next test shows.
		printer.connectPrintService();

		// Building the job is what sends the print, so the object is not kept.
		new BluetoothPrintJob(screen.appContext, 2, screen.order, screen.shopId);

		ShopServer.Order order = server.order(103);
		// Polls until the total line has arrived, then takes one snapshot of the text so every
		// check below reads the same receipt.
		waitFor(() -> printer.text().contains("消费总金额：" + order.totalAmount + "元"));
		String receipt = printer.text();
		assertTrue(receipt, receipt.contains("商家名称：" + server.shop().shopName));
		assertTrue(receipt, receipt.contains("订单号：" + order.orderNo));
		// (?s) lets .* cross line breaks, while [^\n]* keeps the hh:mm:ss time on the same line as
		// the pickup label.
		assertTrue(receipt, receipt.matches("(?s).*取货时间：[^\\n]*\\d\\d:\\d\\d:\\d\\d.*"));
		for (ShopServer.Item item : order.items) {
			// Each item gives a tab-separated name, count and price line, plus its specification
			// and unit in parentheses.
			assertTrue(receipt, receipt.contains(item.goodsName + "\t" + item.unitCount + "\t" + item.price));
			assertTrue(receipt, receipt.contains("(" + item.specification + ")(" + item.unit + ")"));
		}
		assertTrue(receipt, receipt.contains("商品总数：" + order.itemCount + "件"));
	}

	@Test
	public void orderPrintWithoutConnectedPrinterAsksToConnect() {
		WaitingOrderActivity screen = openOrder(103);

		// The print service is not running.
		new BluetoothPrintJob(screen.appContext, 2, screen.order, screen.shopId);
		assertEquals("请连接打印机", latestToast());

		// It runs, but no printer is connected: the service is stopped too.
		RuntimeEnvironment.getApplication().startService(
				new Intent(RuntimeEnvironment.getApplication(), WorkService.class));
		// The service was only started; runServices lets it run, find no printer and stop.
		printer.runServices();
		// Clears the first toast, so the next assertion cannot pass on a stale one.
		ShadowToast.reset();
		new BluetoothPrintJob(screen.appContext, 2, screen.order, screen.shopId);
		assertEquals("请连接打印机", latestToast());
		// A null static workThread shows the service stopped rather than waiting with a thread.
		assertNull(WorkService.workThread);
		assertEquals(0, printer.bytes().length);
	}

	@Test
	public void setupFindsConnectsTestPrintsAndDisconnects() throws Exception {
		// An empty intent carries nothing shared, so the screen only sets up.
		NewPrintActivity screen = openSetup(new Intent()).get();
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());

		// The first click on the switch starts a search; runServices must run before discovery
		// shows as started.
		screen.searchSwitch.performClick();
		printer.runServices();
		assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
		// Makes the fake printer answer the search, which adds one device button.
		printer.answerDiscovery();
		waitFor(() -> screen.devicesLayout.getChildCount() == 1);
		Button device = (Button) screen.devicesLayout.getChildAt(0);
		assertEquals(TestPrinter.NAME + ": " + TestPrinter.ADDRESS, device.getText().toString());

		device.performClick();
		// The test-print view is only shown once the connection succeeds; the address is stored in
		// AppState at that point.
		waitFor(() -> screen.testView.getVisibility() == View.VISIBLE);
		assertEquals(TestPrinter.ADDRESS, AppState.printerAddress);
		assertEquals("已连接", screen.connectButton.getText().toString());
		assertEquals("地址:" + TestPrinter.ADDRESS, screen.addressView.getText().toString());
		assertEquals("连接成功", latestToast());

		screen.testView.performClick();
		// The setup screen's sample order number, which differs from the real receipt's labelled
		// form.
		waitFor(() -> printer.text().contains("订单号1234567890"));

		view(screen, "tv_common_header_right").performClick();
		// Robolectric does not launch started activities, so the course screen is built by hand
		// from the recorded intent.
		Intent course = nextStarted(screen);
		assertEquals(PrintCourseActivity.class.getName(), course.getComponent().getClassName());
		ActivityController<PrintCourseActivity> courseScreen = Robolectric.buildActivity(PrintCourseActivity.class, course).setup();
		screens.add(courseScreen);
		assertEquals("打印教程", ((TextView) view(courseScreen.get(), "tv_common_header_title")).getText().toString());

		// The second click on the switch disconnects: the socket closes and the service thread is
		// dropped.
		screen.searchSwitch.performClick();
		printer.runServices();
		assertFalse(printer.socket.isConnected());
		assertNull(WorkService.workThread);
	}

	@Test
	public void refusedConnectionUnchecksSwitch() throws Exception {
		// A closed socket makes the connection attempt fail.
		printer.socket.close();
		NewPrintActivity screen = openSetup(new Intent()).get();
		screen.searchSwitch.performClick();
		printer.runServices();
		printer.answerDiscovery();
		waitFor(() -> screen.devicesLayout.getChildCount() == 1);

		screen.devicesLayout.getChildAt(0).performClick();
		waitFor(() -> !screen.searchSwitch.isChecked());
		assertEquals("连接失败", latestToast());
		assertFalse(screen.connected);
		assertNull(WorkService.workThread);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void sharedTextAndImageArePrinted() throws Exception {
		printer.connectPrintService();
		File text = File.createTempFile("shared", ".txt");
		Files.write(text.toPath(), "共享的文字".getBytes());
		// A shared file opens the setup screen, which prints it without any further click.
		ActivityController<NewPrintActivity> screen = openSetup(new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(text)));
		// Decoded with the default charset, the same one getBytes used to write the file.
		waitFor(() -> new String(printer.bytes(), Charset.defaultCharset()).contains("共享的文字"));

		File image = File.createTempFile("shared", ".png");
		Bitmap black = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		black.eraseColor(Color.BLACK);
		try (FileOutputStream out = new FileOutputStream(image)) {
			black.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Marks where the image's bytes begin, so the header is read at its own offset.
		int before = printer.bytes().length;
		// Delivers the second share to the screen already open rather than opening a new one.
		screen.newIntent(new Intent(Intent.ACTION_SEND).setType("image/png")
				.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image)));
		// 384 dots wide (48 bytes a row), 192 rows: GS v 0 header, then the dots.
		waitFor(() -> printer.bytes().length >= before + 8 + 48 * 192);
		byte[] raster = Arrays.copyOfRange(printer.bytes(), before, before + 8);
		assertEquals("[29, 118, 48, 0, 48, 0, -64, 0]", Arrays.toString(raster));
		// The image is black: every dot is printed.
		assertEquals(-1, printer.bytes()[before + 8 + 48 * 100]);
	}

	@Test
	public void textSharedBeforeThePrintServiceRunsAsksToConnect() throws Exception {
		File text = File.createTempFile("shared", ".txt");
		Files.write(text.toPath(), "共享的文字".getBytes());
		// No print service was started here, so the shared text is refused and nothing is written.
		openSetup(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(text)));
		assertEquals("请连接打印机", latestToast());
		assertEquals(0, printer.bytes().length);
	}

	/** The seed operator logs in (the shop is stored), then opens the order's screen until it shows. */
	private WaitingOrderActivity openOrder(long orderId) {
		long shopId = server.shop().shopId;
		screens.add(Robolectric.buildActivity(MainActivity.class, logIn()).setup());
		// The login stores the shop asynchronously; the order screen is only opened once ShopApi
		// can find it.
		waitFor(() -> ShopApi.getInstance(RuntimeEnvironment.getApplication()).findShop(shopId) != null);
		ActivityController<WaitingOrderActivity> order = Robolectric.buildActivity(WaitingOrderActivity.class,
				new Intent().putExtra("orderId", orderId).putExtra("shopId", shopId)).setup();
		screens.add(order);
		// The order loads after the screen is created, so it is only returned once loaded.
		waitFor(() -> order.get().order != null);
		return order.get();
	}

	/** Opens the setup screen and lets its start-up (Bluetooth on, print service) run. */
	private ActivityController<NewPrintActivity> openSetup(Intent intent) {
		ActivityController<NewPrintActivity> setup = Robolectric.buildActivity(NewPrintActivity.class, intent).setup();
		screens.add(setup);
		// The loading dialog closes when start-up ends; runServices then lets the services it
		// started run.
		waitFor(() -> !setup.get().loadingDialog.isShowing());
		printer.runServices();
		return setup;
	}
}
