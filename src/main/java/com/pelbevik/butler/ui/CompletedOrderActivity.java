/*
 * Loads one handled order from the server and shows its details, with printing and retry. onCreate
 * reads orderId, shopId and the expected time from the intent extras, binds the views, then calls
 * loadOrder. loadOrder either shows the no-network error or calls ShopApi.getSoInfo with
 * responseHandler. showOrder takes a JSON array, renders the first parsed order and posts message
 * 1 or 2 to handler. The header's right text prints the loaded order through OrderPrinter or a
 * BluetoothPrintJob, and tapping the error layout calls loadOrder again.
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
import com.pelbevik.butler.parser.OrderParser;
import com.pelbevik.butler.bluetoothPrinter.BluetoothPrintJob;
import com.pelbevik.butler.dao.ShopApi;
import com.pelbevik.butler.entity.Order;
import com.pelbevik.butler.printer.OrderPrinter;
import com.pelbevik.butler.util.LogUtil;
import com.pelbevik.butler.util.NetworkUtils;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.StringUtil;
import com.pelbevik.butler.util.ViewUtils;
import com.pelbevik.butler.view.ListViewForScrollView;
import com.pelbevik.butler.view.reboundscrollview.ReboundScrollView;

import org.json.JSONArray;

import java.util.Vector;

/** 
 * @ClassName:CompletedOrderActivity  已处理订单详情
 */ 
public class CompletedOrderActivity extends ZlineBaseActivity  implements View.OnClickListener{
	
	FrameLayout emptyLayout;
	/**
	 * loadOrder toggles these two; errorLayout gets this activity as click listener, so tapping it
	 * retries the request.
	 */
	RelativeLayout loadingLayout, errorLayout;
	ImageView errorImage;
	
	ReboundScrollView scrollView;
	private RelativeLayout expectedLayout;
	private TextView expectedTimeText;
	
	private TextView orderNoText, orderTypeText, orderTimeText, contacterText, addrText, 
			remarkText, goodsNumberText, goodsMonText;
	private ListViewForScrollView productsList;
	/**
	 * Item map taken from order.getItems() and handed straight to UntreatedProductAdapter.
	 */
	private SparseArray products;
	
	/**
	 * Read from the "orderId" extra; stays 0 when the activity starts without extras.
	 */
	private long orderId;
	long shopId;
	private ShopApi orderRequester;
	/**
	 * Value of the "expectedtime" extra; null when no extras were passed.
	 */
	private String expectedTime;

	/**
	 * A new printer is made on each print click; onDestroy releases only the one made last.
	 */
	OrderPrinter printManager;
	/**
	 * First order parsed from the response; null before loading and after an empty response, and
	 * the print click checks it.
	 */
	Order order;
	/**
	 * Receives 1 after an order is shown and 2 when none was parsed; it is also handed to
	 * OrderPrinter.
	 */
	Handler handler = new CompletedOrderHandler(this);
	/**
	 * Callback passed to getSoInfo for the order query.
	 */
	private AsyncHttpResponseHandler responseHandler = new CompletedOrderJsonHandler(this);
	static final String TAG = CompletedOrderActivity.class.getSimpleName();
	
	/**
	 * 获取取消时间
	 */
	private String getCancelTimeText(Order order){
		// The value of getCancelNote fills the "order_cancel_time" template.
		String timeText = appContext.getResources().getString(
				ResourceUtils.getStringId(appContext, "order_cancel_time"), order.getCancelNote());
		return timeText;	
	}

	/**
	 * 处理订单信息
	 */
	void showOrder(JSONArray res) {
		// Binds all views and the header again, so the fields below do not depend on earlier
		// binding.
		initViews();
		final String[] deliveryItems = appContext.getResources().getStringArray(R.array.new_orders_delivery_type);
		Vector v = OrderParser.parseOrders(res);
		// Only the first parsed order is shown; an empty result array takes the null branch below.
		order = v.isEmpty() ? null : (Order)v.get(0);
		if(order != null){
			// Shows only the last five characters of the order number, e.g. "ABC1234567" gives
			// "34567"; a number shorter than five characters throws.
			String id = order.getOrderNo().substring(order.getOrderNo().length()-5);
			String orderNoMessage = appContext.getResources()
					.getString(ResourceUtils.getStringId(appContext, "order_No"), id);
			orderNoText.setText(orderNoMessage);
			
			int orderType = order.getOrderType();
			// orderType is 1-based: type 1 reads item 0 of the delivery-type array, and a value
			// outside the array throws.
			String orderTypeName = deliveryItems[orderType-1].toString();
			orderTypeText.setText(orderTypeName);
			
			String consigneeMessage = appContext.getResources()
					.getString(ResourceUtils.getStringId(appContext, "consignee"), order.getNote(), order.getContactPhone());
			contacterText.setText(consigneeMessage);

			// A non-null merchant note shows the cancel reason in the address view and the cancel
			// time in the time view; otherwise the address and the confirm time are shown.
			if (order.getMerchantNote() != null){
				String cancelReasonMessage = appContext.getResources()
						.getString(ResourceUtils.getStringId(appContext, "order_cancel_reason"), order.getMerchantNote());
				addrText.setText(cancelReasonMessage);
				orderTimeText.setText(getCancelTimeText(order));
			}else{
				String addr = appContext.getResources()
						.getString(ResourceUtils.getStringId(appContext, "delivery_Addr"), order.getAddress());
				addrText.setText(addr);
				orderTimeText.setText(getConfirmTimeText(order));
			}
			
			String shop_remark = null;
			// Type 1 shows the customer remark and every other type shows the shop remark; an
			// empty remark falls back to the "no_order_remark" text.
			if(orderType == 1){
				shop_remark = order.getCustomerRemark();
			}else{
				shop_remark = order.getShopRemark();
			}
			String shopRemarkMessage = StringUtil.isEmpty(shop_remark)?
					appContext.getResources()
							.getString(ResourceUtils.getStringId(appContext, "order_remark"), 
									appContext.getResources().getString(ResourceUtils.getStringId(appContext, "no_order_remark"))
									):
					appContext.getResources()
							.getString(ResourceUtils.getStringId(appContext, "order_remark"), shop_remark);
			remarkText.setText(shopRemarkMessage);
			
			// The row's text is still set from expectedTime, but the last call sets GONE, so the
			// row ends hidden whatever expectedTime holds.
			expectedLayout.setVisibility(TextUtils.isEmpty(expectedTime) ? View.GONE : View.VISIBLE);
			expectedTimeText.setText(TextUtils.isEmpty(expectedTime) ? "" : "预约送达时间:" +expectedTime);
			expectedLayout.setVisibility(View.GONE);
			
			String product_number = appContext.getResources()
					.getString(ResourceUtils.getStringId(appContext, "product_account"), order.getItemCount());
			SpannableString productNumberSpan = new SpannableString(product_number);
			AbsoluteSizeSpan ass = new AbsoluteSizeSpan(20,true);
			// Enlarges the count's digits starting at index 1: counts below 10 get [1,2), counts
			// 10 to 98 get [1,3), and 99 and above get [1,4); e.g. 7 enlarges one character.
			if(order.getItemCount() < 10)
				productNumberSpan.setSpan(ass, 1, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			else if(order.getItemCount()<99)
				productNumberSpan.setSpan(ass, 1, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			else
				productNumberSpan.setSpan(ass, 1, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			goodsNumberText.setText(productNumberSpan);
			
			String tod_mon = appContext.getResources()
					.getString(ResourceUtils.getStringId(appContext, "totle_mon"), order.getDiscount());
			SpannableString totalMon = new SpannableString(tod_mon);
			AbsoluteSizeSpan tms = new AbsoluteSizeSpan(20,true);
			// Enlarges everything from index 3 to the end, so the template must be at least three
			// characters long; the value shown comes from getDiscount.
			totalMon.setSpan(tms, 3, tod_mon.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.goodsMonText.setText(totalMon);

			products = order.getItems();
			UntreatedProductAdapter adapter  = new UntreatedProductAdapter(products, appContext);
			productsList.setAdapter(adapter);
			// Scrolls back to the top after the list is filled.
			scrollView.fullScroll(ScrollView.FOCUS_UP);
			
			handler.sendEmptyMessage(1);
		}else{
			handler.sendEmptyMessage(2);
		}
	}
	
	/**
	 * 拼装接单时间
	 */
	private String getConfirmTimeText(Order order){
		// The value of getCustomerNote fills the "order_confirm_time" template.
		String timeText = appContext.getResources().getString(
				ResourceUtils.getStringId(appContext, "order_confirm_time"), order.getCustomerNote());
		LogUtil.debug(TAG, "___________处理时间_____________" + order.getCustomerNote());
		return timeText;
	}
	
	/**
	 * Hides the content and shows the spinner first. When offline it swaps the spinner for the
	 * no-network error and sends no request; otherwise the spinner stays up while getSoInfo runs.
	 */
	private void loadOrder() {
		scrollView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		if(!NetworkUtils.isNetworkAvailable(getApplicationContext())){
			errorLayout.setVisibility(View.VISIBLE);
			errorImage.setImageResource(R.drawable.no_network);
			loadingLayout.setVisibility(View.GONE);
		}else{
			orderRequester.getSoInfo(shopId, orderId, responseHandler);
		}
	}

	/**
	 * Looks up every view by resource name through ResourceUtils and sets the header title to
	 * "order_detail" and its right text to "print". Called from onCreate and again from showOrder.
	 */
	public void initViews() {
		View root = getWindow().getDecorView();
		
		initHeader(root, ResourceUtils.getStringId(appContext, "order_detail"));
		rightText.setText(ResourceUtils.getStringId(appContext, "print"));
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(this);
		
		orderNoText = (TextView)ViewUtils.findView(root,
				ResourceUtils.getIdResource(appContext, "order_no_tv"));
		orderTypeText =  (TextView)ViewUtils.findView(root,
				ResourceUtils.getIdResource(appContext, "order_type_tv"));
		orderTimeText =  (TextView)ViewUtils.findView(root,
				ResourceUtils.getIdResource(appContext, "order_time_tv"));
		contacterText =  (TextView)ViewUtils.findView(root,
				ResourceUtils.getIdResource(appContext, "order_contacter_tv"));
		addrText =  (TextView)ViewUtils.findView(root,
				ResourceUtils.getIdResource(appContext, "order_addr_tv"));
		remarkText =  (TextView)ViewUtils.findView(root,
				ResourceUtils.getIdResource(appContext, "order_remark_tv"));
		goodsNumberText = (TextView)ViewUtils.findView(root,
				ResourceUtils.getIdResource(appContext, "order_good_number_tv"));
		goodsMonText = (TextView)ViewUtils.findView(root,
				ResourceUtils.getIdResource(appContext, "order_goods_mon_tv"));
		productsList = (ListViewForScrollView) ViewUtils.findView(root, 
				ResourceUtils.getIdResource(appContext, "products_list"));
		scrollView = (ReboundScrollView) ViewUtils.findView(root, 
				ResourceUtils.getIdResource(appContext, "sv_order_detail"));
		expectedLayout =  (RelativeLayout)ViewUtils.findView(root,
				ResourceUtils.getIdResource(appContext, "rl_expected"));
		expectedTimeText = (TextView)ViewUtils.findView(root,
				ResourceUtils.getIdResource(appContext, "tv_expectedtime"));

		emptyLayout = (FrameLayout)ViewUtils.findView(root,
				ResourceUtils.getIdResource(appContext, "empty"));
		loadingLayout = (RelativeLayout) ViewUtils.findView(root, ResourceUtils.getIdResource(appContext, "loading_rl"));
		errorLayout = (RelativeLayout) ViewUtils.findView(root, ResourceUtils.getIdResource(appContext, "erro_rl"));
		errorImage = (ImageView) ViewUtils.findView(root, ResourceUtils.getIdResource(appContext, "erro_iv"));
		errorLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.tv_common_header_right:
			
			if(order != null){
				// Builds a printer bound to handler; when isDevice() is false it only constructs a
				// BluetoothPrintJob of type 2 with the order and shop, and no method is called on
				// that object.
				printManager = new OrderPrinter(appContext, handler);
				if(printManager.isDevice()){
					printManager.init();
				}else{
					@SuppressWarnings("unused")
					BluetoothPrintJob printJob = new BluetoothPrintJob(appContext, 2, order, shopId);
				}
			}
			break;
		case R.id.erro_rl:
			loadOrder();
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout id is resolved by name rather than through R.
		setContentView(ResourceUtils.getLayoutId(getApplicationContext(), "activity_completed_order"));
		
		orderRequester = ShopApi.getInstance(this);
		Bundle b = getIntent().getExtras();
		if (null != b) {
			orderId = b.getLong("orderId");
			shopId = b.getLong("shopId");
			expectedTime = b.getString("expectedtime");
			LogUtil.debug(TAG, "____onCreate___________" + orderId+"_________shop_________"+shopId);
		}
		// The views must be bound before loadOrder, which changes scrollView and the loading and
		// error layouts.
		initViews();
		loadOrder();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// printManager is null when print was never tapped, so release runs only for a printer
		// that was created.
		if(printManager != null)
			printManager.release();
	}

}
