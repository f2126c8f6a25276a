/*
 * Shows a shop's orders for a chosen date range in a pull-to-refresh list, with a count header
 * above the cards; the empty view uses the no_new_effective_order text. onCreateView reads shopId
 * and timeFilter from the arguments and builds the views. onResume then starts a refresh that
 * leads to loadData, which works out start and end dates and asks ShopApi for one page, sending
 * the reply to responseHandler. showOrders fills the header and passes the parsed orders to the
 * adapter, while showNoNetwork and checkEmpty show the error view instead. The fields page,
 * orderCount and canLoad are package-private, and each listener and handler object gets this
 * fragment.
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

public class EffectiveOrdersFragment extends Fragment implements OrderListener {
    static final String TAG = EffectiveOrdersFragment.class.getSimpleName();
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
     * Picks the date range: 4 is today, 5 yesterday, 6 the last seven days through today, 7 the
     * last thirty days through today, and 8 uses dates from the arguments. Any other value is
     * handled like 6.
     */
    private int timeFilter;
    /**
     * Days added to today to get startDate; filter 8 leaves it unchanged.
     */
    private int dayOffset;
    /**
     * Both dates are yyyy-MM-dd strings set by loadData; the filter 8 header also shows them.
     */
    private String startDate;
    private String endDate;
    /**
     * Kept so loadData can read startDate and endDate when the filter is 8.
     */
    private Bundle arguments;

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
     * showOrders uses it for the header count, and checkEmpty shows the empty view when it is 0.
     */
    int orderCount = 0;
    boolean canLoad = true;

    /**
     * The framework re-creates fragments through this no-argument constructor, so context then
     * comes only from onAttach.
     */
    public EffectiveOrdersFragment() {
    }

    public EffectiveOrdersFragment(Context context) {
        this.context = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    /**
     * Both handlers receive this fragment during field initialization, before onAttach has run.
     */
    Handler uiHandler = new EffectiveOrdersHandler(this);

    private AsyncHttpResponseHandler responseHandler = new EffectiveOrdersResponseHandler(this);

    /**
     * Returns today shifted by dayOffset days as yyyy-MM-dd; for example, -30 gives the date
     * thirty days ago and 0 gives today.
     */
    private String formatDate(int dayOffset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, dayOffset);
        return DateFormat.format("yyyy-MM-dd", cal.getTime()).toString();
    }


    /**
     * Each error resets canLoad to true and hides the count header.
     */
    final void showError(int drawableId, int stringId) {
        // The bitmap is decoded from the resource again on every call.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        errorImage.setImageBitmap(bitmap);
        errorText.setText(stringId);
        errorLayout.setVisibility(View.VISIBLE);
        headerCountView.setVisibility(View.GONE);
        canLoad = true;
    }


    /**
     * Starts the activity named by component, passing orderId, this fragment's shopId and
     * expectedTime as extras; the expected time goes under the all-lowercase key expectedtime.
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

    void showOrders(JSONArray orders) {
        // Sent before the empty check, so it also goes out when there are no orders.
        uiHandler.sendEmptyMessage(1);
        // The header text is built for every filter but is used only when checkEmpty finds orders.
        String headText = null;
        Resources res = context.getResources();
        switch (timeFilter) {
            case 4:
                headText = res.getString(ResourceUtils.getStringId(context, "today_time_filter_header"), orderCount);
                break;
            case 5:
                headText = res.getString(ResourceUtils.getStringId(context, "yesterday_time_filter_header"), orderCount);
                break;

            case 6:
                headText = res.getString(ResourceUtils.getStringId(context, "week_time_filter_header"), orderCount);
                break;

            case 7:
                headText = res.getString(ResourceUtils.getStringId(context, "month_time_filter_header"), orderCount);
                break;
            case 8:
                // Filter 8 puts the custom start and end dates into the header before the count.
                headText = res.getString(ResourceUtils.getStringId(context, "customer_time_filter_header"), startDate, endDate, orderCount);
                break;
            // Unknown filters get the same header as filter 6.
            default:
                headText = res.getString(ResourceUtils.getStringId(context, "week_time_filter_header"), orderCount);
                break;
        }


        // When orderCount is 0, checkEmpty shows the empty view and nothing is given to the
        // adapter, so the header stays hidden.
        if (!checkEmpty()) {
            headerCountView.setText(headText);
            headerCountView.setVisibility(View.VISIBLE);
            adapter.appendOrders(OrderParser.parseOrders(orders));
            adapter.notifyDataSetChanged();
        }

    }

    private void initViews() {
        refreshListView = (PullToRefreshListView) ViewUtils.findView(rootView, ResourceUtils.getIdResource(context, "pull"));
        refreshListView.setScrollingWhileRefreshingEnabled(false);
        refreshListView.setOnRefreshListener(new EffectiveOrdersRefreshListener(this));
        refreshListView.setOnLastItemVisibleListener(new EffectiveOrdersLoadMoreListener(this));
        listView = refreshListView.getRefreshableView();
        listView.setBackgroundResource(R.color.order_card_list_color);
        // The header comes from its own layout, inflated without a parent and looked up by its
        // order_count id.
        headerCountView = (TextView) ViewUtils.findView(LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "list_item_order_card_header"), null), ResourceUtils.getIdResource(context, "order_count"));
        errorImage = (ImageView) ViewUtils.findView(rootView, ResourceUtils.getIdResource(context, "erro_iv"));
        errorLayout = (RelativeLayout) ViewUtils.findView(rootView, ResourceUtils.getIdResource(context, "erro_rl"));
        errorLayout.setOnClickListener(new EffectiveOrdersClickListener(this));

        errorText = (TextView) ViewUtils.findView(rootView, ResourceUtils.getIdResource(context, "erro_tv"));
        // The adapter gets cachedOrders, the same SparseArray that loadData clears; this fragment
        // is its OrderListener, so onOrderClicked opens the details.
        adapter = new OrderCardAdapter(context, cachedOrders, 4, 5);
        adapter.setActionListener(this);
        // The header is added before setAdapter, as older ListView versions require, and it cannot
        // be selected.
        listView.addHeaderView(headerCountView, null, false);
        listView.setAdapter(adapter);
    }

    /**
     * Only page 1 clears the cache. Sets canLoad to false until an error sets it back to true.
     */
    final void loadData() {
        canLoad = false;
        headerCountView.setVisibility(View.GONE);
        // Only a fresh load empties the cache and redraws, so old cards do not stay during page 1.
        if (page == 1) {

            cachedOrders.clear();
            adapter.notifyDataSetChanged();
        }
        if (showNoNetwork()) {
            // While offline no request is made, and the handler gets the same message showOrders
            // sends.
            uiHandler.sendEmptyMessage(1);
        } else {
            // Days back from today for each time filter; filter 8 uses the dates from the arguments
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
            // timeFilter is set only from arguments, so a value of 8 means arguments is not null
            // here.
            if (timeFilter == 8) {

                startDate = arguments.getString("startDate");
                endDate = arguments.getString("endDate");
            } else {
                startDate = formatDate(dayOffset);
                // The end date is today except for filter 5, where both ends are yesterday; filter
                // 6, for example, asks from seven days ago through today.
                endDate = formatDate(timeFilter == 5 ? dayOffset : 0);
            }


            // The request is asynchronous and its reply goes to responseHandler; showOrders later
            // uses these same dates in the filter 8 header.
            orderService.getSoList(shopId, 5, startDate, endDate, 10, page, responseHandler);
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
            errorTextRes = ResourceUtils.getStringId(context, "no_new_effective_order");
            showError(errorImageRes, errorTextRes);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onOrderClicked(int orderType, long orderId, String expectedTime) {
        // All order types open CompletedOrderActivity.
        ComponentName component = new ComponentName(context, CompletedOrderActivity.class);
        // expectedTime is passed on unchanged for every order type.
        openDetail(component, orderId, expectedTime);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.d(TAG, "________有效单_____onCreateView________");
        // The layout is looked up by name, and rootView has to exist before initViews searches it
        // for views.
        rootView = inflater.inflate(ResourceUtils.getLayoutId(context.getApplicationContext(), "fragment_card_order_items"), container, false);
        orderService = ShopApi.getInstance(context);
        // With no arguments, shopId and timeFilter stay 0, and filter 0 loads like filter 6.
        arguments = getArguments();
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
        // Every resume shows the refresh indicator and calls onRefresh on a new listener instance
        // directly, so the list reloads whenever the fragment comes back, such as after a detail
        // screen.
        refreshListView.setRefreshing(true);
        new EffectiveOrdersRefreshListener(this).onRefresh(refreshListView);
    }


}
