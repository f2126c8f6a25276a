/*
 * Shows a shop's orders for getSoList type argument 3 as cards in a pull-to-refresh list with a
 * total-count header. Each resume calls onRefresh on a new refresh listener. loadOrders requests
 * pageIndex or, when offline, shows the no-network view, and onOrdersLoaded posts message 1 before
 * showing either the empty view or the count and parsed cards. Only type 1 card taps open
 * WaitingPickUpActivity.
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
import com.pelbevik.butler.ui.WaitingPickUpActivity;
import com.pelbevik.butler.util.NetworkUtils;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ViewUtils;

import org.json.JSONArray;

public class WaitingPickUpFragment extends Fragment implements OrderListener {

	static final String TAG = WaitingPickUpFragment.class
			.getSimpleName();

	/**
	 * Assigned in onAttach, and by the one-argument constructor before that; every view lookup and
	 * string format depends on it.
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
	 * Zero unless the fragment's arguments carry "shopId"; getSoList and the detail intent both
	 * receive it.
	 */
	private long shopId;
	JSONArray orders;

	int errorImageRes;
	int errorTextRes;
	/**
	 * Handed to the adapter in initViews; loadOrders clears it at page 1 and tells the adapter the
	 * data changed.
	 */
	private SparseArray orderCache = new SparseArray();

	int pageIndex = 1;
	/**
	 * Read by showEmptyIfNoOrders and the header text; 0 selects the no_new_pick_up_order view.
	 */
	int totalOrderCount = 0;
	boolean canLoad = true;

	Handler handler = new WaitingPickUpHandler(this);
	private AsyncHttpResponseHandler responseHandler = new WaitingPickUpResponseHandler(this);

	public WaitingPickUpFragment() {
	}

	public WaitingPickUpFragment(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	/**
	 * Shows the shared error layout with the given drawable and string ids and hides the count
	 * header; the drawable is decoded into a new Bitmap on each call.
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
	 * Uses plain startActivity, so no result comes back; onOrderClicked, the only caller, passes
	 * null, so the "expectedtime" extra is null.
	 */
	private void startOrderActivity(ComponentName componentName, long orderId,
			String expectedTime) {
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
	 * Called once per fetched page; message 1 is posted before the empty check, so it goes out in
	 * both outcomes.
	 */
	final void onOrdersLoaded(JSONArray orders) {
		handler.sendEmptyMessage(1);

		if (showEmptyIfNoOrders()) {
			return;
		} 

		// For example, a totalOrderCount of 7 fills order_count's one format argument with 7.
		final String orderCountString = context.getResources().getString(
				ResourceUtils.getStringId(context, "order_count"), totalOrderCount);
		orderCountView.setText(orderCountString);
		orderCountView.setVisibility(View.VISIBLE);
		adapter.appendOrders(OrderParser.parseOrders(orders));
		adapter.notifyDataSetChanged();

	}

	private void initViews() {
		refreshListView = (PullToRefreshListView) ViewUtils.findView(rootView,
				ResourceUtils.getIdResource(context, "pull"));
		refreshListView.setScrollingWhileRefreshingEnabled(false);
		refreshListView.setOnRefreshListener(new WaitingPickUpRefreshListener(this));
		refreshListView.setOnLastItemVisibleListener(new WaitingPickUpLoadMoreListener(this));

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
		errorLayout.setOnClickListener(new WaitingPickUpClickListener(this));
		errorTextView = (TextView) ViewUtils.findView(rootView,
				ResourceUtils.getIdResource(context, "erro_tv"));
		adapter = new OrderCardAdapter(context, orderCache, 4, 3);
		// Routes card taps to onOrderClicked below.
		adapter.setActionListener(this);
		listView.addHeaderView(orderCountView, null, false);
		listView.setAdapter(adapter);
		// Starts in the refreshing state; onResume loads the first page.
		refreshListView.setRefreshing(true);
	}

	/**
	 * Same flow as the other order lists but with type argument 3: canLoad goes false, the header
	 * hides, page 1 empties the cache, and when offline it only posts message 1.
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
			orderClient.getSoList(shopId, 3,
					null, null, 10, pageIndex,
					responseHandler);
		}
	}

	/**
	 * Checks connectivity once per load; when offline, it fills errorImageRes and errorTextRes
	 * with no_network and load_again before showing them, and returns true.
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

	/**
	 * Runs after every fetched page; for a total of 0 it shows the empty view and returns true,
	 * otherwise it only hides the error layout.
	 */
	private boolean showEmptyIfNoOrders() {
		errorLayout.setVisibility(View.GONE);
		boolean isNoOrder = totalOrderCount == 0;
		if (isNoOrder) {
			errorImageRes = ResourceUtils.getDrawableId(context, "no_order");
			errorTextRes = ResourceUtils.getStringId(context, "no_new_pick_up_order");
			showErrorView(errorImageRes, errorTextRes);
		}
		return isNoOrder;
	}

	@Override
	public void onOrderClicked(final int orderType, long orderId,
			String expectedTime) {
		// Only order type 1 opens the pick-up detail screen, and no expected time is passed.
		if (orderType == 1) {
			startOrderActivity(new ComponentName(context,
					WaitingPickUpActivity.class), orderId, null);
		}
	}

	/**
	 * Reads shopId from the arguments before initViews; both the inflation and the ShopApi
	 * instance depend on context being set by then.
	 */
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
	 * Reloads on every resume through a fresh refresh listener, so a return from the pick-up
	 * detail screen triggers a new load.
	 */
	@Override
	public void onResume() {
		super.onResume();
		refreshListView.setRefreshing(true);
		new WaitingPickUpRefreshListener(this).onRefresh(refreshListView);
	}

}
