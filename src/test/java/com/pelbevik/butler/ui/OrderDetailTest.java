/*
 * Checks what the order detail screens show, what their call buttons dial and what their print
 * buttons print. Screens are opened by open, which logs in once per test and waits for the order
 * number to load; errorPage instead queues a failing load reply before building the screen and
 * waits for the error layout. Printing needs the shop stored first, so cacheShop logs in and runs
 * MainActivity until ShopApi finds the shop, and assertPrints then waits until the chosen
 * printer's text holds the order's number line. After each test releaseTerminal calls destroy on
 * the terminal SDK object.
 */
package com.pelbevik.butler.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import cn.zenvavan.pos.sdk.impl.WeiposImpl;
import cn.zenvavan.stubs.WeiposDeviceServiceStandIn;

import com.pelbevik.butler.ButlerTestBase;
import com.pelbevik.butler.TestPrinter;
import com.pelbevik.butler.dao.ShopApi;
import com.pelbevik.butler.stub.ShopServer;

import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** The order detail screens and their print buttons: what the order detail screens show, call and print. */
public class OrderDetailTest extends ButlerTestBase {

	@Test
	public void pickUpAndCompletedOrdersShowTheirTimes() {
		ShopServer.Order pickUp = server.order(115);
		Activity screen = open(WaitingPickUpActivity.class, 115);
		// Expected labels are formatted from the same string resources with the server's fields:
		// pick-up and completed orders put customerNote in the time label and their address in the
		// address label.
		assertEquals(string("order_confirm_time", pickUp.customerNote), label(screen, "order_time_tv"));
		assertEquals(string("delivery_Addr", pickUp.address), label(screen, "order_addr_tv"));

		ShopServer.Order done = server.order(120);
		screen = open(CompletedOrderActivity.class, 120);
		assertEquals(string("order_confirm_time", done.customerNote), label(screen, "order_time_tv"));
		assertEquals(string("delivery_Addr", done.address), label(screen, "order_addr_tv"));

		ShopServer.Order cancelled = server.order(132);
		screen = open(CompletedOrderActivity.class, 132);
		// A cancelled order fills the same two labels differently: cancelNote in the time label
		// and the merchant's note as the cancel reason.
		assertEquals(string("order_cancel_time", cancelled.cancelNote), label(screen, "order_time_tv"));
		assertEquals(string("order_cancel_reason", cancelled.merchantNote), label(screen, "order_addr_tv"));
	}

	@Test
	public void callButtonsDialTheCustomer() {
		assertCalls(open(SelfWaitingOrderActivity.class, 102), 102);
		assertCalls(open(WaitingDeliveryActivity.class, 113), 113);
		assertCalls(open(DeliveryingActivity.class, 117), 117);
	}

	@Test
	public void loadsAnsweredWithTextShowTheErrorPage() {
		// Each screen type gets its own failed load; the reply is queued per call, so one failure
		// cannot answer another screen's load.
		errorPage(WaitingOrderActivity.class, 101);
		errorPage(SelfWaitingOrderActivity.class, 102);
		errorPage(WaitingDeliveryActivity.class, 113);
		errorPage(DeliveryingActivity.class, 117);
		errorPage(WaitingPickUpActivity.class, 115);
		errorPage(CompletedOrderActivity.class, 120);
	}

	/** Opens the order's screen with its load answered by an error page, and waits for its error page. */
	private void errorPage(Class<? extends Activity> screen, long orderId) {
		if (loggedIn == null) {
			loggedIn = logIn();
		}
		// The reply is queued before the screen is built so that the screen's first load receives
		// the 502.
		server.replyNext("/ws/so/getSoInfo", 502, "<html>Bad Gateway</html>");
		Activity activity = Robolectric.buildActivity(screen, new Intent().putExtra("orderId", orderId)
				.putExtra("shopId", server.shop().shopId)).setup().get();
		// erro_rl shows only when the screen treats its load as failed.
		waitFor(() -> view(activity, "erro_rl").isShown());
	}

	private void assertCalls(Activity screen, long orderId) {
		view(screen, "btn_call_phone").performClick();
		// The call intent is only recorded by Robolectric, so its action and tel: URI of the
		// order's contactPhone can be read back without dialling.
		Intent call = nextStarted(screen);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + server.order(orderId).contactPhone, call.getDataString());
	}

	@Test
	public void printButtonsPrintOnTheTerminalsPrinter() {
		ShadowBuild.setManufacturer("Weipos");
		WeiposDeviceServiceStandIn terminal = new WeiposDeviceServiceStandIn();
		// A bindService to this component connects to terminal, whose printService collects the
		// printed lines the test reads.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName("cn.zenvavan.service", "cn.zenvavan.service.WeiposService"), terminal);
		// The shop must be stored before printing, since its name heads the receipt.
		cacheShop();
		// The lines hold everything printed so far across all screens, so each assertPrints only
		// needs its own order line to appear.
		Supplier<String> printed = () -> terminal.printService.getLines().toString();
		assertPrints(open(WaitingOrderActivity.class, 103), 103, printed);
		assertPrints(open(SelfWaitingOrderActivity.class, 102), 102, printed);
		assertPrints(open(WaitingDeliveryActivity.class, 113), 113, printed);
		assertPrints(open(WaitingPickUpActivity.class, 115), 115, printed);
		assertPrints(open(CompletedOrderActivity.class, 120), 120, printed);
	}

	@Test
	public void printButtonsPrintOnTheBluetoothPrinter() throws Exception {
		TestPrinter printer = new TestPrinter();
		try {
			printer.connectPrintService();
			cacheShop();
			assertPrints(open(DeliveryingActivity.class, 117), 117, printer::text);
			assertPrints(open(WaitingOrderActivity.class, 103), 103, printer::text);
			assertPrints(open(SelfWaitingOrderActivity.class, 102), 102, printer::text);
			assertPrints(open(WaitingDeliveryActivity.class, 113), 113, printer::text);
			assertPrints(open(WaitingPickUpActivity.class, 115), 115, printer::text);
			assertPrints(open(CompletedOrderActivity.class, 120), 120, printer::text);
		} finally {
			// Closing in finally releases the printer even when a print assertion fails.
			printer.close();
		}
	}

	@After
	public void releaseTerminal() {
		// Runs after every test, including the Bluetooth one, on the object WeiposImpl.as() gives.
		WeiposImpl.as().destroy();
	}

	/** Taps the screen's print button (the header's right text) and waits for the order's receipt. */
	private void assertPrints(Activity screen, long orderId, Supplier<String> printed) {
		assertEquals(string("print"), label(screen, "tv_common_header_right"));
		view(screen, "tv_common_header_right").performClick();
		// The expected line is the print_order_no format filled with the order's number; checking
		// with contains lets earlier receipts stay in the text.
		String orderLine = string("print_order_no", server.order(orderId).orderNo);
		waitFor(() -> printed.get().contains(orderLine));
	}

	/** Logs in and lets the main screen store the shop, whose name heads the receipt. */
	private void cacheShop() {
		loggedIn = logIn();
		Robolectric.buildActivity(MainActivity.class, loggedIn).setup();
		long shopId = server.shop().shopId;
		// findShop returning non-null shows MainActivity has stored the shop.
		waitFor(() -> ShopApi.getInstance(RuntimeEnvironment.getApplication()).findShop(shopId) != null);
	}

	/**
	 * cacheShop always logs in again and overwrites this, so open after cacheShop reuses that
	 * login.
	 */
	private Intent loggedIn;

	/** Logs in once, then opens the order's detail screen as a card does, until the order shows. */
	private <T extends Activity> T open(Class<T> screen, long orderId) {
		if (loggedIn == null) {
			loggedIn = logIn();
		}
		T activity = Robolectric.buildActivity(screen, new Intent().putExtra("orderId", orderId)
				.putExtra("shopId", server.shop().shopId)).setup().get();
		waitFor(() -> label(activity, "order_no_tv").length() > 0);
		return activity;
	}

	private static String label(Activity screen, String idName) {
		return ((TextView) view(screen, idName)).getText().toString();
	}

	/**
	 * Looks up a string resource by name and formats it with one argument; getIdentifier returns 0
	 * for an unknown name, and getString then throws Resources.NotFoundException.
	 */
	private static String string(String name, Object arg) {
		return RuntimeEnvironment.getApplication().getString(
				RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "string",
						RuntimeEnvironment.getApplication().getPackageName()), arg);
	}
}
