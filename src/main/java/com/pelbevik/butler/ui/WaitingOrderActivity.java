/*
 * Shows one pending order and lets the shop accept it or submit a stock-out change. onCreate reads
 * the order and shop IDs from the intent, looks up the views and requests the order. bindOrderData
 * takes the response array, fills the views and posts a status message to the shared handler. The
 * accept button runs one of two submits depending on problemOrder, which onStateChanged sets; the
 * activity registers itself as the product adapter's stock listener. A normal accept first opens a
 * time-choosing dialog, while a problem order sends the adapter's edited products, and
 * finishWithResult returns the shop ID to the caller with result code 101.
 */
package com.pelbevik.butler.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelbevik.butler.R;
import com.pelbevik.butler.Adapter.StockProductAdapter;
import com.pelbevik.butler.dao.ShopApi;
import com.pelbevik.butler.bluetoothPrinter.BluetoothPrintJob;
import com.pelbevik.butler.entity.Order;
import com.pelbevik.butler.listener.StateListener;
import com.pelbevik.butler.parser.OrderParser;
import com.pelbevik.butler.printer.OrderPrinter;
import com.pelbevik.butler.util.LogUtil;
import com.pelbevik.butler.util.NetworkUtils;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.StringUtil;
import com.pelbevik.butler.util.ViewUtils;
import com.pelbevik.butler.view.ChooseTimeDialog;
import com.pelbevik.butler.view.ListViewForScrollView;
import com.pelbevik.butler.view.animation.DialogAnimation;
import com.pelbevik.butler.view.reboundscrollview.ReboundScrollView;

import java.util.Vector;

import org.json.JSONArray;

public class WaitingOrderActivity extends ZlineBaseActivity implements View.OnClickListener, StateListener {
	
	static final String TAG = WaitingOrderActivity.class.getSimpleName();
	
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
	RelativeLayout detailLayout;
	FrameLayout emptyLayout;
	RelativeLayout loadingLayout;
	RelativeLayout errorLayout;
	ImageView errorImage;
	
	private ListViewForScrollView productsList;
	private ReboundScrollView scrollView;
	private Button acceptButton;
	SweetAlertDialog loadingDialog;
	/**
	 * Order items from the bound order; a problem-order submit replaces them with the adapter's
	 * collected products.
	 */
	private SparseArray products;
	private StockProductAdapter productAdapter;
	/**
	 * Stays false until onStateChanged(true) runs, and decides which submit the accept button
	 * starts.
	 */
	private boolean problemOrder = false;
	private ShopApi orderService;
	/**
	 * Both callbacks and the handler below are built when the instance is created and receive this
	 * activity, so their later work reaches these fields.
	 */
	private AsyncHttpResponseHandler orderDetailCallback = new WaitingOrderJsonHandler(this);
	private AsyncHttpResponseHandler acceptCallback = new WaitingOrderTextHandler(this);
	/**
	 * String resource ID of the updating message, set just before each submit shows its progress
	 * dialog.
	 */
	int updatingMsgId;
	ChooseTimeDialog dialog;
	/**
	 * Sent as-is with confirmOrder, so it is 0 if nothing assigns it before submitAccept.
	 */
	int acceptMinutes = 0;
	private long orderId;
	long shopId;
	private String orderNo;
	private String expectedTime;
	int timeIndex = 0;
	/**
	 * Holds only the printer from the latest print click; onDestroy releases it.
	 */
	OrderPrinter printer;
	Order order;
	Handler handler = new WaitingOrderHandler(this);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run first because the base onCreate sets appContext, which initViews reads.
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(getApplicationContext(),"activity_waiting_order"));
		orderService = ShopApi.getInstance(this);
		// Without extras, orderId and shopId stay 0 and expectedTime stays null; they are read
		// before loadOrderDetail because the request uses them.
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
		// initHeader hides the right header text, so it has to run before the next lines turn that
		// text into the visible print button.
		View v = getWindow().getDecorView();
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
		acceptButton = (Button) ViewUtils.findView(v, ResourceUtils
				.getIdResource(appContext, "btn_accept_order"));
		acceptButton.setOnClickListener(this);
		expectedLayout = (RelativeLayout) ViewUtils.findView(v, ResourceUtils.getIdResource(appContext,
				"rl_expected"));
		expectedTimeText = (TextView) ViewUtils.findView(v, ResourceUtils.getIdResource(appContext, "tv_expectedtime"));
		detailLayout = (RelativeLayout) ViewUtils.findView(v, ResourceUtils.getIdResource(
				appContext, "order_detail_rl"));
		emptyLayout = (FrameLayout) ViewUtils.findView(v, ResourceUtils.getIdResource(appContext,
				"empty"));
		loadingLayout = (RelativeLayout) ViewUtils.findView(v, ResourceUtils.getIdResource(
				appContext, "loading_rl"));
        errorLayout = (RelativeLayout) ViewUtils.findView(v, ResourceUtils.getIdResource(appContext,
        		"erro_rl"));
        errorImage = (ImageView) ViewUtils.findView(v, ResourceUtils.getIdResource(appContext,
        		"erro_iv"));
        // Tapping the error layout reaches onClick, which retries loadOrderDetail.
        errorLayout.setOnClickListener(this);
	}
	
	private void loadOrderDetail() {
		// The detail is hidden and the spinner shown before the network check; with no network the
		// error image replaces the spinner and no request is made.
		detailLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		if(!NetworkUtils.isNetworkAvailable(getApplicationContext())){
			errorLayout.setVisibility(View.VISIBLE);
			errorImage.setImageResource(R.drawable.no_network);
			loadingLayout.setVisibility(View.GONE);
			return;
		}
		// The request is asynchronous, and its response arrives at orderDetailCallback.
		orderService.getSoInfo(shopId, orderId, orderDetailCallback);
	}
	
	private String formatWaitTime(Order order){
		// Reads getCustomerName() as a total count of minutes and splits it into hour and minute
		// parts, e.g. 135 gives hour 2 and minute 15. An empty value returns null, and a
		// non-numeric one throws NumberFormatException from parseInt.
		String timeStr = null;
		if(!StringUtil.isEmpty(order.getCustomerName())){
			int allTime = Integer.parseInt(order.getCustomerName());
			int minute = allTime % 60;
			int hour = allTime / 60;
			String detailStr = hour+"小时"+minute+"分钟";
			timeStr = appContext.getResources().getString(ResourceUtils.getStringId(appContext, "order_waite_time"), detailStr);
		}
		return timeStr;
	}
	
	/**
	 * Only the first parsed order is used. An empty parse result takes the null branch.
	 */
	void bindOrderData(JSONArray array) {
		// Only index 0 of this array is used below, so the type label is always the first entry,
		// whatever the order holds.
		String[] delieveryArray = appContext.getResources().getStringArray(R.array.new_orders_delivery_type);
		Vector<Order> orders = OrderParser.parseOrders(array);
		order = orders.isEmpty() ? null : orders.get(0);
		if(order != null){
			orderNo = order.getOrderNo().toString();
			// Keeps the last five characters, e.g. "A00012345" gives "12345"; a number shorter
			// than five characters makes substring throw.
			String orderNoStr = orderNo.substring(orderNo.length() - 5);
			String noTextStr = appContext.getResources().getString(ResourceUtils.getStringId(appContext, "order_No"), orderNoStr);
				orderNoText.setText(noTextStr);
				String orderTye = delieveryArray[0].toString();
				orderTypeText.setText(orderTye);
				orderTimeText.setText(formatWaitTime(order));
				String contactStr = appContext.getResources()
						.getString(
								ResourceUtils.getStringId(appContext, "consignee"),
								order.getNote(), order.getContactPhone());
				contacterText.setText(contactStr);
				String addrStr = appContext
						.getResources()
						.getString(
								ResourceUtils.getStringId(appContext, "delivery_Addr"),
								order.getAddress());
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
											.getStringId(appContext, "order_remark"),
									order.getCustomerRemark());
				}
				remarkText.setText(remarkStr);
				expectedLayout.setVisibility(TextUtils.isEmpty(expectedTime)?View.GONE:View.VISIBLE);
				expectedTimeText.setText(TextUtils.isEmpty(expectedTime)?"":"预约送达时间:"+expectedTime);
				expectedLayout.setVisibility(View.GONE);
				// The enlarged span assumes the count starts at index 1 of the formatted text and
				// covers its digits: 7 spans [1,2), 42 spans [1,3), 150 spans [1,4). Any count of
				// 100 or more gets the same three-character span.
				String numStr = appContext.getResources().getString(ResourceUtils.getStringId(appContext, "product_account"), order.getItemCount());
				SpannableString number = new SpannableString(numStr);
				AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(20, true);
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
				// Enlarges everything after the first three characters of the formatted total; a
				// formatted string shorter than three characters would make setSpan throw.
				amount.setSpan(new AbsoluteSizeSpan(20, true), 3, amountStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				goodsMoneyText.setText(amount);
				products = order.getItems();
				productAdapter = new StockProductAdapter(products, appContext);
				productsList.setAdapter(productAdapter);
				productAdapter.setListView(productsList);
				// Registering this activity as the adapter's stock listener lets the adapter call
				// onStateChanged, which switches the accept button's mode.
				productAdapter.setStockListener(this);
				// Scrolls back to the top once the list has been filled.
				scrollView.fullScroll(ScrollView.FOCUS_UP);
				// Message 3 follows a successful bind and message 4 an empty parse;
				// WaitingOrderHandler decides what each does.
				handler.sendEmptyMessage(3);
		}else{
			handler.sendEmptyMessage(4);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A printer exists only if a print was attempted.
		if(printer != null){
			printer.release();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_accept_order: 
				// problemOrder picks the stock-out submit over the normal accept dialog.
				if (problemOrder) {
					submitChangedOrder();
				} else {
					showActionDialog();
				}
				break;
			case R.id.erro_rl:
				loadOrderDetail();
				break;
			case R.id.tv_common_header_right:
				// Printing does nothing until an order has been bound, so a click before or after
				// a failed load is ignored.
				if(order != null){
					// A new printer is built on each click; isDevice chooses between initialising
					// it and starting a Bluetooth print job for the same order and shop.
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

	private void showActionDialog() {
		DialogAnimation dialogAnimation = DialogAnimation.RotateBottom;
		// A new dialog is created on every accept click, and both of its listeners receive this
		// activity.
		dialog = ChooseTimeDialog.create(this);
		dialog.setAnimation(dialogAnimation).setTouchOutsideCancelable(true)
				.setTimeCheckedListener(new WaitingOrderCheckedListener(this))
				.setOkListener(new WaitingOrderTimeConfirmListener(this)).show();
	}
	
	int toDeliveryIndex(int checkedId) {
		// Maps the checked radio button to an index: radion_btn2 gives 1, radion_btn3 gives 2,
		// radion_btn4 gives 3, and any other ID gives 0.
		int idx = 0;
		switch (checkedId) {
		case R.id.radion_btn2:
			idx = 1;
			break;
		case R.id.radion_btn3:
			idx = 2;
			break;
		case R.id.radion_btn4:
			idx = 3;
			break;
		}
		return idx;
	}

	void showLoadingDialog(int messageID,int alertType) {
		String message = getResources().getString(messageID);
		// Acts only after showAlert has created loadingDialog; otherwise the call does nothing. It
		// retitles the dialog, changes its type, then starts WaitingOrderDelayTask on a new
		// thread.
		if(loadingDialog != null){
			loadingDialog.setTitleText(message);
			loadingDialog.changeAlertType(alertType);
			new Thread(new WaitingOrderDelayTask(this)).start();
		}
	}
	
	private void showAlert(int messageID) {
		// Each call creates a fresh progress dialog and replaces the field, with the cancel button
		// hidden.
		loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		String message = getResources().getString(messageID);
		loadingDialog.setTitleText(message).showCancelButton(false).show();
	}
	
	final void submitAccept() {
		// The operator ID is fetched before the network check; if the check fails, nothing is
		// sent.
		long empId = orderService.getOperatorId(shopId);
		if (checkNetwork()) {
			updatingMsgId = ResourceUtils.getStringId(this,"updateing");
			showAlert(updatingMsgId);
			LogUtil.log(TAG, "商家接单时间-->"+acceptMinutes);
			// The reply for this request and for the stock-out submit both go to acceptCallback.
			orderService.confirmOrder(shopId, empId, orderNo, acceptMinutes, acceptCallback);
		}
	}
	
	private void submitChangedOrder() {
		// The adapter exists only after a successful bind, so before that the click has no effect.
		if (productAdapter != null) {
			products = productAdapter.collectProducts();
			// The adapter's current products are serialized to a JSON string for the stock-out
			// request.
			String jsonStr = OrderParser.toJson(products).toString();
			long empId = orderService.getOperatorId(shopId);
			if (checkNetwork()) {
				updatingMsgId = ResourceUtils.getStringId(this,"updateing");
				showAlert(updatingMsgId);
				orderService.confirmOrderStockOut(shopId, empId, orderNo, jsonStr, acceptCallback);
			}
		}
	}

	private boolean checkNetwork() {
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			// Message -1 goes to the handler, and the caller skips its request when this returns
			// false.
			handler.sendEmptyMessage(-1);
			return false;
		}
		return true;
	}

	@Override
	public void onStateChanged(boolean state) {
		// true switches the button to problem-order submission, and false restores normal
		// accepting.
		if (state) {
			problemOrder = true;
			acceptButton.setText(ResourceUtils.getStringId(appContext, "submit_problem_order"));
		} else {
			problemOrder = false;
			acceptButton.setText(ResourceUtils.getStringId(appContext, "accept_order"));
		}
	}
	
	final void finishWithResult() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putLong("shopId", shopId);
		intent.putExtras(bundle);
		// Result code 101 carries the shop ID back to the caller; the transition is set right
		// after finish.
		setResult(101,intent);
		finish();
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
}// WaitingOrderActivity
