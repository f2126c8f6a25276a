/*
 * Loads an order that is out for delivery, shows its details, and lets the user mark it delivered,
 * cancel it, call the customer or print it. onCreate reads the extras, binds the views and calls
 * loadOrder, which calls getSoInfo with queryHandler unless the device is offline. showOrder
 * renders the first parsed order, stores its number in orderCode and posts message 3 or 4. The
 * accept button checks the network (posting -1 when offline), opens a progress dialog and sends
 * updateSelfOrderToArrived through updateHandler. updateProgress later changes that dialog and
 * starts DeliveringDelayTask. The cancel button opens CancelReasonActivity with shopId and
 * orderCode.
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
import android.widget.Button;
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
import com.pelbevik.butler.util.NetworkUtils;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.StringUtil;
import com.pelbevik.butler.util.ViewUtils;
import com.pelbevik.butler.view.ListViewForScrollView;
import com.pelbevik.butler.view.reboundscrollview.ReboundScrollView;

import org.json.JSONArray;

import java.util.Vector;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** 
 * @ClassName:DeliveryingActivity 正在配送中订单详情
 */ 
public class DeliveryingActivity extends ZlineBaseActivity implements View.OnClickListener{
	/**
	 * Container that loadOrder hides before it requests the order.
	 */
	RelativeLayout detailLayout;
	FrameLayout emptyLayout;
	RelativeLayout loadingLayout, errorLayout;
	ImageView errorImage;
	
	private TextView orderNoText, orderTypeText, orderTimeText, contacterText, addrText, 
		remarkText, goodsMonText, totalMonText, allMonText, selfDeliveryFeeText;
	private ListViewForScrollView productsList;
	private ReboundScrollView scrollView;
	private SparseArray products;
	/**
	 * The accept button is relabelled "delivery_over" in initViews and starts the arrived update.
	 */
	private Button cancelButton,acceptButton,callButton;
	private long orderId,shopId;
	private ShopApi orderRequester;
	private String expectedTime;
	private RelativeLayout expectedLayout;
	private TextView expectedTimeText;
	/**
	 * Null until showOrder parses an order; callCustomer and the print click check it before using
	 * it.
	 */
	private Order order;
	/**
	 * Receives 3 after an order is shown, 4 when none was parsed, and -1 from checkNetwork when
	 * offline.
	 */
	Handler handler = new DeliveringHandler(this);
	/**
	 * queryHandler serves the getSoInfo call; updateHandler serves updateSelfOrderToArrived.
	 */
	private AsyncHttpResponseHandler queryHandler = new DeliveringJsonHandler(this);
	private AsyncHttpResponseHandler updateHandler = new DeliveringTextHandler(this);
	
	/**
	 * Stays null until showProgress runs, and updateProgress does nothing while it is null.
	 */
	SweetAlertDialog progressDialog;
	/**
	 * Resource id of the "updateing" title, set just before the progress dialog opens.
	 */
	int updateTipResId;
	/**
	 * Full order number stored by showOrder; it is sent to the arrived update and to the cancel
	 * screen, and is null before loading.
	 */
	private String orderCode;
	static final String TAG = DeliveryingActivity.class.getSimpleName();
	
	
	
	/**
	 * getCustomerName holds a wait time in minutes as a decimal string: "135" gives 135/60 = 2 and
	 * 135%60 = 15, so "2小时15分钟". An empty value returns null, and a non-numeric value throws
	 * NumberFormatException.
	 */
	private String getWaitTimeText(Order order){
		String timeText = null;
		if(!StringUtil.isEmpty(order.getCustomerName())) {
			int waiteTime = Integer.parseInt(order.getCustomerName());
			int hour = waiteTime / 60;
			int minute = waiteTime % 60;
			String waitText = String.valueOf(hour) + "小时" + String.valueOf(minute) + "分钟";
			timeText = appContext.getResources().getString(
					ResourceUtils.getStringId(appContext, "order_waite_time"), waitText);
		}
		return timeText;
	}
	
	/**
	 * Type 5 is passed to the dialog, and showCancelButton(false) is called before show(); the dialog is kept so
	 * updateProgress can change it.
	 */
	private void showProgress(int resourceId) {
		progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		String title = getResources().getString(resourceId);
		progressDialog.setTitleText(title).showCancelButton(false).show();
    }
    
    /**
     * Does nothing when no dialog was opened; otherwise it updates title and alert type and then
     * starts a background task, each call starting a new thread.
     */
    void updateProgress(int resourceId, int alertType) {
    	String title = getResources().getString(resourceId);
		if (null != progressDialog) {
			progressDialog.setTitleText(title);
	    	progressDialog.changeAlertType(alertType);
	    	new Thread(new DeliveringDelayTask(this)).start();
	    }
    }
    
    /**
     * Starts the given component with shopId and orderCode in its extras, using a slide-from-right
     * transition.
     */
    private void openActivity(ComponentName name) {
    	Intent intent = new Intent();
    	intent.setComponent(name);
    	Bundle bundle = new Bundle();
		bundle.putLong("shopId", shopId);
		bundle.putString("orderCode", orderCode);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
	}

	void showOrder(JSONArray res) {
		final String[] deliveryItems = appContext.getResources().getStringArray(R.array.new_orders_delivery_type);
		Vector v = OrderParser.parseOrders(res);
		// Only the first parsed order is used; an empty array takes the null branch below.
		order = v.isEmpty() ? null : (Order)v.get(0);
		if(order != null){
			orderCode = order.getOrderNo().toString();
			// Shows only the last five characters, e.g. "ABC1234567" gives "34567"; a shorter
			// number throws.
			String id = orderCode.substring(orderCode.length()-5);
			String orderNoMessage = appContext.getResources()
					.getString(ResourceUtils.getStringId(appContext, "order_No"), id);
			orderNoText.setText(orderNoMessage);
			
			// The type is fixed to 2, so the second delivery-type entry is shown whatever the
			// order's own type is.
			int orderType = 2;
			String orderTypeName = deliveryItems[orderType-1].toString();
			orderTypeText.setText(orderTypeName);
			
			// getWaitTimeText returns null when there is no wait value, and setText(null) leaves
			// the view empty.
			orderTimeText.setText(getWaitTimeText(order));
			
			String consigneeMessage = appContext.getResources()
					.getString(ResourceUtils.getStringId(appContext, "consignee"), order.getNote(), order.getContactPhone());
			contacterText.setText(consigneeMessage);

			String addr = appContext.getResources()
					.getString(ResourceUtils.getStringId(appContext, "delivery_Addr"), order.getAddress());
			addrText.setText(addr);
			
			
			String shopRemarkMessage = StringUtil.isEmpty(order.getShopRemark())?
					appContext.getResources()
							.getString(ResourceUtils.getStringId(appContext, "order_remark"), 
									appContext.getResources().getString(ResourceUtils.getStringId(appContext, "no_order_remark"))
									):
					appContext.getResources()
							.getString(ResourceUtils.getStringId(appContext, "order_remark"), order.getShopRemark());
			remarkText.setText(shopRemarkMessage);
			
			// The expected-time row is shown only when the "expectedtime" extra was non-empty.
			expectedLayout.setVisibility(TextUtils.isEmpty(expectedTime) ? View.GONE : View.VISIBLE);
			expectedTimeText.setText(TextUtils.isEmpty(expectedTime) ? "" : "预约送达时间:" +expectedTime);
			
			// One red span instance is attached to all four amount strings below.
			ForegroundColorSpan fc= new ForegroundColorSpan(Color.RED); 
			String product_sum_mon = appContext.getResources()
					.getString(ResourceUtils.getStringId(appContext, "product_sum_mon"), order.getTotalAmount());
			SpannableString sumMon = new SpannableString(product_sum_mon);
			// Colours from index 5 to the end; e.g. a 12-character string colours characters 5 to
			// 11, and a string shorter than 5 would throw.
			sumMon.setSpan(fc, 5,product_sum_mon.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			goodsMonText.setText(sumMon);
			
			String freight = appContext.getResources()
					.getString(ResourceUtils.getStringId(appContext, "freight"), order.getShippingFee());
			SpannableString freightSpan = new SpannableString(freight);
			freightSpan.setSpan(fc, 5, freight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			selfDeliveryFeeText.setText(freightSpan);
			
			String tod_mon = appContext.getResources()
					.getString(ResourceUtils.getStringId(appContext, "totle_mon"), order.getDiscount());
			SpannableString totalMon = new SpannableString(tod_mon);
			// "totle_mon" is coloured from index 3 and "totle_mon2" from index 5, and both show
			// getDiscount.
			totalMon.setSpan(fc, 3, tod_mon.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			totalMonText.setText(totalMon);
			
			String all_mon = appContext.getResources()
					.getString(ResourceUtils.getStringId(appContext, "totle_mon2"), order.getDiscount());
			SpannableString allMon = new SpannableString(all_mon);
			allMon.setSpan(fc, 5, all_mon.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			allMonText.setText(allMon);
			
			products = order.getItems();
			UntreatedProductAdapter adapter  = new UntreatedProductAdapter(products, appContext);
			productsList.setAdapter(adapter);
			scrollView.fullScroll(ScrollView.FOCUS_UP);
			// 3 means the order was shown and 4 means the response held no order.
			handler.sendEmptyMessage(3);
		}else{
			handler.sendEmptyMessage(4);
		}
		
	}
	
	

	/**
	 * Same flow as the completed-order screen, except that detailLayout is hidden instead of the
	 * scroll view.
	 */
	private void loadOrder() {
		detailLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		if(!NetworkUtils.isNetworkAvailable(getApplicationContext())){
			errorLayout.setVisibility(View.VISIBLE);
			errorImage.setImageResource(R.drawable.no_network);
			loadingLayout.setVisibility(View.GONE);
		}else{
			orderRequester.getSoInfo(shopId, orderId, queryHandler);
		}
	}
	
	/**
	 * Returns result code 101 with shopId to the caller, then finishes this screen with a slide
	 * transition.
	 */
	final void returnResult( ){
		Intent intent = new Intent();
		Bundle bl = new Bundle();
		bl.putLong("shopId", shopId);//设置返回数据
		intent.putExtras(bl);
		setResult(101, intent);
		finish();
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
	private void acceptOrder() {
		// The operator id is read before the network check. When offline, checkNetwork posts -1
		// and no dialog or request follows.
		long operatorId = orderRequester.getOperatorId(shopId);
		if (checkNetwork()) {
			updateTipResId = ResourceUtils.getStringId(this, "updateing");
			showProgress(updateTipResId);
			orderRequester.updateSelfOrderToArrived(shopId, operatorId, orderCode, updateHandler);
		}
	}
    
    private boolean checkNetwork() {
    	if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
    		handler.sendEmptyMessage(-1);
    		return false;
    	}
    	return true;
    }
	
	private void callCustomer(){
		if(null != order){
			String phone = order.getContactPhone();
			// ACTION_CALL dials the number directly, which needs the CALL_PHONE permission;
			// nothing happens while order is null.
			startActivity(new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phone)));
	}
		
}

	
	
	
	/**
	 * Binds the header, the buttons and the detail views by resource name. Here it is called once,
	 * from onCreate, before loadOrder uses detailLayout.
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
		goodsMonText = (TextView)ViewUtils.findView(root,
				ResourceUtils.getIdResource(appContext, "order_goods_mon_tv"));
		selfDeliveryFeeText = (TextView)ViewUtils.findView(root,
				ResourceUtils.getIdResource(appContext, "self_delivery_fee_tv"));
		totalMonText = (TextView)ViewUtils.findView(root,
				ResourceUtils.getIdResource(appContext, "order_totole_mon_tv"));
		allMonText = (TextView)ViewUtils.findView(root,
				ResourceUtils.getIdResource(appContext, "allMon_tv"));
		productsList = (ListViewForScrollView) ViewUtils.findView(root, 
				ResourceUtils.getIdResource(appContext, "products_list"));
		scrollView = (ReboundScrollView) ViewUtils.findView(root,
				ResourceUtils.getIdResource(appContext, "sv_order_detail"));
		cancelButton = (Button) ViewUtils.findView(root, ResourceUtils.getIdResource(appContext, "btn_cancel_order"));
		cancelButton.setOnClickListener(this);
		acceptButton = (Button) ViewUtils.findView(root, ResourceUtils.getIdResource(appContext, "btn_accept_order"));
		// Replaces the button's layout label with the "delivery_over" text.
		acceptButton.setText(ResourceUtils.getStringId(appContext, "delivery_over"));
		acceptButton.setOnClickListener(this);
		callButton = (Button) ViewUtils.findView(root, ResourceUtils.getIdResource(appContext, "btn_call_phone"));
		callButton.setOnClickListener(this);
		expectedLayout =  (RelativeLayout)ViewUtils.findView(root,
				ResourceUtils.getIdResource(appContext, "rl_expected"));
		expectedTimeText = (TextView)ViewUtils.findView(root,
				ResourceUtils.getIdResource(appContext, "tv_expectedtime"));
		

		detailLayout = (RelativeLayout)ViewUtils.findView(root,
				ResourceUtils.getIdResource(appContext, "order_detail_rl"));
		emptyLayout = (FrameLayout)ViewUtils.findView(root,
				ResourceUtils.getIdResource(appContext, "empty"));
		loadingLayout = (RelativeLayout) ViewUtils.findView(root, ResourceUtils.getIdResource(appContext, "loading_rl"));
		errorLayout = (RelativeLayout) ViewUtils.findView(root, ResourceUtils.getIdResource(appContext, "erro_rl"));
		errorImage = (ImageView) ViewUtils.findView(root, ResourceUtils.getIdResource(appContext, "erro_iv"));
		errorLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		// Routes each button, the header's print text and the error layout by view id.
		switch (v.getId()) {
		case R.id.btn_cancel_order:
			openActivity(new ComponentName(this, CancelReasonActivity.class));
			break;
		case R.id.btn_accept_order:
			acceptOrder();
			break;
		case R.id.btn_call_phone:
			callCustomer();
			break;
		case R.id.tv_common_header_right:
			
			if(order != null){
				// This screen prints only by constructing a BluetoothPrintJob of type 2; no method
				// is called on it afterwards.
				@SuppressWarnings("unused")
				BluetoothPrintJob printJob = new BluetoothPrintJob(appContext, 2, order, shopId);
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
		// The layout id is resolved by name through ResourceUtils.
		setContentView(ResourceUtils.getLayoutId(getApplicationContext(), "activity_self_delivery_order_detail"));
		
		orderRequester = ShopApi.getInstance(this);
		Bundle b = getIntent().getExtras();
		// Without extras, orderId and shopId stay 0 and expectedTime stays null.
		if (null != b) {
			orderId = b.getLong("orderId");
			shopId = b.getLong("shopId");
			expectedTime = b.getString("expectedtime");
		}
		// Views must be bound before loadOrder, which hides detailLayout and shows the loading
		// layout.
		initViews();
		loadOrder();
	}
}
