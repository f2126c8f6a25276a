package com.pelbevik.butler.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import cn.zenvavan.pos.sdk.IPrint;
import cn.zenvavan.pos.sdk.impl.WeiposImpl;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.stubs.PrintServiceStandIn;
import cn.zenvavan.stubs.PrintServiceStandIn.PrintedLine;
import cn.zenvavan.stubs.WeiposDeviceServiceStandIn;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.pelbevik.butler.ButlerTestBase;
import com.pelbevik.butler.dao.ShopApi;
import com.pelbevik.butler.entity.Order;
import com.pelbevik.butler.parser.OrderParser;
import com.pelbevik.butler.stub.ShopServer;
import com.pelbevik.butler.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** An order printed on a Weipos terminal's built-in printer, as the order screens print it. */
public class WeiposPrintTest extends ButlerTestBase {

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<Message> messages = new ArrayList<Message>();
	private OrderPrinter printer;

	@After
	public void releaseSdk() {
		// The SDK instance is shared across tests, so it is destroyed after each one and the next
		// init starts fresh.
		WeiposImpl.as().destroy();
	}

	@Test
	public void printsTheOrderOnTheTerminalsPrinter() {
		WeiposDeviceServiceStandIn device = makeTerminal(new WeiposDeviceServiceStandIn());
		long shopId = cacheShop();
		ShopServer.Order seeded = server.order(103);

		print(fetchOrder(shopId, 103), shopId);
		waitFor(() -> device.printService.getLines().size() > 0);

		List<PrintedLine> lines = device.printService.getLines();
		List<String> texts = new ArrayList<String>();
		for (PrintedLine line : lines) {
			// Line ends are stripped so texts compare without them.
			texts.add(line.text.replace("\n", ""));
		}
		// Only message 101 arrives, so a successful print sends nothing further.
		assertEquals(101, messages.get(0).what);
		assertEquals(1, messages.size());
		assertEquals("商家名称：" + server.shop().shopName, texts.get(0));
		// The first line, the shop name, is centred.
		assertEquals(IPrint.Gravity.CENTER.ordinal(), lines.get(0).gravity);
		assertTrue(texts.contains("订单号：" + seeded.orderNo));
		assertTrue(texts.stream().anyMatch(t -> t.matches("取货时间：.*\\d\\d:\\d\\d:\\d\\d.*")));
		for (ShopServer.Item item : seeded.items) {
			// " +" allows one or more spaces between name, count and price.
			String row = item.goodsName + " +" + item.unitCount + " +" + item.price;
			assertTrue(row, texts.stream().anyMatch(t -> t.matches(row)));
		}
		assertTrue(texts.contains("商品总数：" + seeded.itemCount + "件"));
		assertTrue(texts.contains("消费总金额：" + seeded.totalAmount + "元"));
		// The receipt ends with an empty line.
		assertEquals("", texts.get(texts.size() - 1));
	}

	@Test
	public void initErrorsAndPrintEventsReachTheHandler() {
		// A plain device is no terminal: the screens print over Bluetooth.
		assertFalse(WeiposImpl.IsWeiposDevice());
		assertFalse(new OrderPrinter().isDevice());

		// A Weipos maker without its device service: init fails with message 102, on each try.
		ShadowBuild.setManufacturer("Weipos");
		long shopId = cacheShop();
		Order order = fetchOrder(shopId, 101);
		print(order, shopId);
		waitFor(() -> messages.size() > 0);
		print(order, shopId);
		waitFor(() -> messages.size() > 1);
		assertEquals(102, messages.get(0).what);
		assertEquals(102, messages.get(1).what);
		assertTrue(messages.get(1).obj instanceof String);

		// A printer that fails each line: its events reach the handler as message 103.
		messages.clear();
		// The print service throws on every text line.
		makeTerminal(new IWeiposService.Stub() {
			@Override
			public IBinder getService(String name) {
				return new PrintServiceStandIn() {
					@Override
					public void printText(String text, int fontFamily, int fontSize, int fontStyle, int gravity) {
						throw new IllegalStateException("打印机缺纸");
					}
				};
			}
		});
		print(order, shopId);
		waitFor(() -> messages.size() > 1);
		assertEquals(101, messages.get(0).what);
		assertEquals(103, messages.get(1).what);
		// The exception's message is passed through in the 103 message.
		assertTrue(((String) messages.get(1).obj).contains("打印机缺纸"));
	}

	@Test
	public void aPrinterGoneBeforeTheFeedIsReportedNotACrash() {
		// The print service dies after the receipt's last text line; the device then has no printer.
		String lastLine = string("print_company_url");
		PrintServiceStandIn printService = new PrintServiceStandIn() {
			@Override
			public boolean isBinderAlive() {
				// The service stays alive until the receipt's last text line has been printed.
				return getLines().stream().noneMatch(l -> l.text.equals(lastLine));
			}
		};
		makeTerminal(new IWeiposService.Stub() {
			@Override
			public IBinder getService(String name) {
				// Once the service is dead, the device returns no print service.
				return printService.isBinderAlive() ? printService : null;
			}
		});
		long shopId = cacheShop();
		print(fetchOrder(shopId, 103), shopId);
		waitFor(() -> messages.size() > 1);
		// The dead printer is reported as 102 after the first message.
		assertEquals(102, messages.get(1).what);
	}

	/** A Weipos terminal: its maker, and its device service there to be bound. */
	private <T extends IWeiposService.Stub> T makeTerminal(T deviceService) {
		ShadowBuild.setManufacturer("Weipos");
		// Binding this component name yields the given device service.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName("cn.zenvavan.service", "cn.zenvavan.service.WeiposService"), deviceService);
		return deviceService;
	}

	/** Logs in and lets the main screen load the shop, which it caches in the local DB. */
	private long cacheShop() {
		Robolectric.buildActivity(MainActivity.class, logIn()).setup();
		long shopId = server.shop().shopId;
		// Printing uses the shop cached in the local DB, so the wait ends only once it is there.
		waitFor(() -> ShopApi.getInstance(app).findShop(shopId) != null);
		return shopId;
	}

	/** The order as the detail screens load it: getSoInfo, its "So" object through the parser. */
	private Order fetchOrder(long shopId, long orderId) {
		Order[] order = new Order[1];
		ShopApi.getInstance(app).getSoInfo(shopId, orderId, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					// The parser takes an array, so the single "So" object is wrapped and the
					// first result taken.
					order[0] = OrderParser.parseOrders(new JSONArray().put(response.getJSONObject("So"))).get(0);
				} catch (JSONException e) {
					// A parse failure fails the test instead of leaving the wait to time out.
					throw new AssertionError(e);
				}
			}
		});
		waitFor(() -> order[0] != null);
		return order[0];
	}

	/** As a print button on a terminal: a new OrderPrinter, init, and printOrder on message 101. */
	private void print(Order order, long shopId) {
		printer = new OrderPrinter(app, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The handler's message is recycled after dispatch, so a copy is kept.
				messages.add(Message.obtain(msg));
				if (msg.what == 101) {
					// printer always points at the newest OrderPrinter created by print().
					printer.printOrder(order, shopId);
				}
			}
		});
		assertTrue(printer.isDevice());
		printer.init();
	}
}
