/*
 * Shows a paged list of a shop's orders within a date range, with an error screen for no network
 * or no orders. onCreateView reads the shop id and timeFilter from the arguments. loadOrders turns
 * timeFilter into start and end dates, or takes them from the arguments for a custom range, and
 * calls ShopApi.getSoList with the current pageNumber and responseHandler. showOrders renders a
 * page: it picks the header text for timeFilter, shows the empty screen when orderCount is 0 and
 * otherwise appends the parsed orders to the adapter. canLoad is cleared when a load starts and
 * set again by showError.
 */
package com.pelbevik.butler.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelbevik.butler.R;
import com.pelbevik.butler.Adapter.OrderCardAdapter;
import com.pelbevik.butler.parser.OrderParser;
import com.pelbevik.butler.listener.OrderListener;
import com.pelbevik.butler.dao.ShopApi;
import com.pelbevik.butler.ui.CompletedOrderActivity;
import com.pelbevik.butler.util.LogUtil;
import com.pelbevik.butler.util.NetworkUtils;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ViewUtils;

import java.util.Calendar;

import org.json.JSONArray;

public class RefusedOrdersFragment extends Fragment implements
		OrderListener {
	// Log tag
	static final String TAG = RefusedOrdersFragment.class.getSimpleName();
	/**
	 * Set by the constructor, then replaced by the activity in onAttach.
	 */
	Context context;
	// Order list view and related fields
	PullToRefreshListView pullToRefresh;
	ListView listView;
	private OrderCardAdapter adapter;
	// Order services
	private ShopApi orderApi;
	// shop id
	private long shopId;

	// Orders and pagination
	JSONArray orders;
	private TextView orderCountHeader;

	// Errors
	private RelativeLayout errorLayout;
	private TextView errorText;
	private ImageView errorIcon;
	int errorImageRes;
	int errorTextRes;

	/**
	 * 4 is today, 5 yesterday, 6 the last seven days, 7 the last thirty days and 8 a custom range
	 * from arguments. Any other value, including 0 when the key is absent, is treated like 6 both
	 * for dates and for the header.
	 */
	private int timeFilter;// 时间选择器
	/**
	 * Days added to today to get the start date. It is left unchanged for filter 8, which does not
	 * use it.
	 */
	private int dayOffset;
	private String startDate;
	private String endDate;// 开始结束时间
	private Bundle arguments;
	/**
	 * Handed to the adapter at creation. Only a load of page 1 clears it.
	 */
	private SparseArray orderItems = new SparseArray<>();// 订单列表
	int pageNumber = 1;
	int orderCount = 0;
	/**
	 * loadOrders sets this false before it starts, and showError sets it back to true.
	 */
	boolean canLoad = true;

	Handler handler = new RefusedOrdersHandler(this);
	private AsyncHttpResponseHandler responseHandler = new RefusedOrdersJsonHandler(
			this);
	private View rootView;

	public RefusedOrdersFragment() {
	}

	public RefusedOrdersFragment(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	// Date shifted by the given number of days, as yyyy-MM-dd
	private String formatDate(int offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, offset);
		return DateFormat.format("yyyy-MM-dd",
				calendar.getTime()).toString();
	}

	/**
	 * Besides showing the error icon and text, hides the order count header and sets canLoad again
	 * so a retry or another load can start.
	 */
	final void showError(int drawableId, int stringId) {
		Bitmap bitmap = BitmapFactory
				.decodeResource(context.getResources(), drawableId);
		errorIcon.setImageBitmap(bitmap);
		errorText.setText(stringId);
		errorLayout.setVisibility(View.VISIBLE);
		orderCountHeader.setVisibility(View.GONE);
		canLoad = true;
	}

	private void launchOrderDetail(ComponentName component, long id,
			String time) {
		Intent intent = new Intent();
		intent.setComponent(component);
		Bundle bundle = new Bundle();
		bundle.putLong("orderId", id);
		bundle.putLong("shopId", shopId);
		bundle.putString("expectedtime", time);
		intent.putExtras(bundle);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
	}

	// Stops the refresh and shows the loaded orders
	void showOrders(JSONArray orderArray) {
		handler.sendEmptyMessage(1);
		String headText = "";
		// Set order header
		switch (timeFilter) {
		case 4:
			headText = context
					.getResources()
					.getString(
							ResourceUtils.getStringId(context, "today_time_filter_header"),
							orderCount);
			break;
		case 5:
			headText = context
					.getResources()
					.getString(
							ResourceUtils.getStringId(context, "yesterday_time_filter_header"),
							orderCount);
			break;
		case 6:
			headText = context
					.getResources()
					.getString(
							ResourceUtils.getStringId(context, "week_time_filter_header"),
							orderCount);
			break;
		case 7:
			headText = context
					.getResources()
					.getString(
							ResourceUtils.getStringId(context, "month_time_filter_header"),
							orderCount);
			break;
		case 8:
			headText = context
					.getResources()
					.getString(
							ResourceUtils.getStringId(context, "customer_time_filter_header"),
							startDate, endDate, orderCount);
			break;
		default:
			headText = context
					.getResources()
					.getString(
							ResourceUtils.getStringId(context, "week_time_filter_header"),
							orderCount);
			break;
		}
		// When orderCount is 0 the empty screen is shown and orderArray is not parsed at all.
		if (!handleNoOrders()) {
			orderCountHeader.setText(headText);
			orderCountHeader.setVisibility(View.VISIBLE);
			adapter.appendOrders(OrderParser.parseOrders(orderArray));
			adapter.notifyDataSetChanged();
		}
	}

	/*
	 * 初始化订单列表的显示点击项
	 */
	private void initViews() {
		// 列表
		pullToRefresh = (PullToRefreshListView) ViewUtils.findView(rootView,
				ResourceUtils.getIdResource(context, "pull"));
		pullToRefresh.setScrollingWhileRefreshingEnabled(false);
		// 刷新
		pullToRefresh
				.setOnRefreshListener(new RefusedOrdersRefreshListener(
						this));
		// 加载
		pullToRefresh
				.setOnLastItemVisibleListener(new RefusedOrdersLoadMoreListener(
						this));
		listView = pullToRefresh.getRefreshableView();
		listView.setBackgroundResource(R.color.order_card_list_color);// 设置背景
		View header = LayoutInflater.from(context).inflate(
				ResourceUtils.getLayoutId(context, "list_item_order_card_header"), null);
		orderCountHeader = (TextView) ViewUtils.findView(header,
				ResourceUtils.getIdResource(context, "order_count"));
		// 无连接画面
		errorIcon = (ImageView) ViewUtils.findView(rootView,
				ResourceUtils.getIdResource(context, "erro_iv"));
		errorLayout = (RelativeLayout) ViewUtils.findView(rootView,
				ResourceUtils.getIdResource(context, "erro_rl"));
		errorLayout.setOnClickListener(new RefusedOrdersRetryClickListener(
				this));
		errorText = (TextView) ViewUtils.findView(rootView,
				ResourceUtils.getIdResource(context, "erro_tv"));

		adapter = new OrderCardAdapter(context, orderItems, 4, 6);
		adapter.setActionListener(this);
		// The header is added before setAdapter, which ListView on older platforms requires, and
		// it cannot be selected.
		listView.addHeaderView(orderCountHeader, null, false);
		listView.setAdapter(adapter);
	}

	final void loadOrders() {
		canLoad = false;
		orderCountHeader.setVisibility(View.GONE);
		// A first page starts from an empty list; later pages are appended by showOrders.
		if (pageNumber == 1) {
			orderItems.clear();
			adapter.notifyDataSetChanged();
		}

		// Without a network, the error screen is shown and the same handler message that
		// showOrders sends is posted.
		if (handleNoNetwork()) {
			handler.sendEmptyMessage(1);
		} else {
			switch (timeFilter) {
			case 4:
				dayOffset = 0;
				break;
			case 5:
				dayOffset = -1;
				break;
			case 6:
				dayOffset = -7;
				break;
			case 7:
				dayOffset = -30;
				break;
			case 8:
				break;
			default:
				dayOffset = -7;
				break;
			}
			if (timeFilter == 8) {
				startDate = arguments.getString("startDate");
				endDate = arguments.getString("endDate");
			} else {
				// Preset ranges end today; filter 5 (yesterday) covers that one day.
				startDate = formatDate(dayOffset);
				// Example: filter 6 gives dayOffset -7, so startDate is seven days before today
				// and endDate is today. Filter 5 gives -1 for both ends.
				endDate = formatDate(timeFilter == 5 ? dayOffset : 0);
			}
			// Apart from shopId, the dates and pageNumber, the arguments to getSoList are fixed
			// here, and the reply goes to responseHandler.
			orderApi.getSoList(shopId, 6, startDate,
					endDate, 10, pageNumber,
					responseHandler);
		}
	}

	/**
	 * Hides any earlier error first, so a passing check clears it. Returns true only after showing
	 * the no-network screen.
	 */
	private boolean handleNoNetwork() {
		errorLayout.setVisibility(View.GONE);
		boolean result;
		if (!NetworkUtils.isNetworkAvailable(context)) {
			errorImageRes = ResourceUtils.getDrawableId(context, "no_network");
			errorTextRes = ResourceUtils.getStringId(context, "load_again");
			showError(errorImageRes, errorTextRes);
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Hides any earlier error first, then shows the no-orders screen and returns true when
	 * orderCount is 0.
	 */
	private boolean handleNoOrders() {
		errorLayout.setVisibility(View.GONE);
		boolean result;
		if (orderCount == 0) {
			errorImageRes = ResourceUtils.getDrawableId(context, "no_order");
			errorTextRes = ResourceUtils.getStringId(context, "no_new_refuse_order");
			showError(errorImageRes, errorTextRes);
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * 订单的操作
	 * 
	 * @param orderType
	 * @param orderId
	 * @param expectedTime
	 */
	@Override
	public void onOrderClicked(int orderType, long orderId, String expectedTime) {
		// orderType is ignored: every click opens CompletedOrderActivity with the order id, this
		// shop's id and the expected time.
		launchOrderDetail(
				new ComponentName(context, CompletedOrderActivity.class),
				orderId, expectedTime);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.log(TAG, "________有效单_____onCreateView________");
		rootView = inflater.inflate(
				ResourceUtils.getLayoutId(context.getApplicationContext(),
						"fragment_card_order_items"), container, false);
		// orderApi and the arguments must be set before onResume starts the first load. Without
		// arguments, shopId stays 0 and timeFilter stays 0, which selects the default seven-day
		// range.
		orderApi = ShopApi.getInstance(context);
		arguments = getArguments();
		if (arguments != null) {
			shopId = arguments.getLong("shopId");
			timeFilter = arguments.getInt("timeFilter");
		}
		initViews();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// On every resume, shows the refresh indicator and calls the refresh listener directly, as
		// a pull-to-refresh would.
		pullToRefresh.setRefreshing(true);
		new RefusedOrdersRefreshListener(this).onRefresh(pullToRefresh);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
