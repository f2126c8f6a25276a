/*
 * Shows a shop's orders for getSoList type argument 1 as cards in a pull-to-refresh list with a
 * total-count header, reloading on every resume. loadOrders sends the request for pageIndex,
 * onOrdersLoaded turns a fetched page into the header and cards or into the empty view, and
 * showErrorView drives the shared error layout. An optional FlagListener is told true by
 * onOrdersLoaded when cards are shown and false by showErrorView. Card taps of type 1 or 2 open
 * one of two detail screens for a result.
 */
package com.pelbevik.butler.fragment;

import android.app.Activity;
import android.annotation.SuppressLint;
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
import com.pelbevik.butler.listener.FlagListener;
import com.pelbevik.butler.listener.OrderListener;
import com.pelbevik.butler.parser.OrderParser;
import com.pelbevik.butler.ui.SelfWaitingOrderActivity;
import com.pelbevik.butler.ui.WaitingOrderActivity;
import com.pelbevik.butler.util.LogUtil;
import com.pelbevik.butler.util.NetworkUtils;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ViewUtils;

import org.json.JSONArray;

public class WaitingOrdersFragment extends Fragment implements OrderListener {
	static final String TAG = WaitingOrdersFragment.class
			.getSimpleName();

	/**
	 * Set by onAttach to the host activity; before that only the one-argument constructor sets it,
	 * and onCreateView needs it for every lookup.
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
	 * From the "shopId" argument, 0 without arguments; passed to getSoList and put into every
	 * detail intent.
	 */
	private long shopId;
	JSONArray orders;

	int errorImageRes;
	int errorTextRes;
	/**
	 * The adapter's constructor receives this map; loadOrders empties it whenever pageIndex is 1.
	 */
	private SparseArray orderCache = new SparseArray();

	int pageIndex = 1;
	/**
	 * Starts at 0; onOrdersLoaded shows the no_new_waiting_order view for 0 and the formatted
	 * count otherwise.
	 */
	int totalOrderCount = 0;
	/**
	 * Cleared at each loadOrders call; only showErrorView sets it back to true in this class.
	 */
	boolean canLoad = true;

	Handler handler = new WaitingOrdersHandler(this);
	private AsyncHttpResponseHandler responseHandler = new WaitingOrdersResponseHandler(this);
	/**
	 * Optional; set through setStateListener, and every use is guarded by a null check.
	 */
	private FlagListener stateListener;

	public WaitingOrdersFragment() {
	}

	public WaitingOrdersFragment(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	final void showErrorView(int errorImage, int errorText) {
		Bitmap errorBitmap = BitmapFactory.decodeResource(context.getResources(), errorImage);
		errorImageView.setImageBitmap(errorBitmap);
		errorTextView.setText(errorText);
		errorLayout.setVisibility(View.VISIBLE);
		// The listener is told that there is no list content; a list the system recreated has no
		// listener.
		if (stateListener != null)
			stateListener.onFlagChanged(false);
		canLoad = true;
	}

	/**
	 * Starts the detail screen for a result with request code 100, so the result is delivered back
	 * to this fragment when that screen closes; expectedtime may be null.
	 */
	private void startOrderActivity(ComponentName componentName, long orderId, String expectedTime) {
		Intent intent = new Intent();
		intent.setComponent(componentName);
		Bundle orderBundle = new Bundle();
		orderBundle.putLong("orderId", orderId);
		orderBundle.putLong("shopId", shopId);
		orderBundle.putString("expectedtime", expectedTime);
		intent.putExtras(orderBundle);
		startActivityForResult(intent, 100);
		getActivity().overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
	}

	/**
	 * Posts message 1, then either shows the empty view or tells the state listener true before
	 * filling the header and appending the parsed page.
	 */
	void onOrdersLoaded(JSONArray orders) {
		handler.sendEmptyMessage(1);

		if (showEmptyIfNoOrders()) {
			return;
		}

		if (stateListener != null)
			stateListener.onFlagChanged(true);
		// For example, a total of 3 fills order_count with 3, regardless of the cards already in
		// the adapter.
		final String orderCountString = context.getResources().getString(
				ResourceUtils.getStringId(context, "order_count"), totalOrderCount);
		orderCountView.setText(orderCountString);
		orderCountView.setVisibility(View.VISIBLE);
		adapter.appendOrders(OrderParser.parseOrders(orders));
		adapter.notifyDataSetChanged();
	}

	@SuppressLint("ResourceAsColor")
	private void initViews() {
		refreshListView = (PullToRefreshListView) ViewUtils.findView(rootView,
				ResourceUtils.getIdResource(context, "pull"));
		refreshListView.setScrollingWhileRefreshingEnabled(false);
		refreshListView.setOnRefreshListener(new WaitingOrdersRefreshListener(this));
		refreshListView.setOnLastItemVisibleListener(new WaitingOrdersLoadMoreListener(this));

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
		errorLayout.setOnClickListener(new WaitingOrdersClickListener(this));
		errorTextView = (TextView) ViewUtils.findView(rootView,
				ResourceUtils.getIdResource(context, "erro_tv"));
		adapter = new OrderCardAdapter(context, orderCache, 1, 1);
		adapter.setActionListener(this);
		listView.addHeaderView(orderCountView, null, false);
		listView.setAdapter(adapter);
		refreshListView.setRefreshing(true);
	}

	/**
	 * Type argument 1 and pageIndex go to getSoList; offline, the no-network view is shown and
	 * message 1 is still posted, with no request sent.
	 */
	final void loadOrders() {
		canLoad = false;
		orderCountView.setVisibility(View.GONE);
		if (pageIndex == 1) {
			orderCache.clear();
			adapter.notifyDataSetChanged(); // 清除adapter中缓存
		}
		if (showNetworkErrorIfOffline()) {
			handler.sendEmptyMessage(1);
		} else {
			orderClient.getSoList(shopId, 1,
					null, null, 10, pageIndex,
					responseHandler);
		}
	}

	/**
	 * Hides the error layout before checking, so an earlier error disappears once a load is tried
	 * online; returns true when offline.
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
	 * Returns true, after showing the no_order image with no_new_waiting_order text, only when
	 * totalOrderCount is 0.
	 */
	private boolean showEmptyIfNoOrders() {
		errorLayout.setVisibility(View.GONE);
		boolean isNoOrder = totalOrderCount == 0;
		if (isNoOrder) {
			errorImageRes = ResourceUtils.getDrawableId(context, "no_order");
			errorTextRes = ResourceUtils.getStringId(context, "no_new_waiting_order");
			showErrorView(errorImageRes, errorTextRes);
		}
		return isNoOrder;
	}

	@Override
	public void onOrderClicked(final int orderType, long orderId,
			String expectedTime) {
		// Type 1 opens the standard waiting-order screen without an expected time; type 2 opens
		// the self-service screen and passes expectedTime.
		if (orderType == 1) {
			startOrderActivity(new ComponentName(context,
					WaitingOrderActivity.class), orderId, null);
		} else if (orderType == 2) {
			startOrderActivity(new ComponentName(context,
					SelfWaitingOrderActivity.class), orderId, expectedTime);
		}
	}

	/**
	 * May be called at any time; passing null stops the notifications because every call site
	 * checks for null.
	 */
	public void setStateListener(FlagListener stateListener) {
		this.stateListener = stateListener;
	}

	/**
	 * Inflates the card-list layout through the application context's resources, reads shopId,
	 * then builds the views that onResume relies on.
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

	/**
	 * Calls the refresh listener's onRefresh directly on every resume, so returning from a detail
	 * screen reloads the list.
	 */
	@Override
	public void onResume() {
		super.onResume();
		LogUtil.debug(TAG, "_____________再次加载________");
		refreshListView.setRefreshing(true);
		new WaitingOrdersRefreshListener(this).onRefresh(refreshListView);
	}

}
