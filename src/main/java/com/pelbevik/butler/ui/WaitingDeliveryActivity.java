/*
 * An Android screen that loads one order from the shop service, shows its details, and offers
 * buttons to ship it, cancel it, call the contact or print it. onCreate reads the order id, shop
 * id and expected time from the intent extras, binds the views in initViews, then calls loadOrder
 * to request the order asynchronously. showOrder turns the returned JSON into the first Order,
 * fills every text view and the product list, and posts a message to the handler. The fields order
 * and orderCode stay null until showOrder runs; the cancel, ship, call and print actions all read
 * them.
 */
package com.pelbevik.butler.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelbevik.butler.R;
import com.pelbevik.butler.Adapter.UntreatedProductAdapter;
import com.pelbevik.butler.bluetoothPrinter.BluetoothPrintJob;
import com.pelbevik.butler.dao.ShopApi;
import com.pelbevik.butler.entity.Order;
import com.pelbevik.butler.parser.OrderParser;
import com.pelbevik.butler.printer.OrderPrinter;
import com.pelbevik.butler.util.NetworkUtils;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.StringUtil;
import com.pelbevik.butler.util.ViewUtils;
import com.pelbevik.butler.view.ListViewForScrollView;
import com.pelbevik.butler.view.reboundscrollview.ReboundScrollView;

import java.util.Vector;

import org.json.JSONArray;

public class WaitingDeliveryActivity extends ZlineBaseActivity implements
		OnClickListener {
	static final String TAG = WaitingDeliveryActivity.class.getSimpleName();

	private ShopApi orderService;
	/**
	 * Comes from the launching intent and is used only to request the order; orderCode, read from
	 * the loaded order, is what cancellation and shipping send on.
	 */
	private long orderId;
	long shopId;
	private String orderCode;

	RelativeLayout loadingLayout;
	RelativeLayout errorLayout;
	ImageView errorImage;
	FrameLayout emptyLayout;
	RelativeLayout orderDetailLayout;

	/**
	 * Null until the first showAlert call; showProgress only updates it if it already exists.
	 */
	SweetAlertDialog sweetAlert;
	int progressMsgId;
	OrderPrinter printerHelper;

	private RelativeLayout expectedLayout;
	private TextView expectedTimeText;
	private String expectedTime;

	/**
	 * Holds the order from the latest showOrder call, or null when nothing has loaded or the
	 * response held no order; callPhone and printing check for null first.
	 */
	Order order;

	private SparseArray products;

	private TextView orderNoText;
	private TextView orderTypeText;
	private TextView orderTimeText;
	private TextView contacterText;
	private TextView addressText;
	private TextView remarkText;
	private TextView goodsMoneyText;
	private TextView deliveryFeeText;
	private TextView totalMoneyText;
	private TextView allMoneyText;

	private Button cancelButton;
	private Button acceptButton;
	private Button callButton;

	private ListViewForScrollView productsListView;
	private ReboundScrollView scrollView;

	/**
	 * Receives plain integer messages from this class (-1, 3 and 4) and is also handed to
	 * OrderPrinter, so printer events arrive here too.
	 */
	Handler handler = new WaitingDeliveryHandler(this);

	private AsyncHttpResponseHandler loadOrderCallback = new WaitingDeliveryOrderHandler(
			this);

	private AsyncHttpResponseHandler acceptOrderCallback = new WaitingDeliveryStatusHandler(
			this);
	/**
	 * Each call builds a new progress dialog and replaces the sweetAlert reference, so
	 * showProgress always acts on the dialog opened most recently.
	 */
	private void showAlert(int msgId) {
		sweetAlert = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		String msgAlert = getResources().getString(msgId);
		sweetAlert.setTitleText(msgAlert).showCancelButton(false)
				.show();
	}

	/**
	 * Turns the dialog that is already open into another alert type and starts a
	 * WaitingDeliveryDelayTask on a new background thread; if no dialog was ever opened, it does
	 * nothing.
	 */
	void showProgress(int msgId, int alertType) {
		String msg = getResources().getString(msgId);
		if (sweetAlert != null) {
			sweetAlert.setTitleText(msg);
			sweetAlert.changeAlertType(alertType);
			new Thread(new WaitingDeliveryDelayTask(this)).start();
		}
	}

	/**
	 * The target screen gets shopId and orderCode, so orderCode is null if it is opened before an
	 * order has loaded.
	 */
	private void openActivity(ComponentName componentName) {
		Intent intent = new Intent();
		intent.setComponent(componentName);
		Bundle bundle = new Bundle();
		bundle.putLong("shopId", shopId);
		bundle.putString("orderCode", orderCode);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	/**
	 * Treats the customer name field as a count of minutes and splits it into hours and minutes,
	 * for example 135 gives 2 hours and 15 minutes. It returns null when the field is empty.
	 */
	private String formatWaitTime(Order order) {
		String waitTime = null;
		if (!StringUtil.isEmpty(order.getCustomerName())) {
			 // A value that is not an integer throws NumberFormatException here.
			 int minuteInt = Integer.parseInt(order.getCustomerName());
			 int hour = minuteInt/60;
			 int miniute = minuteInt%60;
			 String time = hour+"小时"+miniute+"分钟";
			 waitTime =appContext.getResources().getString(ResourceUtils.getStringId(appContext, "order_waite_time"), time);
		}
		return waitTime;
	}

	/**
	 * Hides the details and shows the loading view. With no network it swaps loading for the error
	 * view, and a tap on that view calls loadOrder again; otherwise the loadOrderCallback handles
	 * the result.
	 */
	private void loadOrder() {
		orderDetailLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			errorLayout.setVisibility(View.VISIBLE);
			errorImage.setImageResource(R.drawable.no_network);
			loadingLayout.setVisibility(View.GONE);
		}else{
			orderService.getSoInfo(shopId, orderId, loadOrderCallback);
		}
	
	}

	/**
	 * Fills the screen from the response and then notifies the handler with 3 on success or 4 when
	 * no order was parsed.
	 */
	void showOrder(JSONArray jsonArray) {
		String[] deliveryTags = appContext.getResources().getStringArray(				R.array.new_orders_delivery_type);
		// Only the first parsed order is used. An empty array takes the null branch below.
		Vector<Order> orders = OrderParser.parseOrders(jsonArray);
		order = orders.isEmpty() ? null : orders.get(0);

		if (order != null) {
			orderCode = order.getOrderNo().toString();
			// Shows only the last five characters of the order number, so ABC123456789 becomes
			// 56789; a number shorter than five characters throws here.
			String orderNo = orderCode.substring(orderCode.length() - 5);
			String orderNoString = appContext.getResources().getString(	ResourceUtils.getStringId(appContext, "order_No"),orderNo);
			orderNoText.setText(orderNoString);

			// Always uses the second entry of the delivery type array, whatever the order holds.
			String deliveryTag = deliveryTags[1].toString();

			orderTypeText.setText(deliveryTag);
			
			//设置等待时间

			String orderTime = formatWaitTime(order);
			orderTimeText.setText(orderTime);
			
			//设置送达信息

			String contacter = appContext.getResources().getString(	ResourceUtils.getStringId(appContext, "consignee"),	order.getNote(), order.getContactPhone());
			contacterText.setText(contacter);
			String address = appContext.getResources().getString(	ResourceUtils.getStringId(appContext, "delivery_Addr"), order.getAddress());
			addressText.setText(address);
			String shopRemark;
			if (StringUtil.isEmpty(order.getShopRemark())) {
				shopRemark = appContext.getResources().getString(
						ResourceUtils.getStringId(appContext, "order_remark"),
						appContext.getResources().getString(
								ResourceUtils.getStringId(appContext,
										"no_order_remark")));
			} else {
				shopRemark = appContext.getResources().getString(
						ResourceUtils.getStringId(appContext, "order_remark"),
						order.getShopRemark());
			}
			remarkText.setText(shopRemark);
			// expectedTime comes only from the intent extras, not from the loaded order, and an
			// empty value hides the row.
			expectedLayout
					.setVisibility(TextUtils.isEmpty(expectedTime) ? View.GONE
							: View.VISIBLE);
			expectedTimeText
					.setText(TextUtils.isEmpty(expectedTime) ? "" : "预约送达时间:"
							+ expectedTime);
			
			//设置价格
			ForegroundColorSpan orageSpan = new ForegroundColorSpan(Color.RED);

			String goodMon = appContext.getResources().getString(
					ResourceUtils.getStringId(appContext, "product_sum_mon"),

					order.getTotalAmount());
			// Colors everything from index 5 to the end, so a 9-character string has characters 5
			// to 8 in red. The formatted text must be at least 5 characters long or setSpan
			// throws.
			SpannableString sp = new SpannableString(goodMon);
			sp.setSpan(orageSpan, 5, goodMon.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			goodsMoneyText.setText(sp);

			String freight = appContext.getResources().getString(
					ResourceUtils.getStringId(appContext, "freight"),
					order.getShippingFee());
			SpannableString freightSpan = new SpannableString(freight);
			freightSpan.setSpan(orageSpan, 5, freight.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			deliveryFeeText.setText(freightSpan);

			// Both the total and the all-money lines show getDiscount. This one starts its red
			// span at index 3, while the others start at 5.
			String totalMon = appContext.getResources().getString(
					ResourceUtils.getStringId(appContext, "totle_mon"),
					order.getDiscount());
			SpannableString totalMoneySpan = new SpannableString(totalMon);
			totalMoneySpan.setSpan(orageSpan, 3, totalMon.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			totalMoneyText.setText(totalMoneySpan);

			String allMon = appContext.getResources().getString(
					ResourceUtils.getStringId(appContext, "totle_mon2"),
					order.getDiscount());
			SpannableString allMoneySpan = new SpannableString(allMon);
			allMoneySpan.setSpan(orageSpan, 5, allMon.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			allMoneyText.setText(allMoneySpan);

			//填充产品列表
			products = order.getItems();
			UntreatedProductAdapter productAdapter = new UntreatedProductAdapter(products, appContext);
			productsListView.setAdapter(productAdapter);

			// Scrolls back to the top once the list is filled, so a reload does not leave the view
			// partway down.
			scrollView.fullScroll(ScrollView.FOCUS_UP);

			handler.sendEmptyMessage(3);
		} else {
			handler.sendEmptyMessage(4);
		}
	}

	/**
	 * Returns result code 101 with the shop id and closes, using the same slide animation as
	 * openActivity.
	 */
	final void finishWithResult() {
		Intent resultIntent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putLong("shopId", shopId);
		resultIntent.putExtras(bundle);
		this.setResult(101, resultIntent);
		this.finish();
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	/**
	 * The operator id is looked up before the network check. The dialog opens only when the
	 * request is actually sent, and acceptOrderCallback handles the reply.
	 */
	private void acceptOrder() {
		final long opId = orderService.getOperatorId(shopId);
		if (checkNetwork()) {
			progressMsgId = ResourceUtils.getStringId(this, "updateing");
			this.showAlert(progressMsgId);
			orderService.updateSelfOrderToDelivery(shopId, opId, orderCode, acceptOrderCallback);
		}
	}

	/**
	 * When offline, sends message -1 to the handler and returns false so the caller skips the
	 * request.
	 */
	private boolean checkNetwork() {
		boolean isNetworkAvailable = true;
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			handler.sendEmptyMessage(-1);
			isNetworkAvailable = false;
		}
		return isNetworkAvailable;
	}

	/**
	 * ACTION_CALL dials at once instead of opening the dialer; nothing happens before an order has
	 * loaded.
	 */
	private void callPhone() {
		if (order != null) {
			String phone = order.getContactPhone();
			Intent callPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ phone));
			startActivity(callPhone);
		}
	}

	/**
	 * Must run after setContentView and before loadOrder, because loadOrder and showOrder use the
	 * layouts and text views found here.
	 */
	public void initViews() {
		View contentView = getWindow().getDecorView();

		this.initHeader(contentView,
				ResourceUtils.getStringId(appContext, "order_detail"));

		// rightText comes from the base class and is expected to be ready after initHeader; its
		// click is handled as the print action in onClick.
		this.rightText.setText(ResourceUtils.getStringId(appContext, "print"));
		this.rightText.setVisibility(View.VISIBLE);
		this.rightText.setOnClickListener(this);

		orderNoText = (TextView) ViewUtils.findView(contentView,
				ResourceUtils.getIdResource(appContext, "order_no_tv"));

		orderTypeText = (TextView) ViewUtils.findView(contentView,
				ResourceUtils.getIdResource(appContext, "order_type_tv"));
		orderTimeText = (TextView) ViewUtils.findView(contentView,
				ResourceUtils.getIdResource(appContext, "order_time_tv"));
		contacterText = (TextView) ViewUtils.findView(contentView,
				ResourceUtils.getIdResource(appContext, "order_contacter_tv"));
		addressText = (TextView) ViewUtils.findView(contentView,
				ResourceUtils.getIdResource(appContext, "order_addr_tv"));
		remarkText = (TextView) ViewUtils.findView(contentView,
				ResourceUtils.getIdResource(appContext, "order_remark_tv"));
		goodsMoneyText = (TextView) ViewUtils.findView(contentView, ResourceUtils
				.getIdResource(appContext, "order_goods_mon_tv"));

		deliveryFeeText = (TextView) ViewUtils.findView(contentView,
				ResourceUtils
						.getIdResource(appContext, "self_delivery_fee_tv"));
		totalMoneyText = (TextView) ViewUtils.findView(contentView, ResourceUtils
				.getIdResource(appContext, "order_totole_mon_tv"));
		allMoneyText = (TextView) ViewUtils.findView(contentView,
				ResourceUtils.getIdResource(appContext, "allMon_tv"));

		productsListView = (ListViewForScrollView) ViewUtils.findView(
				contentView,
				ResourceUtils.getIdResource(appContext, "products_list"));
		scrollView = (ReboundScrollView) ViewUtils.findView(contentView,
				ResourceUtils.getIdResource(appContext, "sv_order_detail"));
		cancelButton = (Button) ViewUtils.findView(contentView,
				ResourceUtils.getIdResource(appContext, "btn_cancel_order"));
		cancelButton.setOnClickListener(this);
		acceptButton = (Button) ViewUtils.findView(contentView,
				ResourceUtils.getIdResource(appContext, "btn_accept_order"));

		// The accept button is relabelled, so its click ships the order rather than accepting it.
		acceptButton.setText(ResourceUtils.getStringId(appContext, "Shipping"));
		acceptButton.setOnClickListener(this);
		callButton = (Button) ViewUtils.findView(contentView,
				ResourceUtils.getIdResource(appContext, "btn_call_phone"));
		callButton.setOnClickListener(this);

		expectedLayout = (RelativeLayout) ViewUtils.findView(contentView,
				ResourceUtils.getIdResource(appContext, "rl_expected"));
		expectedTimeText = (TextView) ViewUtils.findView(contentView,
				ResourceUtils.getIdResource(appContext, "tv_expectedtime"));
		orderDetailLayout = (RelativeLayout) ViewUtils.findView(contentView,
				ResourceUtils.getIdResource(appContext, "order_detail_rl"));
		emptyLayout = (FrameLayout) ViewUtils.findView(contentView,
				ResourceUtils.getIdResource(appContext, "empty"));
		loadingLayout = (RelativeLayout) ViewUtils.findView(contentView,
				ResourceUtils.getIdResource(appContext, "loading_rl"));
		errorLayout = (RelativeLayout) ViewUtils.findView(contentView,
				ResourceUtils.getIdResource(appContext, "erro_rl"));
		errorImage = (ImageView) ViewUtils.findView(contentView,
				ResourceUtils.getIdResource(appContext, "erro_iv"));

		errorLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are looked up by resource name through ResourceUtils, but the cases match the R.id
		// constants, so the names and ids must refer to the same views.
		switch (v.getId()) {
		case R.id.btn_cancel_order:
			openActivity(new ComponentName(WaitingDeliveryActivity.this,CancelReasonActivity.class));
			break;
		case R.id.btn_accept_order:
			acceptOrder();
			break;
		case R.id.btn_call_phone:
			callPhone();
			break;
		// Prints only when an order has loaded. OrderPrinter is kept so onDestroy can release it,
		// and when isDevice is false a BluetoothPrintJob of type 2 is made instead.
		case R.id.tv_common_header_right:
			if (order != null) {
				printerHelper = new OrderPrinter(appContext, handler);
				if (printerHelper.isDevice()) {
						printerHelper.init();
				} else {
					new BluetoothPrintJob(appContext, 2, order, shopId);
				}
			}
			break;
		case R.id.erro_rl:
			loadOrder();
			break;
		}

	}

	/**
	 * The layout is set before the service lookup and initViews, and loadOrder comes last because
	 * it needs the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(getApplicationContext(),
				"activity_self_delivery_order_detail"));

		this.orderService = ShopApi.getInstance(this);

		Bundle bundle = this.getIntent().getExtras();
		// Without extras, orderId and shopId stay 0 and expectedTime stays null, and the request
		// still goes out with those values.
		if (bundle != null) {
			orderId = bundle.getLong("orderId");
			shopId = bundle.getLong("shopId");
			expectedTime = bundle.getString("expectedtime");
		}
		initViews();
		loadOrder();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (printerHelper != null) {
			printerHelper.release();
		}
	}
}
