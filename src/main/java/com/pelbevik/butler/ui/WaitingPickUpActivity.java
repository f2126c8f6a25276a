/*
 * Shows one order's details read-only, with a print action and a retry on failure. onCreate reads
 * the order ID, shop ID and optional expected time from the intent, then initViews looks up the
 * views and loadOrderDetail requests the order unless the network is down. bindOrderData fills the
 * views from the first parsed order and posts message 1 to the shared handler, or message 2 when
 * nothing was parsed. The header's right text prints the bound order, and the error layout reloads
 * it.
 */
package com.pelbevik.butler.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelbevik.butler.R;
import com.pelbevik.butler.Adapter.UntreatedProductAdapter;
import com.pelbevik.butler.dao.ShopApi;
import com.pelbevik.butler.bluetoothPrinter.BluetoothPrintJob;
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

public class WaitingPickUpActivity extends ZlineBaseActivity implements View.OnClickListener {
	
	static final String TAG = WaitingPickUpActivity.class.getSimpleName();
	
	private RelativeLayout expectedLayout;
	private TextView expectedTimeText;
	
	private TextView orderNoText;
	private TextView orderTypeText;
	private TextView orderTimeText;
	private TextView contacterText;
	private TextView addrText;
	private TextView remarkText;
	private TextView goodsNumberText;
	private TextView goodsMoneyText;
	FrameLayout emptyLayout;
	RelativeLayout loadingLayout;
	RelativeLayout errorLayout;
	ImageView errorImage;
	
	private ListViewForScrollView productsList;
	private SparseArray products;
	ReboundScrollView scrollView;
	private ShopApi orderService;
	/**
	 * The callback and the handler are built when the instance is created and receive this
	 * activity.
	 */
	private AsyncHttpResponseHandler orderDetailCallback = new WaitingPickUpJsonHandler(this);
	private long orderId;
	long shopId;
	Handler handler = new WaitingPickUpHandler(this);
	OrderPrinter printer;
	Order order;
	private String expectedTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run first because the base onCreate sets appContext, which initViews reads.
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(getApplicationContext(),"activity_waiting_pickup"));
		orderService = ShopApi.getInstance(this);
		// Without extras, orderId and shopId stay 0 and expectedTime stays null, and
		// loadOrderDetail sends those values.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			orderId = bundle.getLong("orderId");
			shopId = bundle.getLong("shopId");
			expectedTime = bundle.getString("expectedtime");
		}
		initViews();
		loadOrderDetail();
	}
	
	public void initViews() {
		View v = getWindow().getDecorView();
		// initHeader hides the right header text, so it must run before the next lines show it as
		// the print button.
		initHeader(v, ResourceUtils.getStringId(appContext, "order_detail"));
		rightText.setText(ResourceUtils.getStringId(appContext, "print"));
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(this);
		orderNoText = (TextView) ViewUtils.findView(v, ResourceUtils.getIdResource(appContext,
				"order_no_tv"));
		orderTypeText = (TextView) ViewUtils.findView(v, ResourceUtils.getIdResource(appContext,
				"order_type_tv"));
		orderTimeText = (TextView) ViewUtils.findView(v, ResourceUtils.getIdResource(appContext,
				"order_time_tv"));
		contacterText = (TextView) ViewUtils
				.findView(v, ResourceUtils.getIdResource(appContext, "order_contacter_tv"));
		addrText = (TextView) ViewUtils.findView(v, ResourceUtils.getIdResource(appContext,
				"order_addr_tv"));
		remarkText = (TextView) ViewUtils.findView(v, ResourceUtils.getIdResource(appContext,
				"order_remark_tv"));
		goodsNumberText = (TextView) ViewUtils.findView(v, ResourceUtils.getIdResource(appContext,
				"order_good_number_tv"));
		goodsMoneyText = (TextView) ViewUtils.findView(v, ResourceUtils.getIdResource(appContext,
				"order_goods_mon_tv"));
		productsList = (ListViewForScrollView) ViewUtils.findView(v,ResourceUtils.getIdResource(appContext,
				"products_list"));
		scrollView = (ReboundScrollView) ViewUtils.findView(v, ResourceUtils.getIdResource(appContext,
				"sv_order_detail"));
		expectedLayout = (RelativeLayout) ViewUtils.findView(v, ResourceUtils.getIdResource(appContext,
				"rl_expected"));
		expectedTimeText = (TextView) ViewUtils.findView(v, ResourceUtils.getIdResource(appContext, "tv_expectedtime"));
		emptyLayout = (FrameLayout) ViewUtils.findView(v, ResourceUtils.getIdResource(appContext,
				"empty"));
		loadingLayout = (RelativeLayout) ViewUtils.findView(v, ResourceUtils.getIdResource(
				appContext, "loading_rl"));
        errorLayout = (RelativeLayout) ViewUtils.findView(v, ResourceUtils.getIdResource(appContext,
        		"erro_rl"));
        errorImage = (ImageView) ViewUtils.findView(v, ResourceUtils.getIdResource(appContext,
        		"erro_iv"));
        // Tapping the error layout reaches onClick, which reloads the order.
        errorLayout.setOnClickListener(this);
	}
	
	private String formatConfirmTime(Order order){
		// Passes getCustomerNote() into the confirm-time string unchanged, with no parsing or
		// empty check.
		return appContext.getResources().getString(ResourceUtils.getStringId(appContext, "order_confirm_time"), order.getCustomerNote());
	}
	
	private void loadOrderDetail() {
		// The whole scroll view is hidden while loading; with no network the error image replaces
		// the spinner and no request is sent.
		scrollView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		if(!NetworkUtils.isNetworkAvailable(getApplicationContext())){
			errorLayout.setVisibility(View.VISIBLE);
			errorImage.setImageResource(R.drawable.no_network);
			loadingLayout.setVisibility(View.GONE);
			return;
		}
		// The response arrives asynchronously at orderDetailCallback.
		orderService.getSoInfo(shopId, orderId, orderDetailCallback);
	}
	
	void bindOrderData(JSONArray array) {
		// Only index 0 is used, so the type label is always the first entry.
		String[] delieveryArray = appContext.getResources().getStringArray(R.array.new_orders_delivery_type);
		// Only the first parsed order is used. An empty result takes the null branch below.
		Vector<Order> orders = OrderParser.parseOrders(array);
		order = orders.isEmpty() ? null : orders.get(0);
		if(order != null){
			// Keeps the last five characters, e.g. "A00012345" gives "12345"; a shorter number
			// makes substring throw.
			String orderNumber = order.getOrderNo().substring(order.getOrderNo().length() - 5);
				String noTextStr = appContext.getResources().getString(ResourceUtils.getStringId(appContext, "order_No"), orderNumber);
				orderNoText.setText(noTextStr);
				String orderTye = delieveryArray[0].toString();
				orderTypeText.setText(orderTye);
				orderTimeText.setText(formatConfirmTime(order));
				String contactStr = appContext
						.getResources()
						.getString(
								ResourceUtils.getStringId(appContext, "consignee"), order.getNote(), order.getContactPhone());
				contacterText.setText(contactStr);
				String addrStr = appContext
						.getResources()
						.getString(
								ResourceUtils.getStringId(appContext, "delivery_Addr"), order.getAddress());
				addrText.setText(addrStr);
				String remarkStr = null;
				if (StringUtil.isEmpty(order.getCustomerRemark())) {
					remarkStr = appContext
							.getResources()
							.getString(
									ResourceUtils.getStringId(appContext, "order_remark"),
									appContext.getResources()
											.getString(
													ResourceUtils.getStringId(appContext, "no_order_remark")));
				} else {
					remarkStr = appContext
							.getResources()
							.getString(
									ResourceUtils
											.getStringId(appContext, "order_remark"), order.getCustomerRemark());
				}
				remarkText.setText(remarkStr);
				// The expected-time row is shown only for a non-empty expectedTime, and its text
				// puts a fixed label before the time.
				expectedLayout.setVisibility(android.text.TextUtils.isEmpty(expectedTime)?View.GONE:View.VISIBLE);
				expectedTimeText.setText(android.text.TextUtils.isEmpty(expectedTime)?"":"预约送达时间:"+expectedTime);
				String numStr = appContext.getResources().getString(ResourceUtils.getStringId(appContext, "product_account"), order.getItemCount());
				SpannableString number = new SpannableString(numStr);
				AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(20, true);
				// The span assumes the count starts at index 1 of the formatted text: 7 spans
				// [1,2), 42 spans [1,3), 150 spans [1,4). Any count of 100 or more gets three
				// characters.
				if (order.getItemCount() < 10)
					number.setSpan(absoluteSizeSpan, 1, 2,
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				else if (order.getItemCount() < 100)
					number.setSpan(absoluteSizeSpan, 1, 3,
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				else
					number.setSpan(absoluteSizeSpan, 1, 4,
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				goodsNumberText.setText(number);
				String amountStr = appContext.getResources().getString(ResourceUtils.getStringId(appContext, "totle_mon"), order.getDiscount());
				SpannableString amount = new SpannableString(amountStr);
				// Enlarges everything after the first three characters of the total; a shorter
				// formatted string would make setSpan throw.
				amount.setSpan(new AbsoluteSizeSpan(20, true), 3, amountStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				goodsMoneyText.setText(amount);
				products = order.getItems();
				// The adapter is kept only locally and gets no stock listener, so nothing here
				// reacts to changes in the list.
				UntreatedProductAdapter productAdapter = new UntreatedProductAdapter(products, appContext);
				productsList.setAdapter(productAdapter);
				// Returns to the top once the list is filled.
				scrollView.fullScroll(ScrollView.FOCUS_UP);
				// Message 1 follows a successful bind and message 2 an empty parse;
				// WaitingPickUpHandler decides what each does.
				handler.sendEmptyMessage(1);
		}else{
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(printer != null){
			// A printer exists only after a print click.
			printer.release();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.erro_rl:
				loadOrderDetail();
				break;
			case R.id.tv_common_header_right:
				// Nothing prints until an order has been bound. Each click builds a new printer,
				// and isDevice chooses between initialising it and a Bluetooth print job.
				if(order != null){
					printer = new OrderPrinter(appContext, handler);
					if(printer.isDevice()){
						printer.init();
					}else{
						new BluetoothPrintJob(appContext, 2, order, shopId);
					}
				}
				break;
		}
	}
}
