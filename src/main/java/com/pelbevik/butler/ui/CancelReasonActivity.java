/*
 * Collects a reason for cancelling an order and sends it. The order code and shop id come from the
 * launch extras. submitReason checks the network, shows a progress dialog, and calls
 * ShopApi.cancelSelfOrder with the text response handler. showResultAndFinish turns that same
 * dialog into a result and starts a delay task on a new thread. handler takes messages such as -1
 * for no network.
 */
package com.pelbevik.butler.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelbevik.butler.R;
import com.pelbevik.butler.dao.ShopApi;
import com.pelbevik.butler.util.LogUtil;
import com.pelbevik.butler.util.NetworkUtils;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ViewUtils;

/**
 * 取消订单原因
 *
 */
public class CancelReasonActivity extends ZlineBaseActivity {
	static final String logTag = CancelReasonActivity.class.getSimpleName();

	private ShopApi operatorManager;
	private View decorView;
	/**
	 * A boxed Long that stays null when the activity starts without extras. openActivity and
	 * submitReason unbox it, so a shopId extra is required.
	 */
	private Long shopId;
	private String orderCode;
	EditText reasonEditText;
	private Button submitButton;
	// 进度
	SweetAlertDialog progressDialog;
	int progressMessageId;

	/**
	 * 消息提示在UI线程里执行
	 */
	Handler handler = new CancelReasonHandler(this);

	/**
	 * Text回调
	 */
	private AsyncHttpResponseHandler responseHandler = new CancelReasonTextHandler(this);

	/**
	 * 显示进度
	 */
	private void showProgress(int messageId) {
		// 5: 进度类型
		progressDialog = new SweetAlertDialog(CancelReasonActivity.this, SweetAlertDialog.PROGRESS_TYPE);
		String messageStr = getResources().getString(messageId);
		// showCancelButton(false) keeps the progress dialog from being dismissed while the request runs.
		progressDialog.setTitleText(messageStr).showCancelButton(false).show();
	}

	/**
	 * 显示结果并且退出
	 * 
	 * @param messageId
	 * @param type
	 */
	void showResultAndFinish(int messageId, int type) {
		String messageStr = getResources().getString(messageId);
		// With no progress dialog (no request was sent), nothing is shown and the delay task is
		// not started.
		if (progressDialog != null) {
			progressDialog.setTitleText(messageStr);
			progressDialog.changeAlertType(type);
			new Thread(new CancelReasonDelayTask(this)).start();
		}
	}
	
	/**
	 * 打开选项
	 */
	void openActivity(ComponentName componentName, Boolean flag) {
		Intent intent = new Intent();
		intent.setComponent(componentName);
		// When true, a running instance of the target is brought forward with the activities above
		// it closed, instead of a new copy being stacked.
		if (flag) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		Bundle b = new Bundle();
		b.putLong("shopId", shopId);
		intent.putExtras(b);
		startActivity(intent);
		// 进入动画
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
	/**
	 * 提交原因
	 * @param reason
	 */
	void submitReason(String reason) {
		// The operator id is looked up before the network check, so the lookup happens even when
		// no request is sent.
		long operatorId = operatorManager.getOperatorId(shopId);
		// 检测网络
		boolean connected = checkNetwork();
		if (connected) {
			progressMessageId = ResourceUtils.getStringId(CancelReasonActivity.this, "updateing");
			showProgress(progressMessageId);
			operatorManager.cancelSelfOrder(shopId, operatorId, orderCode, reason, 8, responseHandler);
		}
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews() {
		decorView = getWindow().getDecorView();
		initHeader(decorView, ResourceUtils.getStringId(getApplicationContext(), "cancel_reason"));
		reasonEditText = (EditText) ViewUtils.findView(decorView, ResourceUtils.getIdResource(appContext, "cancel_reason_et"));
		submitButton = (Button) ViewUtils.findView(decorView, ResourceUtils.getIdResource(appContext, "submit"));
		submitButton.setOnClickListener(new CancelReasonSubmitListener(this));
	}

	/**
	 * 检查网络是否有效
	 * 
	 * @return TRUE网络OK
	 */
	private boolean checkNetwork() {
		boolean connected = NetworkUtils.isNetworkAvailable(getApplicationContext());
		if (!connected) {
			// Posts -1 to handler rather than reacting here; the caller then sends no request.
			handler.sendEmptyMessage(-1);
			return false;
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(appContext, "activity_cancel_order_reason"));
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			orderCode = bundle.getString("orderCode");
			shopId = bundle.getLong("shopId");
			LogUtil.log(logTag, "____onCreate___________" + orderCode + "_________shop_________" + shopId);
		}
		operatorManager = ShopApi.getInstance(appContext);
		initViews();
		// The network is checked at creation as well as on submit, so -1 may be posted before
		// anything is entered.
		checkNetwork();
	}
}
