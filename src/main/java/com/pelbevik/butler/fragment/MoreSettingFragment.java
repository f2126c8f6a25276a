/*
 * Shows the "more" settings screen: the shop's logo, name and status, plus rows that open other
 * screens, a version check and a logout button. The shop is loaded each time the fragment is
 * created and again on every resume. When the device is offline, it is read from the local
 * database. When online, ShopApi fetches it and the response handler returns it through showShop,
 * which saves it locally. The logo arrives through onBitmapLoaded. The shop field stays null until
 * one of these loads succeeds, and the row clicks pass whatever it holds to the screens they open.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.update.UmengUpdateAgent;
import com.pelbevik.butler.R;
import com.pelbevik.butler.dao.ShopApi;
import com.pelbevik.butler.entity.ShopBean;
import com.pelbevik.butler.listener.BitmapListener;
import com.pelbevik.butler.parser.OrderParser;
import com.pelbevik.butler.printer.OrderPrinter;
import com.pelbevik.butler.ui.AboutUsActivity;
import com.pelbevik.butler.ui.AccountManagerActivity;
import com.pelbevik.butler.ui.LoginActivity;
import com.pelbevik.butler.ui.NewMsgHintActivity;
import com.pelbevik.butler.ui.NewPrintActivity;
import com.pelbevik.butler.ui.OpinionFeedbackActivity;
import com.pelbevik.butler.ui.StoreDetailActivity;
import com.pelbevik.butler.util.AppInfo;
import com.pelbevik.butler.util.DbHelper;
import com.pelbevik.butler.util.LogUtil;
import com.pelbevik.butler.util.NetworkUtils;
import com.pelbevik.butler.util.PrefsHelper;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ViewUtils;
import com.pelbevik.butler.view.LogoutDialog;
import com.pelbevik.butler.view.animation.DialogAnimation;
import com.pelbevik.butler.view.draglayout.DragLayout;

import java.util.List;

import org.json.JSONObject;

public class MoreSettingFragment extends Fragment implements View.OnClickListener, BitmapListener {

	private static final String TAG = MoreSettingFragment.class.getSimpleName();

	private View rootView;


	private ImageView leftIcon;

	private TextView titleText;

	private RelativeLayout topLayout;

	private ImageView userPhoto;

	private TextView shopNameText;

	private TextView shopStatusText;

	private RelativeLayout accountManagerLayout;

	private RelativeLayout newMsgHintLayout;

	private RelativeLayout printSettingLayout;

	private RelativeLayout opinionFeedbackLayout;

	private RelativeLayout aboutUsLayout;

	private RelativeLayout versionInfoLayout;

	private TextView versionText;

	private Button exitButton;

	private DragLayout dragLayout;

	Context context;

	/**
	 * Null until a load succeeds; openActivityWithShop then sends no shopId.
	 */
	private ShopBean shop;
	
	private long shopId;

	private ShopApi shopManager;

	Handler handler = new MoreSettingHandler(this);

	/**
	 * Used only in initViews, to decide whether the print-setting row is shown.
	 */
	private OrderPrinter printChecker;

	private AsyncHttpResponseHandler responseHandler = new MoreSettingShopHandler(this);

	public MoreSettingFragment() {
	}

	public MoreSettingFragment(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	private void openActivity(ComponentName component) {
		Intent intent = new Intent();
		intent.setComponent(component);
		this.startActivity(intent);
		this.getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	private void openActivityWithShop(ComponentName component, ShopBean shop) {
		Intent intent = new Intent();
		intent.setComponent(component);
		Bundle mBundle = new Bundle();
		// With no shop loaded yet, the started activity gets an empty bundle with no shopId.
		if (shop != null) {
			mBundle.putLong("shopId", shop.getShopId());
		}
		intent.putExtras(mBundle);
		this.startActivity(intent);
		this.getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
	/**
	 * 跳转，并且清空控制栈，登录
	 */
	private void openActivityClearTop(ComponentName component, Boolean clearTop) {
		Intent intent = new Intent();
		intent.setComponent(component);
		if(clearTop){
			// CLEAR_TOP closes any activities above an existing instance of the target in this
			// task, instead of stacking a new one on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		this.startActivity(intent);
		this.getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	

	void showShop(JSONObject response) {
		shop = OrderParser.parseShop(response);
		// The shop is saved before it is shown, so a later offline load can read it back from the
		// database.
		saveShop(shop);
		shopManager.loadLogo(this, shop);
		shopNameText.setText(shop.getShopName());
		String[] shopStatus = context.getResources().getStringArray(R.array.shop_status);
		// The shop status number is used directly as an index into the shop_status string array,
		// so it must lie within that array's length.
		String status = shopStatus[shop.getShopStatus()];
		shopStatusText.setText(status);
	}

	private void initViews() {
		leftIcon = (ImageView) ViewUtils.findView(rootView, ResourceUtils.getIdResource(context, "iv_common_header_left"));
		Bitmap icon = BitmapFactory.decodeResource(this.getResources(), ResourceUtils.getDrawableId(context, "chouti_btn"));
		leftIcon.setImageBitmap(icon);
		leftIcon.setOnClickListener(this);
		titleText = (TextView) ViewUtils.findView(rootView, ResourceUtils.getIdResource(context, "tv_common_header_title"));
		titleText.setText(ResourceUtils.getStringId(context, "more"));
		topLayout = (RelativeLayout) ViewUtils.findView(rootView, ResourceUtils.getIdResource(context, "rl_more_setting_top"));
		userPhoto = (ImageView) ViewUtils.findView(rootView, ResourceUtils.getIdResource(context, "iv_more_setting_user_photo"));
		shopNameText = (TextView) ViewUtils.findView(rootView, ResourceUtils.getIdResource(context, "tv_more_setting_shop_name"));
		shopStatusText = (TextView) ViewUtils.findView(rootView, ResourceUtils.getIdResource(context, "tv_more_setting_shop_status"));
		topLayout.setOnClickListener(this);
		
		accountManagerLayout = (RelativeLayout) ViewUtils.findView(rootView, ResourceUtils.getIdResource(context, "rl_account_manager"));
		accountManagerLayout.setOnClickListener(this);

		newMsgHintLayout = (RelativeLayout) ViewUtils.findView(rootView, ResourceUtils.getIdResource(context, "rl_new_msg_hint"));
		newMsgHintLayout.setOnClickListener(this);

		printSettingLayout = (RelativeLayout) ViewUtils.findView(rootView, ResourceUtils.getIdResource(context, "rl_print_setting"));
		printSettingLayout.setOnClickListener(this);
		printChecker = new OrderPrinter();
		// On a device where isDevice() is true, the print-setting row is hidden.
		if (printChecker.isDevice()) {
			printSettingLayout.setVisibility(View.GONE);
		}

		opinionFeedbackLayout = (RelativeLayout) ViewUtils.findView(rootView, ResourceUtils.getIdResource(context, "rl_opinion_feedback"));
		opinionFeedbackLayout.setOnClickListener(this);

		aboutUsLayout = (RelativeLayout) ViewUtils.findView(rootView, ResourceUtils.getIdResource(context, "rl_about_us"));
		aboutUsLayout.setOnClickListener(this);

		versionInfoLayout = (RelativeLayout) ViewUtils.findView(rootView, ResourceUtils.getIdResource(context, "rl_version_info"));
		versionText = (TextView) ViewUtils.findView(rootView, ResourceUtils.getIdResource(context, "tv_version_info_show"));
		versionText.setText(AppInfo.getVersionName(context));
		versionInfoLayout.setOnClickListener(this);

		exitButton = (Button) ViewUtils.findView(rootView, ResourceUtils.getIdResource(context, "btn_exit"));
		exitButton.setOnClickListener(this);

	}

	/**
	 * 无网络时使用数据库中的数据，否则走网络。
	 */
	private void loadShop() {
		// shopManager is created here, the first place it is needed, so showShop and showLocalShop
		// depend on loadShop having run.
		shopManager = ShopApi.getInstance(context);
		if (!NetworkUtils.isNetworkAvailable(context)) {
			// Offline, this sends handler message 1 and then shows the last saved copy of the
			// shop.
			handler.sendEmptyMessage(1);
			loadShopFromDb();
			showLocalShop();
		} else {
			shopManager.getShopById(shopId, responseHandler);
		}
	}

	private void loadShopFromDb() {
		String[] keys = { "shopId" };
		String[] values = { shopId + "" };
		List<ShopBean> result = DbHelper.query(context, ShopBean.class, keys, values);
		// Takes the first row with a matching shopId. With no rows, shop keeps any value from an
		// earlier load.
		if (result.size() > 0) {
			shop = result.get(0);
		}
	}

	private void showLocalShop() {
		if (shop != null) {
			shopManager.loadLogo(this, shop);
			shopNameText.setText(shop.getShopName());
			String[] shopStatus = context.getResources().getStringArray(R.array.shop_status);
			String status = shopStatus[shop.getShopStatus()];
			shopStatusText.setText(status);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(ResourceUtils.getLayoutId(context, "fragment_more_setting"), container, false);
		Bundle bundle = this.getArguments();
		// The arguments are not checked and must carry shopId.
		shopId = bundle.getLong("shopId");
		initViews();
		// onResume calls loadShop again, so the first display triggers two loads.
		loadShop();
		return rootView;
	}

	public void saveShop(ShopBean bean) {
		// update or save
		String[] keys = { "shopId" };
		// The match uses this fragment's shopId, not the bean's, so the saved row is the one for
		// the shop shown here.
		String[] values = { shopId + "" };
		List<ShopBean> result = DbHelper.query(context, ShopBean.class, keys, values);
		// A null query result saves nothing. One or more rows are updated in place, and none leads
		// to an insert.
		if (result != null) {
			if (result.size() > 0) {
				LogUtil.d(TAG, "_________update________");
				DbHelper.update(context, ShopBean.class, bean, keys, values);
			} else {
				LogUtil.d(TAG, "_________insert________");
				DbHelper.insert(context, ShopBean.class, bean);
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.d(TAG, "______MoreSettingFragment_________onResume______");
		/**
		 * 重新加载店铺信息
		 */
		loadShop();
	}

	public void setDragLayout(DragLayout dragLayout) {
		this.dragLayout = dragLayout;
	}

	/**
	 * 检查更新
	 */
	final void checkUpdate() {

		// Resets the update agent's options, starts a check, then turns off delta updates and
		// registers this fragment's update and dialog listeners.
		UmengUpdateAgent.setDefault();
		UmengUpdateAgent.update(context);
		UmengUpdateAgent.setDeltaUpdate(false);
		UmengUpdateAgent.setUpdateListener(new MoreSettingUpdateListener(this));
		UmengUpdateAgent.setDialogListener(new MoreSettingDialogListener(this));
	}

	@Override
	public void onClick(View v) {
		// These R.id values are the same ids that initViews resolved by name and gave this click
		// listener. Any other view is ignored.
		switch (v.getId()) {
		case R.id.iv_common_header_left:
			dragLayout.open();
			break;
		case R.id.rl_more_setting_top:
			/**
			 * 跳转到门店信息，传递店铺id
			 */
			openActivityWithShop(new ComponentName(context, StoreDetailActivity.class), shop);
			break;
		case R.id.rl_account_manager:
			/**
			 * 如果当前没有数据，那么需要跳转么？加载数据需要时间，如果此时点击，也是无法进入账号管理的么,根本拿不到shopBean的数据情况。
			 */
			openActivityWithShop(new ComponentName(context, AccountManagerActivity.class), shop);
			break;
		case R.id.rl_new_msg_hint:
			openActivity(new ComponentName(context, NewMsgHintActivity.class));
			break;
		case R.id.rl_print_setting:
			openActivity(new ComponentName(context, NewPrintActivity.class));
			break;
		case R.id.rl_opinion_feedback:
			openActivityWithShop(new ComponentName(context, OpinionFeedbackActivity.class), shop);
			break;
		case R.id.rl_about_us:
			openActivity(new ComponentName(context, AboutUsActivity.class));
			break;
		case R.id.rl_version_info:
			checkUpdate();
			break;
		case R.id.btn_exit:
			showLogoutDialog();
			break;
		default:
			break;
		}

	}

	/**
	 * 显示退出确认对话框
	 */
	private void showLogoutDialog() {
		LogoutDialog dialog = LogoutDialog.create(context);
		// The dialog cannot be closed by touching outside it. Both listeners get the dialog so
		// they can close it themselves.
		dialog.setAnimation(DialogAnimation.RotateBottom).setTouchOutsideCancelable(false)
				.setCancelListener(new DismissDialogClickListener(this, dialog))
				.setOkListener(new LogoutClickListener(this, dialog)).show();
	}
	
	public void logout() {
		// 移除accessToken 和 password
		PrefsHelper.putString(context, "accessToken", "");
		PrefsHelper.putString(context, "operatorPassword", "");
		PrefsHelper.putLong(context, "shopId", -100l);
		// Login is opened with CLEAR_TOP, and the current activity is finished after it, so back
		// does not return to this screen.
		openActivityClearTop(new ComponentName(context, LoginActivity.class),true);
		// 调用Activit的方法
		this.getActivity().finish();
	}

	@Override
	public void onLoadFinished(boolean success) {
		
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		// Called back by ShopApi.loadLogo, which showShop and showLocalShop start.
		userPhoto.setImageBitmap(bitmap);
	}
	
	
	

}
