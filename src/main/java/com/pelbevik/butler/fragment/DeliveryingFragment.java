/*
 * Shows a shop's orders without a date range in a pull-to-refresh list, with a count header above
 * the cards. onCreateView reads shopId and builds the views. onResume then starts a refresh that
 * leads to loadData, which asks ShopApi for one page with null dates and sends the reply to
 * responseHandler. showOrders sets the header count and passes the parsed orders to the adapter,
 * while showNoNetwork and checkEmpty show the error view instead. Tapping a card opens a detail
 * activity chosen by the order type, with orderId and shopId as extras.
 */
package com.pelbevik.butler.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import com.pelbevik.butler.R;
import com.pelbevik.butler.Adapter.OrderCardAdapter;
import com.pelbevik.butler.parser.OrderParser;
import com.pelbevik.butler.listener.OrderListener;
import com.pelbevik.butler.dao.ShopApi;
import com.pelbevik.butler.ui.DeliveryingActivity;
import com.pelbevik.butler.ui.WaitingPickUpActivity;
import com.pelbevik.butler.util.LogUtil;
import com.pelbevik.butler.util.NetworkUtils;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ViewUtils;

import org.json.JSONArray;

public class DeliveryingFragment extends Fragment implements OrderListener {
    static final String TAG = WaitingDeliveryFragment.class.getSimpleName();
    /**
     * Replaced by the attaching activity in onAttach; the Context constructor only sets it
     * earlier.
     */
    Context context;
    private View rootView;
    PullToRefreshListView refreshListView;
    ListView listView;
    private OrderCardAdapter adapter;
    private ShopApi orderService;
    private long shopId;
    JSONArray orders;
    private TextView headerCountView;
    private RelativeLayout errorLayout;
    private TextView errorText;
    private ImageView errorImage;
    int errorImageRes;
    int errorTextRes;


    /**
     * Order cards for the list; it is handed to the adapter, and loadData clears it on page 1.
     */
    private SparseArray cachedOrders = new SparseArray();
    /**
     * A value of 1 means a fresh load; any other value keeps the cached orders and requests that
     * page.
     */
    int page = 1;
    /**
     * Sets the header count, and checkEmpty shows the empty view when it is 0.
     */
    int orderCount = 0;
    boolean canLoad = true;

    /**
     * The framework re-creates fragments through this no-argument constructor, so context then
     * comes only from onAttach.
     */
    public DeliveryingFragment() {
    }

    public DeliveryingFragment(Context context) {
        this.context = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    /**
     * Both handlers receive this fragment during field initialization, before onAttach.
     */
    Handler uiHandler = new DeliveryingHandler(this);

    private AsyncHttpResponseHandler responseHandler = new DeliveryingResponseHandler(this);


    /**
     * Shows the given image and text in the error view, hides the count header and sets canLoad
     * back to true, so a later load can start. The bitmap is decoded again on each call.
     */
    final void showError(int drawableId, int stringId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        errorImage.setImageBitmap(bitmap);
        errorText.setText(stringId);
        errorLayout.setVisibility(View.VISIBLE);
        headerCountView.setVisibility(View.GONE);
        canLoad = true;
    }


    /**
     * Starts the activity named by component, passing orderId, this fragment's shopId and
     * expectedTime as extras under the key expectedtime.
     */
    private void openDetail(ComponentName component, long orderId, String expectedTime) {
        Intent intent = new Intent();
        intent.setComponent(component);
        Bundle b = new Bundle();
        b.putLong("orderId", orderId);
        b.putLong("shopId", shopId);
        b.putString("expectedtime", expectedTime);
        intent.putExtras(b);
        startActivity(intent);
        // Called right after startActivity so the slide animation applies to this launch.
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

    }

    final void showOrders(JSONArray orders) {
        // Sent before the empty check, so it also goes out when there are no orders.
        uiHandler.sendEmptyMessage(1);
        if (!checkEmpty()) {
            Resources res = context.getResources();
            // The order_count string is formatted with the current orderCount.
            headerCountView.setText(res.getString(ResourceUtils.getStringId(context, "order_count"), orderCount));
            headerCountView.setVisibility(View.VISIBLE);
            adapter.appendOrders(OrderParser.parseOrders(orders));
            adapter.notifyDataSetChanged();
        }

    }

    private void initViews() {
        refreshListView = (PullToRefreshListView) ViewUtils.findView(rootView, ResourceUtils.getIdResource(context, "pull"));
        refreshListView.setScrollingWhileRefreshingEnabled(false);
        refreshListView.setOnRefreshListener(new DeliveryingRefreshListener(this));
        refreshListView.setOnLastItemVisibleListener(new DeliveryingLoadMoreListener(this));
        listView = refreshListView.getRefreshableView();
        listView.setBackgroundResource(R.color.order_card_list_color);
        // The header comes from its own layout, inflated without a parent and looked up by its
        // order_count id.
        headerCountView = (TextView) ViewUtils.findView(LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "list_item_order_card_header"), null), ResourceUtils.getIdResource(context, "order_count"));
        errorImage = (ImageView) ViewUtils.findView(rootView, ResourceUtils.getIdResource(context, "erro_iv"));
        errorLayout = (RelativeLayout) ViewUtils.findView(rootView, ResourceUtils.getIdResource(context, "erro_rl"));
        errorLayout.setOnClickListener(new DeliveryingClickListener(this));

        errorText = (TextView) ViewUtils.findView(rootView, ResourceUtils.getIdResource(context, "erro_tv"));
        // The adapter gets the same cachedOrders that loadData clears; this fragment is its
        // OrderListener, so clicks reach onOrderClicked.
        adapter = new OrderCardAdapter(context, cachedOrders, 3, 4);
        adapter.setActionListener(this);
        // The header is added before setAdapter, as older ListView versions require, and it cannot
        // be selected.
        listView.addHeaderView(headerCountView, null, false);
        listView.setAdapter(adapter);
        // Starts in the refreshing state; onResume loads the first page.
        refreshListView.setRefreshing(true);
    }

    /**
     * Sets canLoad to false before loading, and only page 1 clears the cache, so later pages add
     * to the cards already shown.
     */
    final void loadData() {
        canLoad = false;
        headerCountView.setVisibility(View.GONE);
        if (page == 1) {
            cachedOrders.clear();
            adapter.notifyDataSetChanged();
        }
        // showNoNetwork returns true when offline, and then no request is made.
        if (showNoNetwork()) {
            uiHandler.sendEmptyMessage(1);
        } else {
            // The dates are null because this list has no time range; the reply arrives
            // asynchronously on responseHandler.
            orderService.getSoList(shopId, 4, null, null, 10, page, responseHandler);
        }
    }


    private boolean showNoNetwork() {
        // Hiding the error view first clears an earlier error once the network is back.
        errorLayout.setVisibility(View.GONE);
        if (NetworkUtils.isNetworkAvailable(context)) {
            return false;
        } else {
            errorImageRes = ResourceUtils.getDrawableId(context, "no_network");
            errorTextRes = ResourceUtils.getStringId(context, "load_again");
            showError(errorImageRes, errorTextRes);
            return true;
        }
    }

    private boolean checkEmpty() {
        // Hiding the error view first clears an earlier error when orders are present.
        errorLayout.setVisibility(View.GONE);
        if (orderCount == 0) {
            errorImageRes = ResourceUtils.getDrawableId(context, "no_order");
            errorTextRes = ResourceUtils.getStringId(context, "no_new_deliverying_order");
            showError(errorImageRes, errorTextRes);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onOrderClicked(int orderType, long orderId, String expectedTime) {
        ComponentName component = null;
        // Type 2 opens DeliveryingActivity, and type 1 opens WaitingPickUpActivity without an
        // expected time. Any other type leaves component null.
        if (orderType == 2) {
            component = new ComponentName(context, DeliveryingActivity.class);
        } else if (orderType == 1) {
            component = new ComponentName(context, WaitingPickUpActivity.class);
            expectedTime = null;
        }

        openDetail(component, orderId, expectedTime);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtils.getLayoutId(context.getApplicationContext(), "fragment_card_order_items"), container, false);
        orderService = ShopApi.getInstance(context);
        // With no arguments, shopId stays 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            shopId = arguments.getLong("shopId");
        }
        initViews();
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, "_____________再次加载________");
        // Every resume calls onRefresh on a new listener instance directly, so the list reloads
        // whenever the fragment comes back.
        refreshListView.setRefreshing(true);
        new DeliveryingRefreshListener(this).onRefresh(refreshListView);
    }


}
