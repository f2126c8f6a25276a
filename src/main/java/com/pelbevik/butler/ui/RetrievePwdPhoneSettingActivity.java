/*
 * Runs the first step of password recovery. The user requests a verification code for a typed
 * phone number, then submits the number and the code for checking. Both requests share
 * responseHandler, and requestType records which of them was sent last. Code 100 from the send
 * step starts a java.util.Timer that counts the code button down from 60 seconds while keeping it
 * disabled, then restores the button's hint. Code 100 from the check step opens PwdSettingActivity
 * with the number and code. onDestroy cancels any timer that is still running.
 */
package com.pelbevik.butler.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelbevik.butler.R;
import com.pelbevik.butler.dao.ShopApi;
import com.pelbevik.butler.util.NetworkUtils;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ViewUtils;
import com.pelbevik.butler.view.ClearEditText;

import java.util.Timer;
import java.util.TimerTask;

public class RetrievePwdPhoneSettingActivity extends ZlineBaseActivity 
	implements View.OnClickListener{
	
	private Button authButton;
	private Button nextButton;
	private ClearEditText phoneEdit;
	private EditText codeEdit;
	
	String logTag = RetrievePwdPhoneSettingActivity.class.getSimpleName();
	private String phone;
	private String authCode;
	private ShopApi operatorManager;
	cn.pedant.SweetAlert.SweetAlertDialog progressDialog;
	/**
	 * 1000 × 60 = 60 000 ms, shown on the button in whole seconds.
	 */
	private long COUNTDOWN_MS = 1000 * 60; //倒计时时长
	boolean counting = false; //按钮是否处于倒计时
	private Timer timer; //计时器
	private TimerTask timerTask; //计时器任务
	private long remainingMillis; //按钮显示倒计时剩余的毫秒数
	private String authCodeHint;
	private String countdownSuffix; //倒计时文字后缀
	Handler handler = new RetrievePwdPhoneSettingHandler(this);
	private AsyncHttpResponseHandler responseHandler = new RetrievePwdPhoneSettingHttpHandler(this);
	/**
	 * Set to 1 just before sendValiCode and to 2 just before checkValiCode.
	 */
	int requestType;
	int pendingStatus;
	
	private void initViews(){
		View decor = this.getWindow().getDecorView();
		initHeader(decor, ResourceUtils.getStringId(getApplicationContext(), "retrieve_password"));
		//注册手机验证码按钮
		authButton = (Button) ViewUtils.findView(decor, ResourceUtils.getIdResource(appContext, "btn_register_phone_auth_code"));
		//注册手机手机号码编辑框
		phoneEdit = (ClearEditText) ViewUtils.findView(decor, ResourceUtils.getIdResource(appContext, "ce_register_phone_number"));
		//注册手机验证码编辑框
		codeEdit = (EditText) ViewUtils.findView(decor, ResourceUtils.getIdResource(appContext, "et_register_phone_auth_code"));
		authButton.setOnClickListener(this);
		//下一步按钮
		nextButton = (Button) ViewUtils.findView(decor, ResourceUtils.getIdResource(appContext, "btn_register_phone_next"));
		nextButton.setOnClickListener(this);
		// Edits to the phone field are passed to RetrievePwdPhoneSettingTextWatcher.
		phoneEdit.addTextChangedListener(new RetrievePwdPhoneSettingTextWatcher(this));
	}
	
	/**
	 * Codes 1 and 2 post the messages with the same numbers, while 3 posts 5 and 5 posts 3. No
	 * dialog is dismissed here, because requestAuthCode opens none.
	 */
	void handleSendResult(int responseCode){
		switch (responseCode) {
		case 1:
			handler.sendEmptyMessage(1);
			break;
		case 2:
			handler.sendEmptyMessage(2);
			break;
		case 3:
			handler.sendEmptyMessage(5);
			break;
		case 5:
			handler.sendEmptyMessage(3);
			break;
		case 100:
			// The button shows "60" plus the suffix at once. Scheduling with zero delay then runs
			// the first tick immediately, and later ticks follow every 1000 ms.
			startCountdown();
			authButton.setText(remainingMillis / 1000 + countdownSuffix);
			timer.schedule(timerTask, 0, 1000);
			break;
		default:
			break;
		}
	}
	
	void showProgressMessage(int resId, int alertType) {
		String msg = getResources().getString(resId);
		if (progressDialog != null) {
			progressDialog.setTitleText(msg);
			progressDialog.changeAlertType(alertType);
			
			new Thread(new RetrievePwdPhoneSettingDelayTask(this)).start();
		}
	}
	
	/**
	 * Passes the phone and authCode read by the last submitVerification under "phoneNumber" and
	 * "authCode".
	 */
	private void navigateTo(ComponentName componentName){
		Intent i = new Intent();
		i.setComponent(componentName);
		
		Bundle bundle = new Bundle();
		bundle.putString("phoneNumber", phone);
		bundle.putString("authCode", authCode);
		i.putExtras(bundle);
		
		startActivity(i);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
	/**
	 * Enabled uses the bluebackground drawable and disabled uses greenbackground.
	 */
	void setAuthButtonEnabled(boolean enabled){
		if (enabled) {
			authButton.setBackgroundResource(ResourceUtils.getDrawableId(appContext, "bluebackground"));
			authButton.setEnabled(true);
		}else{
			authButton.setBackgroundResource(ResourceUtils.getDrawableId(appContext, "greenbackground"));
			authButton.setEnabled(false);
		}
	}
	
	/**
	 * Reads the number without any length check and opens no loading dialog; nothing is sent when
	 * offline.
	 */
	private void requestAuthCode(){
		requestType = 1;
		phone = phoneEdit.getText().toString().trim();
		if(checkNetwork()){
			operatorManager.sendValiCode(phone, responseHandler);
		}
	}
	
	/**
	 * Code 1 posts message 2 here, whereas handleSendResult posts message 1 for the same code.
	 */
	final void handleVerifyResult(int resultCode) {
		//关闭等待对话框
		dismissDialog();
		switch (resultCode) {
		case 1:
			handler.sendEmptyMessage(2);
			break;
		case 2:
			handler.sendEmptyMessage(4);
			break;
		case 3:
			handler.sendEmptyMessage(5);
			break;
		case 5:
			handler.sendEmptyMessage(3);
			break;
		case 6:
			handler.sendEmptyMessage(6);
			break;
		case 100:
			navigateTo(new ComponentName(this, PwdSettingActivity.class));
			break;
		default:
			break;
		}
	}
	
	/**
	 * 验证用户输入信息
	 */
	private void submitVerification(){
		requestType = 2;
		//输入手机号码
		phone = phoneEdit.getText().toString().trim();
		//验证码
		authCode = codeEdit.getText().toString().trim();
		// The dialog opens only when the request is actually sent, so offline taps leave no dialog
		// to dismiss.
		if (checkNetwork()) {
			operatorManager.checkValiCode(phone, authCode, responseHandler);
			showLoadingDialog(ResourceUtils.getStringId(RetrievePwdPhoneSettingActivity.this, "updateing"));
		}
	}
	
	/**
	 * 显示等待对话框
	 * @param resId
	 */
	private void showLoadingDialog(int resId) {
		progressDialog = new cn.pedant.SweetAlert.SweetAlertDialog(this, cn.pedant.SweetAlert.SweetAlertDialog.PROGRESS_TYPE);
		String msg = getResources().getString(resId);
		progressDialog.setTitleText(msg).showCancelButton(false).show();
	}
	
	/**
	 * 移除等待对话框
	 */
	final void dismissDialog(){
		if(progressDialog != null){
			progressDialog.dismiss();
		}
	}
	
	private boolean checkNetwork() {
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			handler.sendEmptyMessage(-1);
			return false;
		}
		return true;
	}
	
	/**
	 * Leaves timer and timerTask newly created but unscheduled; the caller must schedule the task,
	 * as handleSendResult does.
	 */
	private void startCountdown() {
		remainingMillis = COUNTDOWN_MS;
		counting = true; //标记按钮正在进行倒计时
		// A countdown already running stops first, so only one timer ticks.
		stopCountdown();
		timer = new Timer();
		timerTask = new RetrievePwdPhoneSettingTimerTask(this);
	}
	
	/**
	 * Both fields are nulled after cancelling, so a second call, such as the one in onDestroy
	 * after a countdown has finished, does nothing.
	 */
	private void stopCountdown() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	/**
	 * 倒计时
	 */
	final void onCountdownTick() {
		authButton.setText(remainingMillis / 1000 + countdownSuffix);
		setAuthButtonEnabled(false);
		remainingMillis -= 1000;
		if (remainingMillis < 0) {
			counting = false;
			authButton.setText(authCodeHint);
			// 计时器计时完毕
			stopCountdown();
			// Re-enabled only when the field holds exactly 11 characters; otherwise the button
			// stays disabled.
			if (phoneEdit.length() == 11) {
				setAuthButtonEnabled(true);
			} else {
				setAuthButtonEnabled(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register_phone_auth_code:
			//按下获取验证码
			requestAuthCode();
			break;
		case R.id.btn_register_phone_next:
			//下一步按钮
			submitVerification();
			break;
		default:
			break;
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceUtils.getLayoutId(appContext, "activity_phone_setting"));
        
        // Runs before the views exist; when offline it only posts message -1 and the screen is
        // still built.
        checkNetwork();
        operatorManager = ShopApi.getInstance(appContext);
        // Both strings must be loaded before any countdown, since each tick and the end of the
        // countdown use them.
        authCodeHint = this.getResources().getString(ResourceUtils.getStringId(appContext, "accept_auth_code"));
        countdownSuffix = this.getResources().getString(ResourceUtils.getStringId(appContext, "accept_auth_code_again"));
        initViews();
        // The code button starts disabled.
        setAuthButtonEnabled(false);
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Cancels any running timer so no further ticks fire against the destroyed activity.
    	stopCountdown();
    }
}
