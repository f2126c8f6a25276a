/*
 * Lets the shop edit one of two delivery prices, chosen by the "flag" extra: 4 edits the
 * start-delivery price and 5 the delivery fee. onCreate reads the flag and shopId, initViews sets
 * the matching title, hint and explanation, and loadPrice requests the current delivery settings
 * with responseHandler. onPriceLoaded stores the parsed PriceRecord in priceInfo, which savePrice
 * needs. savePrice takes the edited price from the input and the other price, the delivery state
 * and the range from priceInfo, then saves all of them with priceResponseHandler. Network and
 * validation problems become numbered messages for PriceSettingHandler.
 */
package com.pelbevik.butler.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelbevik.butler.R;
import com.pelbevik.butler.dao.ShopApi;
import com.pelbevik.butler.entity.PriceRecord;
import com.pelbevik.butler.parser.OrderParser;
import com.pelbevik.butler.util.NetworkUtils;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.StringUtil;
import com.pelbevik.butler.util.ToastUtils;
import com.pelbevik.butler.util.ViewUtils;

import org.json.JSONObject;

/**
 * 价格设置界面中的逻辑处理
 */
public class PriceSettingActivity extends ZlineBaseActivity implements View.OnClickListener {

	static final String logTag = PriceSettingActivity.class.getSimpleName();
	// 输入价格的输入框
	private EditText priceInput;
	// flag来标识是价格界面中的哪一个选项被点击了
	private int mode;
	// 当前设置的价格信息记录
	private PriceRecord priceInfo;
	// 店铺ID
	private long shopId;
	// 和设置价格相关的一系列网络请求的接口
	private ShopApi priceApi;
	Handler handler = new PriceSettingHandler(this);
	/**
	 * responseHandler is used only to load the current settings, and priceResponseHandler only to
	 * save them.
	 */
	private AsyncHttpResponseHandler responseHandler = new PriceSettingJsonResponseHandler(
			this);

	private AsyncHttpResponseHandler priceResponseHandler = new PriceSettingTextResponseHandler(
			this);

	// 根据不同的flag值标识该内容来标识输入价格的提示文字
	private TextView tipView;
	// 价格设置界面的容器
	RelativeLayout priceLayout;
	// 加载时的界面元素
	RelativeLayout loadingLayout;
	// 错误显示界面
	RelativeLayout errorLayout;
	// 对应于错误界面中的图片展示
	ImageView errorImage;
	// 内容为空时展示的界面元素
	FrameLayout emptyLayout;
	// 弹出框
	SweetAlertDialog pDialog;

	private void showLoadingDialog(int msg) {
		pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		String msgstr = getResources().getString(msg);
		pDialog.setTitleText(msgstr).showCancelButton(false).show();
	}

	/**
	 * Reuses the dialog created by showLoadingDialog, switching its type and title, then starts
	 * PriceSettingDelayTask on a new thread; nothing happens while pDialog is null.
	 */
	void showProgressDialog(int msg, int alertType) {
		String msgstr = getResources().getString(msg);
		if (pDialog != null) {
			pDialog.setTitleText(msgstr);
			pDialog.changeAlertType(alertType);
			new Thread(new PriceSettingDelayTask(this)).start();
		}
	}

	/**
	 * 跳转到指定界面
	 * 
	 * @param component
	 */
	void openActivity(ComponentName component) {
		// Forwards shopId so the next screen works on the same shop, with a slide-in-from-right
		// transition.
		Intent intent = new Intent();
		intent.setComponent(component);
		// 设置跳转过程中需要携带的参数
		Bundle bundle = new Bundle();
		bundle.putLong("shopId", shopId);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	/**
	 * 解析返回的信息
	 * 
	 * @param job
	 */
	void onPriceLoaded(JSONObject job) {
		// priceInfo stays null until this runs, and savePrice sends nothing while it is null;
		// message 0 then goes to the handler.
		priceInfo = OrderParser.parsePriceRecord(job);
		handler.sendEmptyMessage(0);
	}

	/**
	 * 初始化参数
	 */
	private void initViews() {
		View v = getWindow().getDecorView();
		int titleId = 0, hintId = 0, tipId = 0;
		priceInput = (EditText) ViewUtils.findView(v,
				ResourceUtils.getIdResource(appContext, "price_setting_et"));
		// 价格说明文字
		tipView = (TextView) ViewUtils.findView(v, ResourceUtils.getIdResource(
				appContext, "price_setting_expain_tv"));
		// Only modes 4 and 5 set a hint and an explanation. Any other mode, including the default
		// 0 when the extra is absent, leaves titleId at 0 for initHeader.
		switch (mode) {
		case 4: // 起送价
			titleId = ResourceUtils.getStringId(appContext, "self_start_delivery_price");
			hintId = ResourceUtils.getStringId(appContext, "start_delivery_price_hint");
			tipId = ResourceUtils.getStringId(appContext, "start_delivery_price_explain");

			priceInput.setHint(hintId);
			tipView.setText(tipId);
			break;
		case 5: // 配送费
			titleId = ResourceUtils.getStringId(appContext, "delivery_price");
			hintId = ResourceUtils.getStringId(appContext, "delivery_cost_hint");
			tipId = ResourceUtils.getStringId(appContext, "delivery_cost_explain");

			priceInput.setHint(hintId);
			tipView.setText(tipId);
			break;
		}

		initHeader(v, titleId);
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(this);
		priceLayout = (RelativeLayout) ViewUtils.findView(v,
				ResourceUtils.getIdResource(appContext, "price_rl"));
		emptyLayout = (FrameLayout) ViewUtils.findView(v,
				ResourceUtils.getIdResource(appContext, "empty"));

		loadingLayout = (RelativeLayout) ViewUtils.findView(v,
				ResourceUtils.getIdResource(appContext, "loading_rl"));

		errorLayout = (RelativeLayout) ViewUtils.findView(v,
				ResourceUtils.getIdResource(appContext, "erro_rl"));

		errorImage = (ImageView) ViewUtils.findView(v,
				ResourceUtils.getIdResource(appContext, "erro_iv"));
		// Tapping the error view reaches onClick, which calls loadPrice again.
		errorLayout.setOnClickListener(this);
	}

	private void loadPrice() {
		// 内容隐藏、loading显示
		priceLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		// 检测网络
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			errorLayout.setVisibility(View.VISIBLE);
			errorImage.setImageResource(R.drawable.no_network);
			loadingLayout.setVisibility(View.GONE);
		} else {// 有网络的情况下请求价格信息
			// The reply goes to responseHandler; this method does not show the price content
			// again.
			priceApi.getDeliveryMethod(shopId, responseHandler);
		}
	}

	/**
	 * 完成保存价格操作
	 */
	private void savePrice() {
		float basicPrice;
		float extraPrice;
		int deliveryState;
		int deliveryRange;
		// An empty input only shows the illegal-amount toast, and no request is sent.
		if (StringUtil.isEmpty(priceInput.getText().toString())) {
			ToastUtils.show(PriceSettingActivity.this, ResourceUtils.getStringId(
					appContext, "illegal_money"));
		} else {
			// Without a loaded record nothing is saved and no message is posted, because the other
			// price, the state and the range come from it.
			if (priceInfo != null) {
				deliveryState = priceInfo.getDeliveryState();
				deliveryRange = priceInfo.getDeliveryRange();

				// 根据界面选择,取出需要提交的价格
				if (mode == 4) {
					String priceStr = priceInput.getText().toString();
					extraPrice = priceInfo.getDeliveryPrice();
					basicPrice = Float.parseFloat(priceStr);
					if (basicPrice > 100) {
						handler.sendEmptyMessage(3);
						return;
					}
				} else if (mode == 5) {
					// Mode 5 sends the input as the delivery fee and keeps the stored start price,
					// with no upper limit.
					basicPrice = priceInfo.getStartPrice();
					extraPrice = Float.parseFloat(priceInput.getText().toString());
				} else {
					// Any other mode sends both prices as zero.
					basicPrice = 0;
					extraPrice = 0;
				}

				// 点击完成按钮，把数据提交到服务器
				if (checkNetwork()) {
					// Delivery state and range go back unchanged from priceInfo, so only the
					// edited price differs from the loaded record.
					priceApi.saveDeliveryMethod(shopId, deliveryState, basicPrice, deliveryRange,
							extraPrice, priceResponseHandler);
					// The dialog is created after the request is queued and only when the network
					// check passed.
					showLoadingDialog(ResourceUtils.getStringId(this, "updateing"));
				}
			}
		}
	}

	/**
	 * 检查是否能够连接到网络
	 * 
	 * @return
	 */
	private boolean checkNetwork() {
		boolean ret = true;
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			// On this screen a missing network is reported as message -2.
			handler.sendEmptyMessage(-2);
			ret = false;
		}
		return ret;
	}

	@Override
	public void onClick(View v) {
		// The header's right text saves the price, and the error view reloads it.
		switch (v.getId()) {
		case R.id.tv_common_header_right:
			savePrice();
			break;
		case R.id.erro_rl:// 连接失败，点击重新连接
			loadPrice();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceUtils.getLayoutId(appContext, "activity_price_setting"));
		// 获取价格界面的标识值
		mode = getIntent().getIntExtra("flag", 0);
		shopId = getIntent().getExtras().getLong("shopId");
		priceApi = ShopApi.getInstance(appContext);
		initViews();
		loadPrice();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
