/*
 * Shows the detail of one self-pickup order that is waiting to be handled, and lets the shop
 * accept it, cancel it, call the customer or print it. onCreate reads orderId, shopId and
 * expectedtime from the intent, initViews looks up every widget, and loadOrder asks ShopApi for
 * the order, with SelfWaitingOrderJsonHandler receiving the reply. bindOrder turns an order JSON
 * array into the filled views and reports 3 or 4 to SelfWaitingOrderHandler. Accepting calls
 * confirmSelfOrder with SelfWaitingOrderTextHandler, and the progress dialog it opens is the one
 * that showProgressMessage later updates.
 */
package com.pelbevik.butler.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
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

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelbevik.butler.Adapter.UntreatedProductAdapter;
import com.pelbevik.butler.R;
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

import org.json.JSONArray;

import java.util.List;

/****************************************
 * @description:选择配送自提订单状态为待处理的订单详情页面
 *******************************************/
public class SelfWaitingOrderActivity extends ZlineBaseActivity implements	View.OnClickListener {
	static final String TAG = SelfWaitingOrderActivity.class.getSimpleName();

	/**
	 * Order id from the intent, used only for the getSoInfo request; it stays 0 when the intent
	 * has no extras.
	 */
	private long orderId;
	long shopId;
	/**
	 * Full order number, set only when bindOrder finds an order; CancelReasonActivity and
	 * confirmSelfOrder both receive null before a successful load.
	 */
	private String orderCode;
	/**
	 * Booked delivery time from the expectedtime extra; when it is null or empty, bindOrder hides
	 * its row.
	 */
	private String expectedTime;
	
	RelativeLayout loadingLayout;
	RelativeLayout errorLayout;
	ImageView errorImage;
	FrameLayout emptyLayout;
	RelativeLayout detailLayout;
	
	/**
	 * String id of the updating message, saved by acceptOrder when it opens the progress dialog.
	 */
	int updatingMessageId;
	/**
	 * First parsed order, or null; the print and call buttons do nothing while it is null.
	 */
	Order order;
	/**
	 * Printer from the most recent print click; onDestroy releases only this one.
	 */
	OrderPrinter printer;
	
	/********view*********/
	private TextView orderNoText;
	private TextView orderTypeText;
	private TextView orderTimeText;
	private TextView contacterText;
	private TextView addressText;
	private TextView remarkText;
	private TextView goodsMoneyText;
	private TextView freightText;
	private TextView totalText;
	private TextView allMoneyText;
	private Button cancelButton;
	private Button acceptButton;
	private Button callButton;
	private RelativeLayout expectedLayout;//预约送达时间布局
	private TextView expectedTimeText;
	/********end*********/
	private ListViewForScrollView productsList;
	private ReboundScrollView scrollView;
	private ShopApi orderService;
	SweetAlertDialog progressDialog;
	private SparseArray products;

	/**
	 * These handlers are built in field initializers with this activity, so they exist before
	 * onCreate runs.
	 */
	Handler handler = new SelfWaitingOrderHandler(this);

	private AsyncHttpResponseHandler detailResponseHandler = new SelfWaitingOrderJsonHandler(this);

	private AsyncHttpResponseHandler updateResponseHandler = new SelfWaitingOrderTextHandler(this);

	/**
	 * Reads the customer-name field as a count of minutes and formats it into order_waite_time as
	 * hours and minutes. For example, "135" gives 135/60 = 2 and 135%60 = 15, so 2小时15分钟. An empty
	 * field returns null, and a non-numeric one makes parseInt throw NumberFormatException.
	 */
	private String formatWaitTime(Order order) {
		String waitTime = null;
		if(!StringUtil.isEmpty(order.getCustomerName())){
			/**********************calculate the time**********************/
			int usedMinutes = Integer.parseInt(order.getCustomerName());
			int hours = usedMinutes/60;
			int minutes = usedMinutes %60;
			String usedTime=String.valueOf(hours)+"小时"+minutes+"分钟";
			/**********************calculate the time************************** end**/
			waitTime = appContext.getResources().getString(ResourceUtils.getStringId(appContext, "order_waite_time"),usedTime);
		}
		return waitTime;
	}

	/**
	 * Replaces progressDialog with a new progress-type dialog that has no cancel button;
	 * showProgressMessage edits this same instance, so this must run first.
	 */
	private void showProgressDialog(int resId) {
		// 5: progress style
		progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		String message = this.getResources().getString(resId);
		progressDialog.setTitleText(message).showCancelButton(false)
				.show();
	}

	/**
	 * Does nothing if no dialog was shown first; otherwise updates text and alert type, then starts
	 * a background delay task on a new thread each call.
	 */
	void showProgressMessage(int resId, int alertType) {
		String message = this.getResources().getString(resId);

		if (progressDialog != null) {
			progressDialog.setTitleText(message);
			progressDialog.changeAlertType(alertType);
			Thread timeThread = new Thread(new SelfWaitingOrderDelayTask(this));
			timeThread.start();
		}

	}

	/**
	 * Passes shopId and orderCode to the target activity and slides it in from the right.
	 */
	private void startNextActivity(ComponentName com) {
		Intent intent = new Intent();
		intent.setComponent(com);
		// pass params to next activity
		Bundle bundle = new Bundle();
		bundle.putLong("shopId", shopId);
		bundle.putString("orderCode", orderCode);
		intent.putExtras(bundle);
		startActivity(intent);
		// change animation
		overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);

	}

	@Override
	public void onClick(View v) {
		ComponentName com = null;
		switch (v.getId()) {
		case R.id.btn_cancel_order:
			com = new ComponentName(this, CancelReasonActivity.class);
			startNextActivity(com);
			break;
		// 确定
		case R.id.btn_accept_order:
			acceptOrder();
			break;
		// call consignee
		case R.id.btn_call_phone:
			callCustomer();
			break;
		case R.id.erro_rl:
			loadOrder();
			break;
		case R.id.tv_common_header_right:
			if(order != null){

						// A new OrderPrinter is made on every click; when isDevice() is true it is
						// initialised, otherwise a BluetoothPrintJob is created with the order and
						// shop id instead.
						printer = new OrderPrinter(appContext,handler);
						if(printer.isDevice()){
							printer.init();
						}else{
							new BluetoothPrintJob(appContext,2,order,shopId);
                        }

			}
			break;
		default:
			break;
		}

	}
    //订单数据绑定
	void bindOrder(JSONArray array) {
		
		// Fills every detail view from the first order in the array and then sends 3 to the
		// handler; with no order it sends 4 and leaves the views as they were.
		String[] delivery = appContext.getResources().getStringArray(R.array.new_orders_delivery_type);
		List<Order> orders = OrderParser.parseOrders(array);
		// An empty result takes the null branch below.
		order = orders.isEmpty() ? null : orders.get(0);
		if (order != null) {
			orderCode = order.getOrderNo().toString();
			// Only the last five characters of the order number are shown, e.g. 201603120012345
			// becomes 12345; a number shorter than five characters makes substring throw.
			String no = orderCode.substring(orderCode.length() - 5);
			// orderNo
			String orderNo = appContext.getResources().getString(
					ResourceUtils.getStringId(appContext, "order_No"), no);
			orderNoText.setText(orderNo);

		    //配送方式:自提配送
			String delType = delivery[1].toString();
			orderTypeText.setText(delType);
			String orderTime = formatWaitTime(order);
			orderTimeText.setText(orderTime);
          
			// The consignee line is formatted from the order's note and its contact phone.
			String contacter = appContext.getResources().getString(ResourceUtils.getStringId(appContext, "consignee"), order.getNote(),order.getContactPhone());
			contacterText.setText(contacter);
			
			String address = appContext.getResources().getString(ResourceUtils.getStringId(appContext, "delivery_Addr"), order.getAddress());
			addressText.setText(address);
			
			String remark=null;
			// An empty shop remark is replaced by the no_order_remark text, so the remark line is
			// never blank.
			if(StringUtil.isEmpty(order.getShopRemark()))
			{
				remark = appContext.getResources().getString(ResourceUtils.getStringId(appContext, "order_remark"),appContext.getResources().getString(ResourceUtils.getStringId(appContext, "no_order_remark")));
			}
			else {
				remark = appContext.getResources().getString(ResourceUtils.getStringId(appContext, "order_remark"),order.getShopRemark());
			}
			remarkText.setText(remark);

			//预约送达时间
			expectedLayout.setVisibility(TextUtils.isEmpty(expectedTime) ? View.GONE : View.VISIBLE);
			expectedTimeText.setText(TextUtils.isEmpty(expectedTime) ? "" : "预约送达时间:" + expectedTime);//设置预约时间
			// set colorful text
			ForegroundColorSpan colSpan = new ForegroundColorSpan(Color.RED);

			// productSum
			String allProMon = appContext.getResources().getString(ResourceUtils.getStringId(appContext, "product_sum_mon"), order.getTotalAmount());
			SpannableString spannAllPro = new SpannableString(allProMon);
			// Colours from index 5 to the end, so the first five characters of the formatted label
			// keep the default colour; a string shorter than five characters makes setSpan throw
			// IndexOutOfBoundsException.
			spannAllPro.setSpan(colSpan, 5, allProMon.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			goodsMoneyText.setText(spannAllPro);
			// freight
			String mon = appContext.getResources().getString(ResourceUtils.getStringId(appContext, "freight"), order.getShippingFee());
			SpannableString spaMon = new SpannableString(mon);
			spaMon.setSpan(colSpan, 5, mon.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			freightText.setText(spaMon);
			// totalle
			String totalMon = appContext.getResources().getString(ResourceUtils.getStringId(appContext, "totle_mon"), order.getDiscount());
			SpannableString spaTotal = new SpannableString(totalMon);
			spaTotal.setSpan(colSpan, 3, totalMon.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			totalText.setText(spaTotal);

			String allMon = appContext.getResources().getString(ResourceUtils.getStringId(appContext, "totle_mon2"), order.getDiscount());
            SpannableString allMoneySpan = new SpannableString(allMon);
			allMoneySpan.setSpan(colSpan, 5, allMon.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            allMoneyText.setText(allMoneySpan);
            
			products = order.getItems();		
			UntreatedProductAdapter adapter = new UntreatedProductAdapter(products,appContext);
			productsList.setAdapter(adapter);
			// After the adapter is set, the scroll view returns to the top so the page opens at
			// the header fields.
			scrollView.fullScroll(ScrollView.FOCUS_UP);
			handler.sendEmptyMessage(3);

		} else {
			handler.sendEmptyMessage(4);
		}

	}
    //加载order
	private void loadOrder() {
		// The detail layout is hidden and the loading layout shown before any request. When
		// offline, the error layout with the no-network image replaces loading, and clicking it
		// runs loadOrder again.
		detailLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		boolean isOpenNetwork = NetworkUtils.isNetworkAvailable(getApplicationContext());
		if (!isOpenNetwork) {
			 errorLayout.setVisibility(View.VISIBLE);
		     errorImage.setImageResource(R.drawable.no_network);
		     loadingLayout.setVisibility(View.GONE);
		}
		else{
			// The reply arrives asynchronously in detailResponseHandler; on this path loadOrder
			// itself never hides the loading layout.
			orderService.getSoInfo(shopId,orderId,detailResponseHandler);
		}
	}

	
	/**
	 * Returns shopId to the caller with result code 101, then closes this screen with the slide
	 * animation.
	 */
	final void finishWithResult() {
		// save value into bundle and pass it to last activity
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putLong("shopId", shopId);
		intent.putExtras(bundle);
		//设置返回码
		SelfWaitingOrderActivity.this.setResult(101, intent);
		this.finish();
		// change animation
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
	private void acceptOrder() {
		// The operator id is read before the network check, even when no request follows.
		long operatoerId = orderService.getOperatorId(shopId);
		boolean isOpenNetwork = checkNetwork();
		if (isOpenNetwork) {
			updatingMessageId = ResourceUtils.getStringId(this, "updateing");
			// The dialog is opened before the request, so showProgressMessage has a dialog to
			// update when the result is reported.
			showProgressDialog(updatingMessageId);
			orderService.confirmSelfOrder(shopId,operatoerId,orderCode,updateResponseHandler);
		}
	}
	/**
	 * Returns the current availability, and when offline also sends -1 to the handler, so
	 * acceptOrder only needs to skip the request.
	 */
	private boolean checkNetwork() {
		boolean isOpenNetwork = NetworkUtils.isNetworkAvailable(getApplicationContext());
		if (!isOpenNetwork) {
			handler.sendEmptyMessage(-1);
		}
		return isOpenNetwork;
	}
	//call the consignee
	private void callCustomer() {
		if (order != null) {
			String phoneNo = order.getContactPhone();
			// ACTION_CALL dials at once without a confirmation screen, which Android allows only
			// with the CALL_PHONE permission; a null phone gives the URI tel:null.
			Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+phoneNo));
			startActivity(intent);
		}
	}

	/**
	 * Looks up each widget by its resource name through ResourceUtils and wires the click
	 * listeners, turning the header's right text into the print action. It must run before
	 * loadOrder and bindOrder, which use these fields.
	 */
	public void initViews() {
		View view = getWindow().getDecorView();
		initHeader(view, ResourceUtils.getStringId(appContext, "order_detail"));
		rightText.setText(ResourceUtils.getStringId(appContext, "print"));
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(this);
		// orderNo
		orderNoText = (TextView) ViewUtils.findView(view,ResourceUtils.getIdResource(appContext, "order_no_tv"));
		// orderType
		orderTypeText = (TextView) ViewUtils.findView(view,ResourceUtils.getIdResource(appContext, "order_type_tv"));
		// orderTime
		orderTimeText = (TextView) ViewUtils.findView(view,ResourceUtils.getIdResource(appContext, "order_time_tv"));
		// contacter
		contacterText = (TextView) ViewUtils.findView(view,ResourceUtils.getIdResource(appContext, "order_contacter_tv"));
		// address
		addressText = (TextView) ViewUtils.findView(view,ResourceUtils.getIdResource(appContext, "order_addr_tv"));
		// remark
		remarkText = (TextView) ViewUtils.findView(view,ResourceUtils.getIdResource(appContext, "order_remark_tv"));
		// goodsMoney
		goodsMoneyText = (TextView) ViewUtils.findView(view,ResourceUtils.getIdResource(appContext, "order_goods_mon_tv"));
		// freightMoney
		freightText = (TextView) ViewUtils.findView(view,ResourceUtils.getIdResource(appContext, "self_delivery_fee_tv"));
		// total
		totalText = (TextView) ViewUtils.findView(view,ResourceUtils.getIdResource(appContext, "order_totole_mon_tv"));
		// all money
		allMoneyText = (TextView) ViewUtils.findView(view,ResourceUtils.getIdResource(appContext, "allMon_tv"));
		// product list
		productsList = (ListViewForScrollView) ViewUtils.findView(view,ResourceUtils.getIdResource(appContext, "products_list"));
		// scroll view
		scrollView = (ReboundScrollView) ViewUtils.findView(view,ResourceUtils.getIdResource(appContext, "sv_order_detail"));
		// cancel btn
		cancelButton = (Button) ViewUtils.findView(view,ResourceUtils.getIdResource(appContext, "btn_cancel_order"));
		cancelButton.setOnClickListener(this);
		// accpet btn
		acceptButton = (Button) ViewUtils.findView(view,ResourceUtils.getIdResource(appContext, "btn_accept_order"));
		acceptButton.setOnClickListener(this);
		// call consignee btn
		callButton = (Button) ViewUtils.findView(view,ResourceUtils.getIdResource(appContext, "btn_call_phone"));
		callButton.setOnClickListener(this);

		/**********orderTime**********/
        //预约送达时间布局
		expectedLayout = (RelativeLayout) ViewUtils.findView(view,ResourceUtils.getIdResource(appContext, "rl_expected"));
		//预约送达时间
		expectedTimeText = (TextView) ViewUtils.findView(view,ResourceUtils.getIdResource(appContext, "tv_expectedtime"));
		
		// detailLayout
		detailLayout = (RelativeLayout) ViewUtils.findView(view,ResourceUtils.getIdResource(appContext, "order_detail_rl"));
		// emptyLayout
		emptyLayout = (FrameLayout) ViewUtils.findView(view, ResourceUtils.getIdResource(appContext, "empty"));
		// loadingLayout
		loadingLayout = (RelativeLayout) ViewUtils.findView(view,ResourceUtils.getIdResource(appContext, "loading_rl"));
		errorLayout = (RelativeLayout) ViewUtils.findView(view,ResourceUtils.getIdResource(appContext, "erro_rl"));
		errorImage = (ImageView) ViewUtils.findView(view,ResourceUtils.getIdResource(appContext, "erro_iv"));
		errorLayout.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(getApplicationContext(), "activity_self_delivery_order_detail"));
		// get instance
		orderService = ShopApi.getInstance(this);
		// get params
		Bundle bundle = this.getIntent().getExtras();
		// Without extras, orderId and shopId stay 0 and expectedTime stays null, which later hides
		// the booked-time row.
		if (bundle != null) {
			orderId = bundle.getLong("orderId");
			shopId = bundle.getLong("shopId");
			expectedTime = bundle.getString("expectedtime");
		}
		// initViews has to come first, because loadOrder immediately changes the layouts it finds.
		initViews();
		loadOrder();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the printer from the last print click is released here.
		if(printer!=null)
			printer.release();
	}
}
