/*
 * Rebinds the shop operator's account to a new phone number in two requests that share one
 * responseHandler. requestAuthCode asks for a verification code for the typed number and sets
 * submitStep to 1. submitRebind sends the operator id, the number and the code and sets submitStep
 * to 2. On code 100, dispatchResult starts a 60-second countdown on the send button, driven by a
 * Timer calling tickCountdown through ReBindPhoneCountdownTask. On code 100, handleResult stores
 * the new number in the local Operator record and opens the account manager screen. Other codes
 * become numbered messages for ReBindPhoneHandler, and onDestroy stops any running countdown.
 */
package com.pelbevik.butler.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelbevik.butler.R;
import com.pelbevik.butler.dao.ShopApi;
import com.pelbevik.butler.entity.Operator;
import com.pelbevik.butler.listener.ToggleListener;
import com.pelbevik.butler.util.DbHelper;
import com.pelbevik.butler.util.DeviceInfo;
import com.pelbevik.butler.util.LogUtil;
import com.pelbevik.butler.util.NetworkUtils;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ViewUtils;
import com.pelbevik.butler.view.ClearEditText;
import com.pelbevik.butler.view.InputMethodRelativeLayout;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 重新绑定手机界面的逻辑功能
 * 
 * 
 */
public class ReBindPhoneActivity extends ZlineBaseActivity implements View.OnClickListener , ToggleListener{
	String logTag = ReBindPhoneActivity.class.getSimpleName();
	// 区别申请验证码请求和校验验证码请求
	int resultCode, submitStep;
	// 输入手机号码的文本框
	private ClearEditText phoneInput;
	// 输入验证码的文本框
	private EditText codeInput;
	// 分别为获取验证码的按钮和下一步按钮
	private Button sendButton, nextButton;
	private TextView oldPhoneTip;
	// 用户输入的手机号码
	private String phoneNumber;
	// 得到用户输入的验证码
	private String authCode;
	// 店铺ID
	private long shopId;
	// 原绑定的手机号码
	private String mobileNumber;
	private InputMethodRelativeLayout imrl;
	// 服务器交互时的接口
	private ShopApi operatorApi;
	private Operator operator;
	SweetAlertDialog pDialog;
	// 主线程的Handler
	Handler handler = new ReBindPhoneHandler(this);
	// 服务器端结果的接收Handler
	private AsyncHttpResponseHandler responseHandler = new ReBindPhoneHttpHandler(this);
	// 获取验证码按钮上显示的文字
	private String finishedText, waitSuffix;
	// 倒计时的剩余时间和总时间
	private long countdownMillis, countdownTotal = 60000;
	// 倒计时任务的执行和控制
	private Timer countdownTimer;
	/**
	 * A new task is created in every startCountdown call, because a cancelled TimerTask cannot be
	 * scheduled again; stopCountdown cancels and clears both the task and the timer.
	 */
	private TimerTask countdownTask;
	// 标识时候在倒计时的过程当中
	boolean counting = false;

	private int keyboardHeight;

	/**
	 * 初始化页面元素
	 */
	private void initViews() {

		// The density is cast to int before it is multiplied, so a density of 3.0 gives 150 pixels
		// for onToggled.
		keyboardHeight = (int) DeviceInfo.getScreenDensity(getApplicationContext()) * 50;

		View v = getWindow().getDecorView();
		int titleId = ResourceUtils.getStringId(getApplicationContext(),
				"validate_mobile_number");
		initHeader(v, titleId);

		sendButton = (Button) ViewUtils.findView(v, ResourceUtils.getIdResource(
				appContext, "btn_register_phone_auth_code"));
		phoneInput = (ClearEditText) ViewUtils.findView(v, ResourceUtils.getIdResource(
				appContext, "ce_register_phone_number"));
		oldPhoneTip = (TextView) ViewUtils.findView(v, ResourceUtils.getIdResource(
				appContext, "tv_rebind_mobile_number_hint"));
		String content = this.getResources().getString(
				ResourceUtils.getStringId(appContext, "rebind_mobile_number_hint"));
		// mobileNumber is read in onCreate before initViews, so the tip shows the old number after
		// a colon.
		content = content + ":" + mobileNumber;
		oldPhoneTip.setText(content);
		oldPhoneTip.setVisibility(View.VISIBLE);
		codeInput = (EditText) ViewUtils.findView(v, ResourceUtils.getIdResource(
				appContext, "et_register_phone_auth_code"));
		sendButton.setOnClickListener(this);
		nextButton = (Button) ViewUtils.findView(v, ResourceUtils.getIdResource(
				appContext, "btn_register_phone_next"));
		nextButton.setOnClickListener(this);

		imrl = (InputMethodRelativeLayout) ViewUtils.findView(v,
				ResourceUtils.getIdResource(getApplicationContext(), "imrl"));
		imrl.setOnSizeChangedListenner(this);
		phoneInput.addTextChangedListener(new ReBindPhoneTextWatcher(this));
	}

	/**
	 * 处理和服务器端交互后的结果
	 * 
	 * @param what
	 */
	void dispatchResult(int what) {
		// Code 100 starts the countdown, shows the full 60 seconds at once and schedules a tick
		// every 1000 ms with no first delay. Codes 1, 2 and 5 post messages 1, 2 and 3, and other
		// codes do nothing.
		switch (what) {
		case 100:
			// 启动倒计时
			startCountdown();
			sendButton.setText(countdownMillis / 1000 + waitSuffix);
			countdownTimer.schedule(countdownTask, 0, 1000);
			break;
		case 1:
			handler.sendEmptyMessage(1);
			break;
		case 2:
			handler.sendEmptyMessage(2);
			break;
		case 5:
			handler.sendEmptyMessage(3);
			break;
		}
	}

	void showProgressDialog(int msg, int alertType) {
		String msgstr = getResources().getString(msg);
		if (pDialog != null) {
			pDialog.setTitleText(msgstr);
			pDialog.changeAlertType(alertType);
			new Thread(new ReBindPhoneDelayTask(this)).start();
		}
	}

	/**
	 * 跳转到指定界面
	 */
	private void openActivity(ComponentName pClass) {
		Intent intent = new Intent();
		intent.setComponent(pClass);
		// 跳转过程中携带的参数
		Bundle bundle = new Bundle();
		bundle.putLong("shopId", shopId);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	final void dismissDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
		}
	}

	void handleResult(int what) {
		// The dialog is dismissed for every code. On 100, the operator found in submitRebind, if
		// any, gets the trimmed new number and is stored before the account manager screen opens
		// with shopId. Codes 1 and 2 post 4 and 5; 300 and 400 post 2 and 3.
		dismissDialog();
		switch (what) {
		case 100:
			// 新手机号码关联到原手机号码关联的帐号
			if (operator != null) {
				operator.setMobileNumber(phoneInput.getText().toString().trim());
				saveOperator(operator);
			}
			openActivity(new ComponentName(this, AccountManagerActivity.class));
			break;
		case 1:
			handler.sendEmptyMessage(4);
			break;
		case 2:
			handler.sendEmptyMessage(5);
			break;
		case 300:
			handler.sendEmptyMessage(2);
			break;
		case 400:
			handler.sendEmptyMessage(3);
			break;
		}
	}

	void setButtonEnabled(boolean enabled) {
		// Enabled uses the bluebackground drawable, and disabled uses greenbackground.
		if (enabled) {
			sendButton.setBackgroundResource(ResourceUtils.getDrawableId(appContext,
					"bluebackground")); // blue
			sendButton.setEnabled(true);
		} else {
			sendButton.setBackgroundResource(ResourceUtils.getDrawableId(appContext,
					"greenbackground"));
			sendButton.setEnabled(false);
		}
	}

	/**
	 * 初始化progress对话框
	 * 
	 * @param msg
	 */
	private void showLoadingDialog(int msg) {
		pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		String msgstr = getResources().getString(msg);
		pDialog.setTitleText(msgstr).showCancelButton(false).show();
	}

	/**
	 * 检查网络是否可用
	 * 
	 * @return
	 */
	private boolean checkNetwork() {
		boolean ret = true;
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			handler.sendEmptyMessage(-1);
			ret = false;
		}
		return ret;
	}

	/**
	 * 申请验证码
	 */
	private void requestAuthCode() {
		// submitStep records that the last request was the code request. No progress dialog is
		// shown for this request.
		submitStep = 1;
		phoneNumber = phoneInput.getText().toString().trim();
		operatorApi = ShopApi.getInstance(appContext);
		if (checkNetwork()) {
			operatorApi.sendValiCodeForBind(phoneNumber, responseHandler);
		}
	}

	private void submitRebind() {
		submitStep = 2;

		operatorApi = ShopApi.getInstance(appContext);
		// 得到当前操作员的操作对象
		operator = operatorApi.findOperator(shopId);
		phoneNumber = phoneInput.getText().toString().trim();
		authCode = codeInput.getText().toString();// 输入的验证码
		if (operator != null) {
			long operatorId = operator.getOperatorId();
			if (checkNetwork()) {
				operatorApi.requestRebindMobile(operatorId, phoneNumber, authCode,
						responseHandler);
				showLoadingDialog(ResourceUtils.getStringId(this, "updateing"));
			}
		}
	}

	/**
	 * 启动倒计时
	 */
	private void startCountdown() {
		// Resets the remaining time to countdownTotal and creates the timer and task;
		// dispatchResult schedules them.
		countdownMillis = countdownTotal;
		counting = true;
		countdownTimer = new Timer();
		countdownTask = new ReBindPhoneCountdownTask(this);
	}

	private void stopCountdown() {
		// The null checks turn repeated calls into no-ops, so both the end of a countdown and
		// onDestroy can call this.
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	final void tickCountdown() {
		// Each tick shows the remaining whole seconds, keeps the button disabled and subtracts
		// 1000. Starting from 60000 the ticks show 60, 59 … 0, and the tick that shows 0 leaves
		// -1000, which ends the countdown after 61 ticks. At the end the text returns to
		// finishedText, and the button is enabled only if the phone field holds exactly 11
		// characters.
		sendButton.setText(countdownMillis / 1000 + waitSuffix);
		setButtonEnabled(false);
		countdownMillis -= 1000;
		if (countdownMillis < 0) {
			counting = false;
			sendButton.setText(finishedText);
			stopCountdown();
			if (11 == phoneInput.length()) {
				setButtonEnabled(true);
			} else {
				setButtonEnabled(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register_phone_auth_code:// 获取验证码
			requestAuthCode();
			break;
		case R.id.btn_register_phone_next:// 下一步
			submitRebind();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(appContext, "activity_phone_setting"));
		// The extras must hold shopId and mobileNumber. Both button texts are loaded before
		// initViews, and the send button then starts disabled.
		shopId = getIntent().getExtras().getLong("shopId");
		mobileNumber = getIntent().getExtras().getString("mobileNumber");
		Resources r = this.getResources();
		finishedText = r.getString(ResourceUtils.getStringId(appContext,
				"accept_auth_code"));
		waitSuffix = r.getString(ResourceUtils.getStringId(appContext,
				"accept_auth_code_again"));
		initViews();
		// 按钮一开始不能点击
		setButtonEnabled(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops ticks from touching the views once the activity is destroyed.
		stopCountdown();
	}
	
	@Override
	public void onToggled(boolean open) {
		LogUtil.debug(logTag, "________onSizeChange__________" + keyboardHeight);
		// Only the outer layout moves, by keyboardHeight; the input padding is left unchanged.
		if (open) {
			imrl.setPadding(0, -keyboardHeight, 0, 0);
		} else {
			imrl.setPadding(0, 0, 0, 0);
		}
	}
	
	public void saveOperator(Operator operator) {

		// 判断数据库中是否存在此用户的数据
		Class<Operator> clazz = Operator.class;
		// Rows are matched on the operator's shopId written as a string. Any match is updated;
		// otherwise the operator is inserted. A null query result writes nothing.
		String[] cols = new String[] { "shopId" };
		String[] whereValues = new String[] { operator.getShopId() + "" };
		List<Operator> list = DbHelper.query(this, clazz, cols, whereValues);

		if (list != null) {
			if (list.size() > 0) {
				LogUtil.debug(logTag, "_________update________");
				DbHelper.update(this, Operator.class, operator, cols, whereValues);
			} else {
				LogUtil.debug(logTag, "_________insert________");
				DbHelper.insert(this, Operator.class, operator);
			}
		}
	}
}
