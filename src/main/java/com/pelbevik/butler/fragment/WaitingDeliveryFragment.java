/*
 * Shows a shop's orders for getSoList type argument 2 as cards in a pull-to-refresh list headed by
 * a total count, one page per request. loadOrders starts each request and empties orderCache when
 * pageIndex is 1. onOrdersLoaded takes a fetched page, posts message 1 to handler, then shows
 * either the empty view or the count and the parsed cards. A single error layout covers the
 * offline and empty cases, and each resume calls onRefresh on a new refresh listener.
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
import com.pelbevik.butler.Adapter.OrderCardAdapter;
import com.pelbevik.butler.R;
import com.pelbevik.butler.dao.ShopApi;
import com.pelbevik.butler.listener.OrderListener;
import com.pelbevik.butler.parser.OrderParser;
import com.pelbevik.butler.ui.WaitingDeliveryActivity;
import com.pelbevik.butler.util.LogUtil;
import com.pelbevik.butler.util.NetworkUtils;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ViewUtils;

import org.json.JSONArray;

public class WaitingDeliveryFragment extends Fragment implements OrderListener {

	static final String TAG = WaitingDeliveryFragment.class
			.getSimpleName();

	/**
	 * Set to the host activity by onAttach, or earlier by the one-argument constructor; resource
	 * lookups, the network check and list inflation all use it.
	 */
	Context context;
	private View rootView;
	private ShopApi orderClient;
	PullToRefreshListView refreshListView;
	ListView listView;
	private OrderCardAdapter adapter;
	private TextView orderCountView;

	private RelativeLayout errorLayout;
	private TextView errorTextView;
	private ImageView errorImageView;

	/**
	 * Read from the "shopId" argument in onCreateView and stays 0 when there are no arguments;
	 * sent with every list request and every detail screen.
	 */
	private long shopId;
	JSONArray orders;

	int errorImageRes;
	int errorTextRes;
	/**
	 * Given to the adapter at construction; loadOrders clears it and notifies the adapter whenever
	 * page 1 is requested.
	 */
	private SparseArray orderCache = new SparseArray();

	int pageIndex = 1;
	/**
	 * Used by onOrdersLoaded: formatted into the header, or, when 0, the reason to show the empty
	 * view and append nothing.
	 */
	int totalOrderCount = 0;
	/**
	 * Cleared by loadOrders and set again in this class only by showErrorView.
	 */
	boolean canLoad = true;

	Handler handler = new WaitingDeliveryHandler(this);

	private AsyncHttpResponseHandler responseHandler = new WaitingDeliveryResponseHandler(this);

	public WaitingDeliveryFragment() {
	}

	public WaitingDeliveryFragment(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	/**
	 * Shows the error or empty view and hides the count header. Setting canLoad to true here,
	 * while loadOrders sets it to false, lets the flag record that the last request has ended.
	 */
	final void showErrorView(int errorImage, int errorText) {
		Bitmap errorBitmap = BitmapFactory.decodeResource(context.getResources(), errorImage);
		errorImageView.setImageBitmap(errorBitmap);
		errorTextView.setText(errorText);
		errorLayout.setVisibility(View.VISIBLE);
		orderCountView.setVisibility(View.GONE);
		canLoad = true;
	}
	
	/**
	 * Opens the given screen with orderId, shopId and the expected time as extras under "orderId",
	 * "shopId" and "expectedtime"; overridePendingTransition must follow startActivity to replace
	 * its default animation.
	 */
	private void startOrderActivity(ComponentName componentName, long orderId, String expectedTime) {
		Intent intent = new Intent();
		intent.setComponent(componentName);
		Bundle orderBundle = new Bundle();
		orderBundle.putLong("orderId", orderId);
		orderBundle.putLong("shopId", shopId);
		orderBundle.putString("expectedtime", expectedTime);
		intent.putExtras(orderBundle);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
	}
	
	/**
	 * Handles one fetched page: posts message 1 first, so it goes out in both outcomes, then stops
	 * at the empty view when totalOrderCount is 0; otherwise it fills the count header and appends
	 * the parsed orders.
	 */
	final void onOrdersLoaded(JSONArray orders) {
		handler.sendEmptyMessage(1);

		if (showEmptyIfNoOrders()) {
			return;
		} 

		// order_count is a format string with one argument, e.g. a total of 25 is inserted as 25
		// however many cards are loaded so far.
		final String orderCountString = context.getResources().getString(
				ResourceUtils.getStringId(context, "order_count"), totalOrderCount);
		orderCountView.setText(orderCountString);
		orderCountView.setVisibility(View.VISIBLE);
		adapter.appendOrders(OrderParser.parseOrders(orders));
		adapter.notifyDataSetChanged();

	}

	/**
	 * Needs rootView inflated and context set, so it runs from onCreateView; it wires both list
	 * listeners, the count header, the error layout's click and the adapter.
	 */
	private void initViews() {
		refreshListView = (PullToRefreshListView) ViewUtils.findView(rootView,
				ResourceUtils.getIdResource(context, "pull"));
		refreshListView.setScrollingWhileRefreshingEnabled(false);
		refreshListView.setOnRefreshListener(new WaitingDeliveryRefreshListener(this));
		refreshListView.setOnLastItemVisibleListener(new WaitingDeliveryLoadMoreListener(this));

		listView = refreshListView.getRefreshableView();
		listView.setBackgroundResource(R.color.order_card_list_color);
		View headerView = LayoutInflater.from(context).inflate(
                ResourceUtils.getLayoutId(context, "list_item_order_card_header"), null);
        orderCountView = ((TextView) ViewUtils.findView(headerView,
                ResourceUtils.getIdResource(context, "order_count")));
		errorImageView = (ImageView) ViewUtils.findView(rootView,
				ResourceUtils.getIdResource(context, "erro_iv"));
		errorLayout = (RelativeLayout) ViewUtils.findView(rootView,
				ResourceUtils.getIdResource(context, "erro_rl"));
		errorLayout.setOnClickListener(new WaitingDeliveryClickListener(this));
		errorTextView = (TextView) ViewUtils.findView(rootView,
				ResourceUtils.getIdResource(context, "erro_tv"));
		adapter = new OrderCardAdapter(context, orderCache, 2, 2);
		adapter.setActionListener(this);
		// Added before setAdapter, as older ListView versions require; false makes the header
		// non-selectable.
		listView.addHeaderView(orderCountView, null, false);
		listView.setAdapter(adapter);
		// Starts in the refreshing state; onResume loads the first page.
		refreshListView.setRefreshing(true);
	}

	/**
	 * Clears canLoad and hides the count header, empties the cache on page 1, then either shows
	 * the no-network view and posts message 1, or requests pageIndex from ShopApi with type
	 * argument 2.
	 */
	final void loadOrders() {
		canLoad = false;
		orderCountView.setVisibility(View.GONE);
		if (pageIndex == 1) {
			orderCache.clear();
			adapter.notifyDataSetChanged();
		}
		if (showNetworkErrorIfOffline()) {
			handler.sendEmptyMessage(1);
		} else {
			orderClient.getSoList(shopId, 2,
					null, null, 10, pageIndex,
					responseHandler);
		}
	}

	/**
	 * Hides any previous error view first; when no network is available, shows the no_network
	 * image with load_again text and returns true so loadOrders skips the request.
	 */
	private boolean showNetworkErrorIfOffline() {
		errorLayout.setVisibility(View.GONE);
		boolean isNetworkError = !NetworkUtils.isNetworkAvailable(context);
		if (isNetworkError) {
			errorImageRes = ResourceUtils.getDrawableId(context, "no_network");
			errorTextRes = ResourceUtils.getStringId(context, "load_again");
			showErrorView(errorImageRes, errorTextRes);
		}
		return isNetworkError;
	}

	private boolean showEmptyIfNoOrders() {
		errorLayout.setVisibility(View.GONE);
		boolean isNoOrder = totalOrderCount == 0;
		if (isNoOrder) {
			errorImageRes = ResourceUtils.getDrawableId(context, "no_order");
			errorTextRes = ResourceUtils.getStringId(context, "no_new_shipping_order");
			showErrorView(errorImageRes, errorTextRes);
		}
		return isNoOrder;
	}

	@Override
	public void onOrderClicked(final int orderType, long orderId,
			String expectedTime) {
		// Only cards of order type 2 open the detail screen; other types are ignored here.
		if (orderType == 2) {
			startOrderActivity(new ComponentName(context, WaitingDeliveryActivity.class), orderId, expectedTime);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(ResourceUtils.getLayoutId(context
				.getApplicationContext(), "fragment_card_order_items"),
				container, false);
		orderClient = ShopApi.getInstance(context);

		Bundle b = getArguments();
		if (null != b) {
			this.shopId = b.getLong("shopId");
		}

		initViews();

		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Each resume, including a return from a detail screen, shows the spinner and reloads through
	 * a new refresh listener, not the one set in initViews.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		LogUtil.debug(TAG, "________WaitingDeliveryFragment_____再次加载________");
		refreshListView.setRefreshing(true);
		new WaitingDeliveryRefreshListener(this).onRefresh(refreshListView);
	}
}
