/*
 * Main screen of the merchant app: a drawer menu beside a content area that holds one of three
 * fragments at a time, plus a header with the shop's logo, name and review status. The shop is
 * fetched from the server whenever the activity is created or resumed. When no network is
 * available it is read from the local database instead. applyShopJson turns a shop JSON object
 * into a ShopBean, stores it in that database and fills the header. Menu clicks clear every
 * highlight, mark the tapped row and, for three rows, rebuild the content area through
 * switchFragment, which also closes the drawer.
 */
package com.pelbevik.butler.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelbevik.butler.R;
import com.pelbevik.butler.parser.OrderParser;
import com.pelbevik.butler.dao.ShopApi;
import com.pelbevik.butler.entity.ShopBean;
import com.pelbevik.butler.fragment.MerchantsBBSFragment;
import com.pelbevik.butler.fragment.MoreSettingFragment;
import com.pelbevik.butler.fragment.OrdersCentreFragment;
import com.pelbevik.butler.listener.BitmapListener;
import com.pelbevik.butler.listener.FlagListener;
import com.pelbevik.butler.util.DbHelper;
import com.pelbevik.butler.util.LogUtil;
import com.pelbevik.butler.util.NetworkUtils;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ToastUtils;
import com.pelbevik.butler.util.ViewUtils;
import com.pelbevik.butler.view.CircleImageView;
import com.pelbevik.butler.view.draglayout.DragLayout;

import java.util.List;

import org.json.JSONObject;

/**
 * Activity: 主界面(含左滑的侧边栏)
 */

public class MainActivity extends ZlineBaseActivity implements View.OnClickListener, BitmapListener, FlagListener {

    /**
     * Drawer menu rows. Each gets this activity as its click listener in initViews and is
     * highlighted with setSelected, which resetMenuSelection clears.
     */
    private RelativeLayout shopDetailLayout; //商家信息
    private RelativeLayout ordersCentreLayout; //当日排程
    private RelativeLayout workStationLayout;   //和小二聊天
    private RelativeLayout materialPurchaseLayout;  //采购平台
    private RelativeLayout sellerUnionLayout;  //品牌工会
    private RelativeLayout merchantsBbsLayout;  //商户论坛
    private RelativeLayout msgCentreLayout;  //消息中心
    private CircleImageView userPhotoView; //商家LOGO
    private TextView shopNameView;  //店名
    private TextView shopStatusView;    //商家审核状态
    /**
     * Set in onCreate after initViews and loadShop, so switchFragment must not run before that
     * point.
     */
    private FragmentManager fragmentManager;
    /**
     * Holds the transaction of the current switchFragment call. The show methods add to it, so
     * they are only valid between beginTransaction and the commit in switchFragment.
     */
    private FragmentTransaction fragmentTransaction;
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * At most one of these three fragments is non-null at a time: removeFragments clears all of
     * them before switchFragment creates a new one.
     */
    private MoreSettingFragment moreSettingFragment; //更多设置
    private OrdersCentreFragment ordersCentreFragment; //当日排程
    private MerchantsBBSFragment merchantsBbsFragment;  //商户论坛
    /**
     * Static, so it outlives this instance. initDragLayout sets it, each fragment receives it, and
     * switchFragment closes it after every switch.
     */
    public static DragLayout dragLayout; //左边栏滑动布局

    /**
     * Null until a database row or applyShopJson fills it. refreshShopInfo leaves the header
     * untouched while it is null.
     */
    private ShopBean shop; //商家浅度信息
    private Handler handler = new MainHandler(MainActivity.this);

    /**
     * Time in milliseconds of the last back press that showed the exit hint; 0 means there has
     * been none yet.
     */
    private long lastBackPressTime=0;
    private ShopApi shopManager;
    /**
     * Key for the server request, the cached database rows and the fragment arguments.
     */
    private Long shopId;
    /**
     * The launch extras are kept whole so the settings fragment can receive all of them as its
     * arguments.
     */
    private Bundle intentExtras;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intentExtras = getIntent().getExtras();
        // The launching intent must carry extras. If the shopId key is absent, getLong yields 0.
        shopId = intentExtras.getLong("shopId");
        setContentView(ResourceUtils.getLayoutId(getApplicationContext(), "activity_main"));
        // initViews must run before switchFragment because it sets dragLayout, which
        // switchFragment closes.
        initViews();
        loadShop();

        fragmentManager = this.getSupportFragmentManager();
        // Starts on the orders fragment and highlights its menu row to match.
        switchFragment(0);
        ordersCentreLayout.setSelected(true);
    }

    private void initViews() {
        //侧边栏
        initDragLayout();

        View rootView = getWindow().getDecorView();
        //商家详细
        shopDetailLayout = (RelativeLayout) ViewUtils.findView(rootView, ResourceUtils.getIdResource(getApplicationContext(), "rl_shop_detail"));
        shopDetailLayout.setOnClickListener(this);

        //当日排程
        ordersCentreLayout = (RelativeLayout) ViewUtils.findView(rootView, ResourceUtils.getIdResource(getApplicationContext(), "rl_orders_centre"));
        ordersCentreLayout.setOnClickListener(this);

        //和小二聊天
        workStationLayout = (RelativeLayout) ViewUtils.findView(rootView, ResourceUtils.getIdResource(getApplicationContext(), "rl_work_station"));
        workStationLayout.setOnClickListener(this);

		//采购平台
		materialPurchaseLayout = (RelativeLayout) ViewUtils.findView(rootView, ResourceUtils.getIdResource(getApplicationContext(), "rl_material_purchase"));
		materialPurchaseLayout.setOnClickListener(this);

		//品牌工会
		sellerUnionLayout = (RelativeLayout) ViewUtils.findView(rootView, ResourceUtils.getIdResource(getApplicationContext(), "rl_sller_union"));
		sellerUnionLayout.setOnClickListener(this);

        //商户论坛
        merchantsBbsLayout = (RelativeLayout) ViewUtils.findView(rootView, ResourceUtils.getIdResource(getApplicationContext(), "rl_merchants_bbs"));
        merchantsBbsLayout.setOnClickListener(this);

        //消息中心
        msgCentreLayout = (RelativeLayout) ViewUtils.findView(rootView, ResourceUtils.getIdResource(getApplicationContext(), "rl_msg_centra"));
        msgCentreLayout.setOnClickListener(this);

        //商家头像
        userPhotoView = (CircleImageView) ViewUtils.findView(rootView, ResourceUtils.getIdResource(getApplicationContext(), "cover_user_photo"));
        //商家名称
        shopNameView = (TextView) ViewUtils.findView(rootView, ResourceUtils.getIdResource(getApplicationContext(), "tv_shop_name"));
        //商家状态
        shopStatusView = (TextView) ViewUtils.findView(rootView, ResourceUtils.getIdResource(getApplicationContext(), "tv_shop_status"));
    }

    //移除已有的Fragment，并按位置放上新的Fragment
    private void switchFragment(int position) {
        // Each switch uses a fresh transaction. removeFragments queues removal of the fragment now
        // showing, so the new one replaces it instead of stacking on top of it.
        fragmentTransaction = fragmentManager.beginTransaction();
        removeFragments(fragmentTransaction);
        switch (position) {
            case 0:
                showOrdersCentreFragment();
                break;
            case 1:
                showMoreSettingFragment();   //商家设置界面
                break;
            case 5:
                showMerchantsBbsFragment(); //商户论坛
                break;
            // Positions other than 0, 1 and 5 add nothing, so the content area is left empty after
            // the removals above.
            default:
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved, for example when onNewIntent arrives while the activity is in the
        // background. In that case the change can be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
        dragLayout.close(); //设置左边栏为关闭状态
    }

    //移除其它Fragment
    private void removeFragments(FragmentTransaction transaction) {
        // Each field is nulled after removal so the next switch does not remove the same fragment
        // again.
        if (null != moreSettingFragment) {
            transaction.remove(moreSettingFragment);
            moreSettingFragment = null;
        }
        if (null != ordersCentreFragment) {
            transaction.remove(ordersCentreFragment);
            ordersCentreFragment = null;
        }

        if (null != merchantsBbsFragment) {
            transaction.remove(merchantsBbsFragment);
            merchantsBbsFragment = null;
        }
    }

    /**
     * Persists the parsed shop through saveShop and then fills the header the same way
     * refreshShopInfo does. The status text is looked up by index in the shop_status array, so
     * getShopStatus must be within that array's bounds; for example, status 1 shows the array's
     * second entry.
     */
    void applyShopJson(JSONObject shopJson) {
        this.shop = OrderParser.parseShop(shopJson);
        saveShop(shop); //保存从服务器获取到的最新商家信息至DB
        shopManager.loadLogo(MainActivity.this, shop);
        this.shopNameView.setText(shop.getShopName());
        String[] shopStates = this.appContext.getResources().getStringArray(R.array.shop_status);
        String shopState = shopStates[shop.getShopStatus()];
        this.shopStatusView.setText(shopState);
    }

    /**
     * Created with the instance, before onCreate runs. Every getShopById call in loadShop reuses
     * this one handler.
     */
    private AsyncHttpResponseHandler shopResponseHandler = new MainResponseHandler(this);

    /**
     * Runs from onCreate and again from onResume, so a first start issues two loads. Offline, it
     * posts message 1, reads the cached shop and shows it. Online, it only starts the request, and
     * the header waits for the response.
     */
    private void loadShop() {
        shopManager = ShopApi.getInstance(this);
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            handler.sendEmptyMessage(1);
            loadShopFromDb();
            refreshShopInfo();
        } else {
            shopManager.getShopById(shopId, shopResponseHandler);
        }
    }

    private void initDragLayout() {
        //侧边栏布局
        dragLayout = (DragLayout) findViewById(R.id.dl_main);
        dragLayout.setDragListener(new MainDragListener(this));
    }

    //当日排程
    private void showOrdersCentreFragment() {
        // Each show method builds a new fragment around this activity and the drawer, then adds it
        // to main_content in the pending transaction. This fragment and the forum fragment receive
        // only shopId as arguments.
        ordersCentreFragment = new OrdersCentreFragment(this);
        Bundle bundle = new Bundle();
        bundle.putLong("shopId", this.shopId);
        ordersCentreFragment.setArguments(bundle);
        ordersCentreFragment.setDragLayout(dragLayout);
        fragmentTransaction.add(ResourceUtils.getIdResource(getApplicationContext(), "main_content"), ordersCentreFragment);
    }

    //更多设置
    private void showMoreSettingFragment() {
        moreSettingFragment = new MoreSettingFragment(this);
        moreSettingFragment.setDragLayout(dragLayout);
        fragmentTransaction.add(ResourceUtils.getIdResource(getApplicationContext(), "main_content"), moreSettingFragment);
        // Arguments are set after add but before the commit in switchFragment. The settings
        // fragment receives the complete launch extras, not just shopId.
        if (intentExtras != null) {
            moreSettingFragment.setArguments(intentExtras);
        }
    }

    //商户论坛
    private void showMerchantsBbsFragment() {
        merchantsBbsFragment = new MerchantsBBSFragment(this);
        Bundle bundle = new Bundle();
        bundle.putLong("shopId", this.shopId);
        merchantsBbsFragment.setArguments(bundle);
        merchantsBbsFragment.setDragLayout(dragLayout);
        fragmentTransaction.add(ResourceUtils.getIdResource(getApplicationContext(), "main_content"), merchantsBbsFragment);
    }


    //重置菜单
    private void resetMenuSelection() {
        // The null checks let this run even before initViews has found the rows.
        if (shopDetailLayout != null)
            shopDetailLayout.setSelected(false);
        if (ordersCentreLayout != null)
            ordersCentreLayout.setSelected(false);
        if (workStationLayout != null)
            workStationLayout.setSelected(false);
        if (materialPurchaseLayout != null)
            materialPurchaseLayout.setSelected(false);
        if (sellerUnionLayout != null)
            sellerUnionLayout.setSelected(false);
        if (merchantsBbsLayout != null)
            merchantsBbsLayout.setSelected(false);
        if (msgCentreLayout != null)
            msgCentreLayout.setSelected(false);
    }

    private void loadShopFromDb() {
        // Matches cached rows whose shopId equals this screen's id, passed as a string, and uses
        // only the first match. With no match, shop keeps its previous value, which on a first
        // offline start is null.
        List<ShopBean> bakList = (List<ShopBean>) DbHelper.query(this, ShopBean.class, new String[]{"shopId"}, new String[]{(shopId + "")});
        if (bakList.size() > 0) {
            this.shop = bakList.get(0);
        }
    }

    private void refreshShopInfo() {
        if (shop != null) {
            shopManager.loadLogo(MainActivity.this, shop);
            this.shopNameView.setText(shop.getShopName());
            String[] shopStates = this.appContext.getResources().getStringArray(R.array.shop_status);
            String shopState = shopStates[shop.getShopStatus()];
            this.shopStatusView.setText(shopState);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only an intent whose extras carry a true jush flag resets the screen to the orders
        // fragment; any other new intent changes nothing. getIntent and intentExtras keep the
        // original launch data because setIntent is not called.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.getBoolean("jush")) {
                resetMenuSelection();
                switchFragment(0);
                ordersCentreLayout.setSelected(true);
            }
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // loadLogo is given this activity, which implements BitmapListener, and the loaded logo
        // arrives here.
        userPhotoView.setImageBitmap(bitmap);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.log(TAG, "____MainActivity____onResume_______");
        // Fetches the shop again every time the screen returns to the foreground.
        loadShop();
    }

    public void saveShop(ShopBean shop) {
        // Both the lookup and the update are keyed on this activity's shopId, not on fields of the
        // shop argument. An existing row is updated, otherwise the shop is inserted. If the query
        // returns null, nothing is written.
        List<ShopBean> shopBeenList = DbHelper.query(this, ShopBean.class, new String[]{"shopId"}, new String[]{(shopId + "")});
        if (shopBeenList != null) {
            if (shopBeenList.size() > 0) {
                LogUtil.log(TAG, "_________update________" + shop.getShopStatus());
                DbHelper.update(this, ShopBean.class, shop, new String[]{"shopId"}, new String[]{(shopId + "")});
            } else {
                LogUtil.log(TAG, "_________insert________");
                DbHelper.insert(this, ShopBean.class, shop);
            }
        }

    }

    @Override
    public void onFlagChanged(boolean flag) {

    }

    @Override
    public void onLoadFinished(boolean flag) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed(){
        LogUtil.log(TAG, "onBackPressed  ============");
        long currentBackPressTime = System.currentTimeMillis();
        // Example: with the last press at 0, a press at 10000 ms shows the hint and records 10000.
        // A press at 11500 comes 1500 ms later, which is not over 2000, so the app finishes. A gap
        // of exactly 2000 ms also exits.
        if(currentBackPressTime-lastBackPressTime>2000){
            lastBackPressTime = currentBackPressTime;
            ToastUtils.show(this, "再按一次退出程序，退出后您将听不到新订单提示。");
        }else{
            finish();
            // System.exit ends the whole process after finish, not just this activity.
            System.exit(0);
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        // Clearing every row first leaves only the tapped row highlighted afterwards.
        resetMenuSelection();
        switch (v.getId()) {
            case R.id.rl_shop_detail: //商家信息
                // The shop detail row opens the settings fragment at position 1.
                switchFragment(1);
                shopDetailLayout.setSelected(true);
                break;
            case R.id.rl_orders_centre:  //当日排程
                switchFragment(0);
                ordersCentreLayout.setSelected(true);
                break;
            // This row and the next three only change the highlight; the content area keeps
            // whatever fragment was showing.
            case R.id.rl_work_station:  //和小二聊天
                workStationLayout.setSelected(true);
                break;
            case R.id.rl_material_purchase: //采购平台
                materialPurchaseLayout.setSelected(true);
                break;
            case R.id.rl_sller_union: //品牌工会
                sellerUnionLayout.setSelected(true);
                break;
            case R.id.rl_merchants_bbs: //商户论坛
                switchFragment(5);
                merchantsBbsLayout.setSelected(true);
                break;
            case R.id.rl_msg_centra: //消息中心
                msgCentreLayout.setSelected(true);
                break;

            default:
                break;
        }
    }

}
