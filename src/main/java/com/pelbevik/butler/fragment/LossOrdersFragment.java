/*
 * Lists lost (invalid) orders for one shop, a page at a time, in a pull-to-refresh list.
 * onCreateView reads shopId and timeFilter from the arguments and builds the views, and onResume
 * starts a refresh on every resume. loadOrders turns timeFilter into a start and end date and asks
 * ShopApi for a page. The response handler receives the result and comes back through showOrders,
 * which writes the count header and appends the parsed cards. The cards array is shared with the
 * adapter, and canLoad and pageNumber are also read and written by the listener and handler
 * classes built with this fragment.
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
import com.pelbevik.butler.dao.ShopApi;
import com.pelbevik.butler.listener.OrderListener;
import com.pelbevik.butler.parser.OrderParser;
import com.pelbevik.butler.ui.CompletedOrderActivity;
import com.pelbevik.butler.util.LogUtil;
import com.pelbevik.butler.util.NetworkUtils;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ViewUtils;

import java.util.Calendar;

import org.json.JSONArray;

/**
 * 无效订单，和有效订单，完成订单，有细微不同
 */
public class LossOrdersFragment extends Fragment implements OrderListener {

	final static String TAG = LossOrdersFragment.class.getSimpleName();

	/**
	 * Passed into the adapter's constructor, so clearing it here empties the list the adapter
	 * draws.
	 */
	private SparseArray cards = new SparseArray();
	private OrderCardAdapter adapter;

	private ImageView errorImage;
	private TextView errorText;
	private RelativeLayout errorLayout;
	private TextView countText;
	/**
	 * 当一种无数据或网络异常的时候，无法下拉刷新，在显示此异常的时候不能再去加载服务器数据。
	 */
	boolean canLoad = true;


	PullToRefreshListView refreshListView;
	ListView listView;

	Context context;
	/**
	 * Built with this fragment; showOrders and the offline branch of loadOrders both send it
	 * message 1.
	 */
	Handler handler = new LossOrdersHandler(this);

	private ShopApi shopManager;

	private AsyncHttpResponseHandler responseHandler = new LossOrdersResponseHandler(this);
	private View rootView;
	private Bundle arguments;

	private long shopId;

	JSONArray orders;

	/**
	 * ------------------请求参数---------*
	 */
	private int dayOffset;
	private int timeFilter;
	private String startDate;
	private String endDate;

	/**
	 * Starts at 1. A value of 1 makes loadOrders clear the shown cards before fetching, so any
	 * other value appends to them.
	 */
	int pageNumber = 1;
	/**
	 * 订单的数量
	 */
	int orderCount;

	/**
	 * Hold the resource ids of the error last shown by showNoNetwork or showNoOrders.
	 */
	int errorImageRes;

	int errorTextRes;

	/**
	 * Adds dayOffset days to the current date and formats the result as year-month-day; for
	 * example, -7 on the 10th of a month gives the 3rd.
	 */
	private String formatDate(int dayOffset) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
		return DateFormat.format("yyyy-MM-dd", calendar.getTime()).toString();
	}

	final void showError(int drawableId, int stringId) {	
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
		errorImage.setImageBitmap(bitmap);
		errorText.setText(stringId);
		errorLayout.setVisibility(View.VISIBLE);
		countText.setVisibility(View.GONE);
		// Any visible error resets the flag, so a new load can start from this state.
		canLoad = true;
	}

	private void openCompletedOrder(ComponentName component, long orderId, String time) {
		Intent intent = new Intent();
		intent.setComponent(component);
		Bundle mBundle = new Bundle();
		// These three extras are what the opened order screen receives; shopId comes from this
		// fragment's arguments.
		mBundle.putLong("orderId", orderId);
		mBundle.putLong("shopId", shopId);
		mBundle.putString("expectedtime", time);
		intent.putExtras(mBundle);
		this.startActivity(intent);
		this.getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	/**
	 * orderCount is read here but not set by this method, so it must be updated before the call.
	 * If it is 0, showNoOrders shows the empty-state error and nothing is appended.
	 */
	void showOrders(JSONArray response) {
		handler.sendEmptyMessage(1);
		String countDesc = "";
		// Values 4 to 7 pick the today, yesterday, week and month headers. Value 8 also fills in
		// the custom start and end dates. Any other value falls back to the week header.
		switch (timeFilter) {
		case 4:
			countDesc = context.getResources().getString(ResourceUtils.getStringId(context, "today_time_filter_header"),
					orderCount);
			break;
		case 5:
			countDesc = context.getResources().getString(
					ResourceUtils.getStringId(context, "yesterday_time_filter_header"), orderCount);
			break;
		case 6:
			countDesc = context.getResources().getString(ResourceUtils.getStringId(context, "week_time_filter_header"),
					orderCount);
			break;
		case 7:
			countDesc = context.getResources()
					.getString(ResourceUtils.getStringId(context, "month_time_filter_header"), orderCount);
			break;
		case 8:
			countDesc = context.getResources().getString(ResourceUtils.getStringId(context, "customer_time_filter_header"),
					startDate, endDate, orderCount);
			break;
		default:
			countDesc = context.getResources().getString(ResourceUtils.getStringId(context, "week_time_filter_header"),
					orderCount);
			break;
		}

		if (!showNoOrders()) {
			countText.setText(countDesc);
			countText.setVisibility(View.VISIBLE);
			adapter.appendOrders(OrderParser.parseOrders(response));
			adapter.notifyDataSetChanged();
		}
	}

	private void initViews() {

		refreshListView = (PullToRefreshListView) ViewUtils.findView(rootView, ResourceUtils.getIdResource(context, "pull"));
		refreshListView.setScrollingWhileRefreshingEnabled(false);
		refreshListView.setOnRefreshListener(new LossOrdersRefreshListener(this));
		refreshListView.setOnLastItemVisibleListener(new LossOrdersScrollListener(this));
		listView = refreshListView.getRefreshableView();
		listView.setBackgroundResource(R.color.order_card_list_color);
		View tipsHeaderView = LayoutInflater.from(context).inflate(
				ResourceUtils.getLayoutId(context, "list_item_order_card_header"), null);
		// The count label is found in the inflated header layout, not in rootView.
		countText = (TextView) ViewUtils.findView(tipsHeaderView, ResourceUtils.getIdResource(context, "order_count"));
		errorImage = (ImageView) ViewUtils.findView(rootView, ResourceUtils.getIdResource(context, "erro_iv"));
		errorLayout = (RelativeLayout) ViewUtils.findView(rootView, ResourceUtils.getIdResource(context, "erro_rl"));
		errorLayout.setOnClickListener(new LossOrdersRetryListener(this));
		errorText = (TextView) ViewUtils.findView(rootView, ResourceUtils.getIdResource(context, "erro_tv"));

		adapter = new OrderCardAdapter(context, cards, 4, 7);
		adapter.setActionListener(this);
		// The header is added before setAdapter and is passed as not selectable, so taps on it do
		// not count as item clicks.
		listView.addHeaderView(countText, null, false);
		listView.setAdapter(adapter);
	}

	final void loadOrders() {
		// Cleared before any network check, so a load in progress blocks further loads until
		// showError runs or another class resets the flag.
		canLoad = false;
		countText.setVisibility(View.GONE);
		if (pageNumber == 1) {
			cards.clear();
			adapter.notifyDataSetChanged();
		}
		if (!showNoNetwork()) {
			// Offsets count back from today. For example, timeFilter 6 gives dayOffset -7, so the
			// range runs from seven days ago to today.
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
				/**
				 * 针对这种情况不做处理，而是取Bundle里面对应的Key值即可。
				 */
				break;
			default:
				dayOffset = -7;
				break;
			}
			if (timeFilter != 8) {
				startDate = formatDate(dayOffset);
				// Only the yesterday filter (5) ends the range on the start day. All other filters
				// end today.
				endDate = formatDate(timeFilter == 5 ? dayOffset : 0);
			} else {
				// timeFilter can only be 8 if arguments were present in onCreateView, so arguments
				// is not null here.
				startDate = arguments.getString("startDate");
				endDate = arguments.getString("endDate");
			}
			shopManager.getSoList(shopId, 7, startDate, endDate, 10, pageNumber, responseHandler);
		} else {
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * 无网络时显示提示，返回是否无网络
	 * 
	 * @return
	 */
	private boolean showNoNetwork() {
		// Hides any earlier error first, so a stale message does not stay up when the network is
		// back.
		errorLayout.setVisibility(View.GONE);
		if (!NetworkUtils.isNetworkAvailable(context)) {
			errorImageRes = ResourceUtils.getDrawableId(context, "no_network");
			errorTextRes = ResourceUtils.getStringId(context, "load_again");
			showError(errorImageRes, errorTextRes);
			return true;
		}
		return false;
	}

	private boolean showNoOrders() {
		errorLayout.setVisibility(View.GONE);
		if (orderCount == 0) {
			errorImageRes = ResourceUtils.getDrawableId(context, "no_order");
			errorTextRes = ResourceUtils.getStringId(context, "no_new_loss_order");
			showError(errorImageRes, errorTextRes);
			return true;
		}
		return false;
	}

	public LossOrdersFragment() {
	}

	/**
	 * Views are resolved through this context, which onAttach replaces with the host activity.
	 */
	public LossOrdersFragment(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// When the system recreates the fragment with the no-argument constructor, this is the
		// only place context is set.
		context = activity;
	}

	@Override
	public void onOrderClicked(int orderType, long id, String expectedtime) {
		openCompletedOrder(new ComponentName(context, CompletedOrderActivity.class), id, expectedtime);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.d(TAG, "________有效单_____onCreateView________");
		rootView = inflater.inflate(
				ResourceUtils.getLayoutId(context.getApplicationContext(), "fragment_card_order_items"), container, false);
		shopManager = ShopApi.getInstance(context);
		arguments = getArguments();
		// Without arguments, shopId and timeFilter stay 0, so the default week range is used.
		if (arguments != null) {
			shopId = arguments.getLong("shopId");
			timeFilter = arguments.getInt("timeFilter");
		}
		initViews();
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();

		// Shows the refresh indicator and calls the refresh listener directly, so every resume
		// reloads from the listener's starting state.
		refreshListView.setRefreshing(true);
		new LossOrdersRefreshListener(this).onRefresh(refreshListView);
	}
}
