/*
 * Drives the order detail screens through their action buttons and checks what the server records
 * afterwards: accepting with a making time, reporting an item out of stock, accepting a
 * self-delivery order, shipping, marking delivered and cancelling with a reason. Each test opens a
 * screen through open, which logs in at most once per test and waits until the order number label
 * fills in, so later taps act on a loaded order. Refusals, and replies that carry no result code,
 * are checked through the title the progress alert changes to, read by alertTitle. After each
 * action the test reads the order back from server by its id and compares its fields.
 */
package com.pelbevik.butler.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pelbevik.butler.ButlerTestBase;
import com.pelbevik.butler.R;
import com.pelbevik.butler.stub.ShopServer;
import com.pelbevik.butler.view.ChooseTimeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The order actions of the detail screens, against the shop server stand-in. */
public class OrderActionsTest extends ButlerTestBase {

	@Test
	public void acceptDeliveryOrderWithMakingTime() {
		WaitingOrderActivity screen = open(WaitingOrderActivity.class, 101);

		view(screen, "btn_accept_order").performClick();
		// ChooseTimeDialog.instance is a static field read right after the click, so the dialog
		// must already be showing when performClick returns.
		ChooseTimeDialog dialog = ChooseTimeDialog.instance;
		assertTrue(dialog.isShowing());
		// The third radio choice is what makes the server record the 45 making minutes asserted
		// below; tapping ok with no choice, as in refusedActionsLeaveTheOrder, gives 15.
		dialog.findViewById(R.id.radion_btn3).performClick();
		dialog.findViewById(R.id.ok).performClick();

		// The screen finishes only after the server has answered, so the asserts wait on
		// isFinishing rather than trusting the click.
		waitFor(screen::isFinishing);
		assertEquals(101, shadowOf(screen).getResultCode());
		assertEquals(3, server.order(101).status);
		assertEquals(Integer.valueOf(45), server.order(101).makingMinutes);
	}

	@Test
	public void reportOutOfStockItem() {
		WaitingOrderActivity screen = open(WaitingOrderActivity.class, 103);
		ListView items = view(screen, "products_list");
		// Order 103 has three items, and the tap below needs row 1 to exist, so the wait lasts
		// until the list has laid out all three rows.
		waitFor(() -> items.getChildCount() == 3);

		items.getChildAt(1).findViewById(R.id.product_sell_out_sbtn).performClick();
		// Marking an item sold out relabels the accept button as submit_problem_order; waiting for
		// that label shows the change was counted before the button is tapped.
		waitFor(() -> label(screen, "btn_accept_order").equals(string("submit_problem_order")));
		view(screen, "btn_accept_order").performClick();

		waitFor(screen::isFinishing);
		ShopServer.Order order = server.order(103);
		// Only row 1's switch was tapped, and the server's copy ends with quantities 0, 1 and 0
		// for items 0, 1 and 2.
		assertEquals(6, order.status);
		assertEquals(0, order.items.get(0).quantity);
		assertEquals(1, order.items.get(1).quantity);
		assertEquals(0, order.items.get(2).quantity);
	}

	@Test
	public void stockRowRecycledForAnotherItemKeepsItsChange() {
		WaitingOrderActivity screen = open(WaitingOrderActivity.class, 103);
		ListView items = view(screen, "products_list");
		waitFor(() -> items.getChildCount() == 3);
		View row = items.getChildAt(1);
		row.findViewById(R.id.product_sell_out_sbtn).performClick();
		waitFor(() -> label(screen, "btn_accept_order").equals(string("submit_problem_order")));

		// the row is bound to another item, as a scrolled list does, then to its own again
		items.getAdapter().getView(0, row, items);
		// Binding row 1's view to item 0 and then back to item 1 does what a scrolled list does
		// with a recycled row; item 1's change must still be counted by the button label
		// afterwards.
		items.getAdapter().getView(1, row, items);
		// Idling the main looper runs anything the rebinding posted, so the label and switch are
		// read in their settled state.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(string("submit_problem_order"), label(screen, "btn_accept_order"));
		// After the rebinding the switch shows unchecked with its label text, the same state as
		// before the tap.
		assertFalse(((CompoundButton) row.findViewById(R.id.product_sell_out_sbtn)).isChecked());
		assertEquals("缺货", ((TextView) row.findViewById(R.id.product_sell_out_sbtn_tv)).getText().toString());
	}

	@Test
	public void acceptSelfDeliveryOrder() {
		// The self-delivery accept goes to the server with no time dialog, so the click alone
		// leads to finishing.
		Activity screen = open(SelfWaitingOrderActivity.class, 102);
		view(screen, "btn_accept_order").performClick();
		waitFor(screen::isFinishing);
		assertEquals(101, shadowOf(screen).getResultCode());
		assertEquals(2, server.order(102).status);
	}

	@Test
	public void shipOrder() {
		Activity screen = open(WaitingDeliveryActivity.class, 113);
		// The waiting-delivery screen reuses btn_accept_order and labels it with the Shipping
		// string.
		assertEquals(string("Shipping"), label(screen, "btn_accept_order"));
		view(screen, "btn_accept_order").performClick();
		waitFor(screen::isFinishing);
		assertEquals(4, server.order(113).status);
	}

	@Test
	public void markOrderDelivered() {
		Activity screen = open(DeliveryingActivity.class, 117);
		assertEquals(string("delivery_over"), label(screen, "btn_accept_order"));
		view(screen, "btn_accept_order").performClick();
		waitFor(screen::isFinishing);
		assertEquals(5, server.order(117).status);
	}

	@Test
	public void cancelOrderWithReason() {
		Activity detail = open(WaitingDeliveryActivity.class, 114);
		view(detail, "btn_cancel_order").performClick();
		// The cancel tap only starts CancelReasonActivity; the test builds that screen from the
		// started intent so it gets the extras the detail screen put in it.
		CancelReasonActivity screen = Robolectric.buildActivity(CancelReasonActivity.class, nextStarted(detail))
				.setup().get();

		type(screen, "cancel_reason_et", "顾客临时有事不要了");
		view(screen, "submit").performClick();

		// After a successful cancel the reason screen starts MainActivity with
		// FLAG_ACTIVITY_CLEAR_TOP and the shop id.
		Intent main = nextStarted(screen);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals((long) server.shop().shopId, main.getLongExtra("shopId", 0));
		ShopServer.Order order = server.order(114);
		assertEquals(8, order.status);
		assertEquals("顾客临时有事不要了", order.merchantNote);
	}

	@Test
	public void refusedActionsLeaveTheOrder() {
		// Two screens on one new order: the second accept finds it taken.
		WaitingOrderActivity first = open(WaitingOrderActivity.class, 105);
		WaitingOrderActivity second = open(WaitingOrderActivity.class, 105);
		view(first, "btn_accept_order").performClick();
		// Tapping ok with no choice accepts with the default, which the server records as 15
		// minutes.
		ChooseTimeDialog.instance.findViewById(R.id.ok).performClick();
		waitFor(first::isFinishing);
		view(second, "btn_accept_order").performClick();
		ChooseTimeDialog.instance.findViewById(R.id.radion_btn4).performClick();
		// The second accept, with a different choice, is refused: the alert shows order_handled,
		// the screen stays open and the minutes stay at the first accept's 15.
		ChooseTimeDialog.instance.findViewById(R.id.ok).performClick();
		assertEquals(string("order_handled"), alertTitle());
		assertFalse(second.isFinishing());
		assertEquals(Integer.valueOf(15), server.order(105).makingMinutes);

		// A self-delivery order already shipped cannot be shipped again.
		Activity shipped = open(WaitingDeliveryActivity.class, 117);
		// Order 117 already holds status 4 on the server here, so the ship request is refused and
		// the status stays 4.
		view(shipped, "btn_accept_order").performClick();
		assertEquals(string("order_handled"), alertTitle());
		assertEquals(4, server.order(117).status);

		// A completed order cannot be cancelled.
		CancelReasonActivity cancel = cancelScreen(121);
		type(cancel, "cancel_reason_et", "顾客临时有事不要了");
		view(cancel, "submit").performClick();
		assertEquals(string("wrong_order_status"), alertTitle());
		assertEquals(5, server.order(121).status);

		// A reason under 5 characters is refused before anything is sent.
		CancelReasonActivity shortReason = cancelScreen(107);
		// The three-character reason is below the limit, while the nine-character reason used
		// elsewhere passes.
		type(shortReason, "cancel_reason_et", "不要了");
		view(shortReason, "submit").performClick();
		// The length check is made on the screen: the toast shows, no activity starts and the
		// order keeps status 1.
		waitFor(() -> string("cancel_order_length_limit").equals(latestToast()));
		assertNull(shadowOf(shortReason).getNextStartedActivity());
		assertEquals(1, server.order(107).status);
	}

	@Test
	public void repliesThatAreNoCodeShowTheUpdateFailure() {
		WaitingOrderActivity accept = open(WaitingOrderActivity.class, 101);
		// replyNext sets the answer to the next request on that path; a 200 whose body is HTML,
		// empty or plain text holds no result code, and each screen must then show update_fail.
		server.replyNext("/ws/so/confirmOrder", 200, "<html>Bad Gateway</html>");
		view(accept, "btn_accept_order").performClick();
		ChooseTimeDialog.instance.findViewById(R.id.ok).performClick();
		assertEquals(string("update_fail"), alertTitle());

		Activity self = open(SelfWaitingOrderActivity.class, 102);
		server.replyNext("/ws/so/confirmSelfOrder", 200, "");
		view(self, "btn_accept_order").performClick();
		assertEquals(string("update_fail"), alertTitle());

		Activity ship = open(WaitingDeliveryActivity.class, 113);
		server.replyNext("/ws/so/updateSelfOrderToDelivery", 200, "error");
		view(ship, "btn_accept_order").performClick();
		assertEquals(string("update_fail"), alertTitle());

		Activity delivered = open(DeliveryingActivity.class, 117);
		server.replyNext("/ws/so/updateSelfOrderToArrived", 200, "error");
		view(delivered, "btn_accept_order").performClick();
		assertEquals(string("update_fail"), alertTitle());

		CancelReasonActivity cancel = cancelScreen(114);
		type(cancel, "cancel_reason_et", "顾客临时有事不要了");
		// The reply is queued after typing and just before submit, so it answers the cancel
		// request itself.
		server.replyNext("/ws/so/cancelSelfOrder", 200, "error");
		view(cancel, "submit").performClick();
		assertEquals(string("update_fail"), alertTitle());
	}

	/** Logs in once, then opens the order's detail screen as a card does, until the order shows. */
	private <T extends Activity> T open(Class<T> screen, long orderId) {
		if (loggedIn == null) {
			loggedIn = logIn();
		}
		// The intent carries orderId and shopId, the two extras every detail screen here reads.
		T activity = Robolectric.buildActivity(screen, new Intent().putExtra("orderId", orderId)
				.putExtra("shopId", server.shop().shopId)).setup().get();
		// An empty order number label means the load has not finished; returning earlier would let
		// taps act on an order not yet loaded.
		waitFor(() -> label(activity, "order_no_tv").length() > 0);
		return activity;
	}

	/**
	 * The intent logIn returned; JUnit makes a new instance for each test, so it starts null and
	 * login runs at most once per test.
	 */
	private Intent loggedIn;

	/**
	 * Opens the cancel reason screen without a detail screen, passing shopId and the order's
	 * orderNo as orderCode, and logs in first if nothing in the test has.
	 */
	private CancelReasonActivity cancelScreen(long orderId) {
		if (loggedIn == null) {
			loggedIn = logIn();
		}
		return Robolectric.buildActivity(CancelReasonActivity.class, new Intent()
				.putExtra("shopId", server.shop().shopId).putExtra("orderCode", server.order(orderId).orderNo))
				.setup().get();
	}

	private static String label(Activity screen, String idName) {
		return ((TextView) view(screen, idName)).getText().toString();
	}

	/** Waits for the progress alert to change to its result and gives its title. */
	private static String alertTitle() {
		waitFor(() -> ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() != SweetAlertDialog.PROGRESS_TYPE);
		// The cast expects the latest dialog to be a SweetAlertDialog; any other dialog shown last
		// would throw ClassCastException.
		return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText();
	}
}
