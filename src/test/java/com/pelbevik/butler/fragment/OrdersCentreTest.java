/*
 * Drives MainActivity's orders centre after a login and checks its pull-to-refresh list against
 * the orders held by the test server: which orders show, in what order, the count header, paging,
 * tabs, the completed set's date filters, the error views and survival across recreation. Each
 * test clicks views or dispatches finger drags, then polls with waitFor until the screen matches.
 * shownOrders, header, errorShown and errorImage read the screen back. stubOrders computes the
 * expected list from the server's orders, so any change to how the list filters or sorts must be
 * mirrored there.
 */
package com.pelbevik.butler.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelbevik.butler.ButlerTestBase;
import com.pelbevik.butler.stub.ShopServer;
import com.pelbevik.butler.ui.MainActivity;
import com.pelbevik.butler.ui.TimeChooseActivity;
import com.pelbevik.butler.ui.WaitingDeliveryActivity;
import com.pelbevik.butler.view.OrderCard;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The orders centre's lists in MainActivity after a login (pending set, completed set with its
 * date range), then their empty, offline and failed views.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrdersCentreTest extends ButlerTestBase {

	/**
	 * The activity under test. Each test sets it before any helper runs, because view lookups,
	 * idOf, drawable, errorShown and setOnline all read from it.
	 */
	private MainActivity main;

	@Test
	public void pendingTabListsTheOrdersOfItsStatusAndLoadsTheNextPage() {
		main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
		// The server's status-1 orders, newest first. The first page shows ten of them, while the
		// header counts the whole set, twelve here.
		List<Long> waiting = stubOrders(1, null, null);
		// Loading is asynchronous, so the test polls until ten cards are bound instead of
		// asserting right after setup.
		waitFor(() -> shownOrders().size() == 10);
		assertEquals(waiting.subList(0, 10), shownOrders());
		assertEquals("共12个订单", header());

		// a change on the server shows after a pull to refresh
		server.order(waiting.get(0)).status = 8;
		// Dragging down from 10% to 90% of the list's height pulls it past its top. The header
		// then drops to eleven because the order set to status 8 has left the status-1 set.
		drag(0.1f, 0.9f);
		waitFor(() -> "共11个订单".equals(header()));
		// stubOrders is computed again after the change, so the expected list no longer holds the
		// moved order.
		assertEquals(stubOrders(1, null, null).subList(0, 10), shownOrders());

		// Reaching the end loads the next page. With eleven matching orders, that page adds one
		// card.
		scrollToEnd();
		waitFor(() -> shownOrders().size() == 11);
		assertEquals(stubOrders(1, null, null), shownOrders());

		// the second tab: its orders, and the first of its cards opens the shipping screen with its own expected time
		view(main, "ll_bottom_tab_second").performClick();
		// The whole status-2 set must show, with no scroll step in between.
		waitFor(() -> shownOrders().equals(stubOrders(2, null, null)));
		ListView list = listView();
		// Waits until rows past the header views are laid out, so getChildAt below finds a card
		// and not a header.
		waitFor(() -> list.getChildCount() > list.getHeaderViewsCount() + 1);
		// The first child after the header views is the first card. Its "btn" starts an activity,
		// which is read back with nextStarted.
		list.getChildAt(list.getHeaderViewsCount()).findViewById(idOf("btn")).performClick();
		Intent detail = nextStarted(main);
		assertEquals(WaitingDeliveryActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals((long) shownOrders().get(0), detail.getLongExtra("orderId", 0));
		assertEquals(server.shop().shopId.longValue(), detail.getLongExtra("shopId", 0));
		// The "expectedtime" extra must carry the order's refundReason as the server holds it.
		assertEquals(server.order(shownOrders().get(0)).refundReason, detail.getStringExtra("expectedtime"));

		// leaving the orders screen through the side menu and coming back shows the first list again
		view(main, "rl_shop_detail").performClick();
		// The pull list leaving the view tree shows that the orders screen was replaced.
		waitFor(() -> view(main, "pull") == null);
		view(main, "rl_orders_centre").performClick();
		// Coming back shows the first tab's first page, not the second tab that was last shown.
		waitFor(() -> view(main, "pull") != null && shownOrders().equals(stubOrders(1, null, null).subList(0, 10)));
	}

	@Test
	public void completedTabHonoursTheDateRange() {
		main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
		// Waits for the pending list first, so the switch to the completed set starts from a
		// loaded screen.
		waitFor(() -> shownOrders().size() == 10);
		LocalDate today = LocalDate.now();

		// the completed set opens on its first tab with the last 7 days
		view(main, "order_header_right_btn").performClick();
		// The completed set opens on status-5 orders from seven days back through today, with both
		// ends included.
		List<Long> week = stubOrders(5, today.minusDays(7), today);
		waitFor(() -> shownOrders().equals(week));
		assertEquals("近7天共" + week.size() + "个订单", header());

		// the filter sheet: today
		view(main, "tv_order_header_right").performClick();
		// The filter sheet is a dialog, so its rows are found through the latest dialog and not
		// through the activity.
		ShadowDialog.getLatestDialog().findViewById(idOf("order_filter_first_rl")).performClick();
		// Today alone: both bounds are today, and the header expects one order.
		waitFor(() -> shownOrders().equals(stubOrders(5, today, today)));
		assertEquals("今天共1个订单", header());

		// yesterday: that day alone
		view(main, "tv_order_header_right").performClick();
		ShadowDialog.getLatestDialog().findViewById(idOf("order_filter_sec_rl")).performClick();
		List<Long> yesterday = stubOrders(5, today.minusDays(1), today.minusDays(1));
		waitFor(() -> shownOrders().equals(yesterday));
		assertEquals("昨天共1个订单", header());

		// a custom range: both dates picked on TimeChooseActivity's date picker
		LocalDate from = today.minusDays(20), to = today.minusDays(2);
		view(main, "tv_order_header_right").performClick();
		// The sheet's "btn" starts TimeChooseActivity instead of filtering at once.
		ShadowDialog.getLatestDialog().findViewById(idOf("btn")).performClick();
		Intent choose = nextStarted(main);
		// Robolectric only records started intents, so the chooser is built from the captured
		// intent by hand.
		TimeChooseActivity chooser = Robolectric.buildActivity(TimeChooseActivity.class, choose).setup().get();
		pickDate(chooser, "start_modify_tv", from);
		pickDate(chooser, "end_modify_tv", to);
		view(chooser, "btn").performClick();
		// Confirming finishes the chooser. Its result code and intent are then handed to the main
		// activity by hand, together with the request intent.
		assertTrue(chooser.isFinishing());
		shadowOf(main).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		// Covers twenty days ago through two days ago. The header prints both LocalDate values in
		// their year-month-day toString form.
		List<Long> effective = stubOrders(5, from, to);
		waitFor(() -> shownOrders().equals(effective));
		assertEquals(from + "至" + to + "共" + effective.size() + "个订单", header());

		// the range stays for the other tabs: the lost orders
		view(main, "ll_bottom_tab_third").performClick();
		// The third tab keeps from and to: its status-7 orders are filtered by the same range.
		List<Long> lost = stubOrders(7, from, to);
		waitFor(() -> shownOrders().equals(lost));
		assertEquals(from + "至" + to + "共1个订单", header());
	}

	@Test
	public void emptyOfflineAndFailedListsShowTheirViewsAndRetry() {
		main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
		waitFor(() -> shownOrders().size() == 10);

		// offline: the no-network view; tapping it once online loads the list
		setOnline(false);
		// Switching tabs while offline makes the third tab try to load, and it shows the
		// no-network view instead.
		view(main, "ll_bottom_tab_third").performClick();
		waitFor(() -> errorShown("load_again"));
		// sameAs compares pixels, so the shown image must be exactly the no_network drawable.
		assertTrue(errorImage().sameAs(drawable("no_network")));
		setOnline(true);
		view(main, "erro_rl").performClick();
		// The non-empty check stops the wait from passing too early, since an empty list would
		// also equal an empty expected set.
		waitFor(() -> shownOrders().equals(stubOrders(3, null, null)) && !shownOrders().isEmpty());

		// an error page instead of JSON: the failed view
		server.replyNext("/ws/so/getZlineSoList", 500, "<html>error</html>");
		// The pull to refresh fetches again and receives that reply.
		drag(0.1f, 0.9f);
		waitFor(() -> errorImage().sameAs(drawable("load_fail")));

		// a list with no orders shows its empty message
		for (long id : stubOrders(3, null, null)) {
			// Moving every status-3 order to status 5 empties the third tab on the next refresh.
			server.order(id).status = 5;
		}
		drag(0.1f, 0.9f);
		waitFor(() -> errorShown("no_new_pick_up_order"));
		assertTrue(errorImage().sameAs(drawable("no_order")));

		// the server unreachable: the failed view
		server.stop();
		// With the server stopped, tapping the error area retries and fails to connect. It then
		// shows the failed image with the load-again text.
		view(main, "erro_rl").performClick();
		waitFor(() -> errorImage().sameAs(drawable("load_fail")));
		assertTrue(errorShown("load_again"));
	}

	@Test
	public void everyListSurvivesTheActivityBeingRecreated() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, logIn()).setup();
		// Every pair of header mode and bottom tab is covered: two modes times four tabs gives
		// eight recreations.
		for (String mode : new String[] { "order_header_left_btn", "order_header_right_btn" }) {
			for (String tab : new String[] { "ll_bottom_tab_first", "ll_bottom_tab_second", "ll_bottom_tab_third", "ll_bottom_tab_four" }) {
				main = controller.get();
				view(main, mode).performClick();
				view(main, tab).performClick();
				// Waits for the tab's load to finish, so recreate happens on a settled list.
				waitFor(() -> !pull().isRefreshing());
				controller.recreate();
				// recreate replaces the instance, so main is read again. The old reference points
				// at the destroyed activity.
				main = controller.get();
				// pull() may be null until the new instance lays out the orders view, hence the
				// null check before isRefreshing.
				waitFor(() -> pull() != null && !pull().isRefreshing());
			}
		}
	}

	/**
	 * Opens the date dialog through the field's modify view, sets the date and confirms it.
	 */
	private void pickDate(Activity activity, String modifyId, LocalDate date) {
		view(activity, modifyId).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months run 0 to 11 while LocalDate months run 1 to 12. For example,
		// March (3) is passed as 2.
		picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits for dismissal, so the next pickDate does not take this dialog as the latest one.
		waitFor(() -> !picker.isShowing());
	}

	private void setOnline(boolean online) {
		ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo info : manager.getAllNetworkInfo()) {
			// Every NetworkInfo the manager lists is switched, so none of them reports a different
			// state.
			shadowOf(info).setConnectionStatus(online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		}
	}

	private boolean errorShown(String text) {
		TextView message = view(main, "erro_tv");
		// Requires the error area to be visible as well, because its text can stay set while the
		// area is hidden.
		return view(main, "erro_rl").getVisibility() == View.VISIBLE && string(text).equals(message.getText().toString());
	}

	private Bitmap errorImage() {
		ImageView image = view(main, "erro_iv");
		// The image must hold a BitmapDrawable; any other drawable type makes this cast throw.
		return ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	private Bitmap drawable(String name) {
		// getIdentifier returns 0 for an unknown name, so a mistyped name fails here and not in
		// the comparison.
		return BitmapFactory.decodeResource(main.getResources(),
				main.getResources().getIdentifier(name, "drawable", main.getPackageName()));
	}

	/** Orders of the stub with this status created between the two dates (null: any), newest first. */
	private List<Long> stubOrders(int status, LocalDate from, LocalDate to) {
		List<ShopServer.Order> found = new ArrayList<>();
		for (ShopServer.Order o : server.orders()) {
			// Parses only the first ten characters of createTime, the year-month-day part. A
			// shorter value makes substring throw.
			LocalDate day = LocalDate.parse(o.createTime.substring(0, 10));
			// Both bounds are inclusive, so an order created on from or on to is kept. A null
			// bound leaves that side open.
			if (o.status == status && (from == null || !day.isBefore(from)) && (to == null || !day.isAfter(to))) {
				found.add(o);
			}
		}
		// A descending string compare puts the newest first. This holds while all timestamps share
		// one zero-padded format.
		found.sort((a, b) -> b.createTime.compareTo(a.createTime));
		List<Long> ids = new ArrayList<>();
		for (ShopServer.Order o : found) {
			ids.add(o.orderId);
		}
		return ids;
	}

	private PullToRefreshListView pull() {
		return view(main, "pull");
	}

	private ListView listView() {
		return pull().getRefreshableView();
	}

	/** The orders of the cards in the list shown. */
	private List<Long> shownOrders() {
		ListAdapter adapter = listView().getAdapter();
		List<Long> ids = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Adapter items that are not OrderCard are skipped, so only orders are counted.
			if (adapter.getItem(i) instanceof OrderCard) {
				ids.add(((OrderCard) adapter.getItem(i)).getOrder().getOrderId());
			}
		}
		return ids;
	}

	private String header() {
		TextView header = view(main, "order_count");
		// Returns null while the header is hidden, so a wait comparing it with a string keeps
		// waiting instead of matching stale text.
		return header.getVisibility() == View.VISIBLE ? header.getText().toString() : null;
	}

	private int idOf(String name) {
		// Resolves an id by name at run time; an unknown name gives 0.
		return main.getResources().getIdentifier(name, "id", main.getPackageName());
	}

	/** Drags the list until its end shows, as a finger does, and lets it come to rest. */
	private void scrollToEnd() {
		// Capped at ten drags, so a list that never reaches its end fails in the waitFor below
		// instead of looping forever.
		for (int i = 0; i < 10 && listView().getLastVisiblePosition() < listView().getCount() - 1; i++) {
			drag(0.9f, 0.1f);
		}
		waitFor(() -> listView().getLastVisiblePosition() == listView().getCount() - 1);
	}

	/** A finger drags over the list from one height to another (fractions of it) and rests before lifting. */
	private void drag(float from, float to) {
		View view = pull();
		// Waits for layout, because a zero height would put every touch at y 0.
		waitFor(() -> view.getHeight() > 0);
		float x = view.getWidth() / 2f;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, view.getHeight() * from, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten evenly spaced moves. For example, from 0.1 to 0.9 on a 1000 px list, step 5
			// gives y = 1000 × (0.1 + 0.8 × 5 / 10) = 500.
			float y = view.getHeight() * (from + (to - from) * i / 10);
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// A last move at the same point 400 ms later lets the finger rest, so the list sees no
		// speed when it is lifted.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, x, view.getHeight() * to, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 410, MotionEvent.ACTION_UP, x, view.getHeight() * to, 0));
	}
}
