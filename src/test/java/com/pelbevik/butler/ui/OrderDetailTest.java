package com.pelbevik.butler.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pelbevik.butler.ButlerTestBase;
import com.pelbevik.butler.stub.ShopServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Issue 9, J19-J20 and the print buttons: what the order detail screens show, call and print. */
public class OrderDetailTest extends ButlerTestBase {

	@Test
	public void pickUpAndCompletedOrdersShowTheirTimes() {
		ShopServer.Order pickUp = server.order(115);
		Activity screen = open(WaitingPickUpActivity.class, 115);
		assertEquals(string("order_confirm_time", pickUp.customerNote), label(screen, "order_time_tv"));
		assertEquals(string("delivery_Addr", pickUp.address), label(screen, "order_addr_tv"));

		ShopServer.Order done = server.order(120);
		screen = open(CompletedOrderActivity.class, 120);
		assertEquals(string("order_confirm_time", done.customerNote), label(screen, "order_time_tv"));
		assertEquals(string("delivery_Addr", done.address), label(screen, "order_addr_tv"));

		ShopServer.Order cancelled = server.order(132);
		screen = open(CompletedOrderActivity.class, 132);
		assertEquals(string("order_cancel_time", cancelled.cancelNote), label(screen, "order_time_tv"));
		assertEquals(string("order_cancel_reason", cancelled.merchantNote), label(screen, "order_addr_tv"));
	}

	@Test
	public void callButtonsDialTheCustomer() {
		assertCalls(open(SelfWaitingOrderActivity.class, 102), 102);
		assertCalls(open(WaitingDeliveryActivity.class, 113), 113);
		assertCalls(open(DeliveryingActivity.class, 117), 117);
	}

	private void assertCalls(Activity screen, long orderId) {
		view(screen, "btn_call_phone").performClick();
		Intent call = nextStarted(screen);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + server.order(orderId).contactPhone, call.getDataString());
	}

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

	private static String string(String name, Object arg) {
		return RuntimeEnvironment.getApplication().getString(
				RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "string",
						RuntimeEnvironment.getApplication().getPackageName()), arg);
	}
}
