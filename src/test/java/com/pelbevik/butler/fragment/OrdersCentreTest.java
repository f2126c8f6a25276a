package com.pelbevik.butler.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelbevik.butler.ButlerTestBase;
import com.pelbevik.butler.stub.ShopServer;
import com.pelbevik.butler.ui.MainActivity;
import com.pelbevik.butler.ui.WaitingDeliveryActivity;
import com.pelbevik.butler.view.OrderCard;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Issue 6: the orders centre's lists (J11 pending set, J12 completed set). */
public class OrdersCentreTest extends ButlerTestBase {

	private MainActivity main;

	@Test
	public void pendingTabListsTheOrdersOfItsStatusAndLoadsTheNextPage() {
		main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
		List<Long> waiting = stubOrders(1, null, null);
		waitFor(() -> shownOrders().size() == 10);
		assertEquals(waiting.subList(0, 10), shownOrders());
		assertEquals("共12个订单", header());

		// a change on the server shows after a pull to refresh
		server.order(waiting.get(0)).status = 2;
		drag(0.1f, 0.9f);
		waitFor(() -> "共11个订单".equals(header()));
		assertEquals(stubOrders(1, null, null).subList(0, 10), shownOrders());

		scrollToEnd();
		waitFor(() -> shownOrders().size() == 11);
		assertEquals(stubOrders(1, null, null), shownOrders());

		// the second tab: its orders, and a card opens the shipping screen
		view(main, "ll_bottom_tab_second").performClick();
		waitFor(() -> shownOrders().equals(stubOrders(2, null, null)));
		ListView list = listView();
		for (int i = 0; i < list.getChildCount(); i++) System.out.println("DBG3 " + i + " " + list.getChildAt(i) + " first=" + list.getFirstVisiblePosition() + " hc=" + list.getHeaderViewsCount() + " btn=" + list.getChildAt(i).findViewById(idOf("btn")));
		list.getChildAt(list.getHeaderViewsCount()).findViewById(idOf("btn")).performClick();
		Intent detail = nextStarted(main);
		assertEquals(WaitingDeliveryActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals((long) shownOrders().get(0), detail.getLongExtra("orderId", 0));
		assertEquals(server.shop().shopId.longValue(), detail.getLongExtra("shopId", 0));
	}

	/** Orders of the stub with this status created between the two dates (null: any), newest first. */
	private List<Long> stubOrders(int status, LocalDate from, LocalDate to) {
		List<ShopServer.Order> found = new ArrayList<>();
		for (ShopServer.Order o : server.orders()) {
			LocalDate day = LocalDate.parse(o.createTime.substring(0, 10));
			if (o.status == status && (from == null || !day.isBefore(from)) && (to == null || !day.isAfter(to))) {
				found.add(o);
			}
		}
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
			if (adapter.getItem(i) instanceof OrderCard) {
				ids.add(((OrderCard) adapter.getItem(i)).getOrder().getOrderId());
			}
		}
		return ids;
	}

	private String header() {
		TextView header = view(main, "order_count");
		return header.getVisibility() == View.VISIBLE ? header.getText().toString() : null;
	}

	private int idOf(String name) {
		return main.getResources().getIdentifier(name, "id", main.getPackageName());
	}

	/** Drags the list until its end shows, as a finger does, and lets it come to rest. */
	private void scrollToEnd() {
		for (int i = 0; i < 10 && listView().getLastVisiblePosition() < listView().getCount() - 1; i++) {
			drag(0.9f, 0.1f);
		}
		waitFor(() -> listView().getLastVisiblePosition() == listView().getCount() - 1);
	}

	/** A finger drags over the list from one height to another (fractions of it) and rests before lifting. */
	private void drag(float from, float to) {
		View view = pull();
		waitFor(() -> view.getHeight() > 0);
		float x = view.getWidth() / 2f;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, view.getHeight() * from, 0));
		for (int i = 1; i <= 10; i++) {
			float y = view.getHeight() * (from + (to - from) * i / 10);
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, x, view.getHeight() * to, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 410, MotionEvent.ACTION_UP, x, view.getHeight() * to, 0));
		waitFor(() -> true);
	}
}
