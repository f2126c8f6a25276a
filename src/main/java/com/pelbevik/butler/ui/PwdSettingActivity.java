/*
 * Sets a new password as the last step of a phone-based password recovery. onCreate takes
 * phoneNumber and authCode from the intent extras, and the complete button gets a
 * PwdSettingClickListener bound to this activity. submitPassword sends the trimmed password with
 * those two values through ShopApi.changePassword and shows a progress dialog while the request is
 * out. dispatchResult closes that dialog, then either opens the login screen on code 100 or posts
 * a numbered message to PwdSettingHandler.
 */
package com.pelbevik.butler.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelbevik.butler.R;
import com.pelbevik.butler.dao.ShopApi;
import com.pelbevik.butler.util.LogUtil;
import com.pelbevik.butler.util.NetworkUtils;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ViewUtils;
import com.pelbevik.butler.view.ClearEditText;

public class PwdSettingActivity extends ZlineBaseActivity {

	static final String logTag = PwdSettingActivity.class.getSimpleName();
	private Button confirmButton;
	// 第一次输入密码的输入框和第二次输入确认密码的输入框
	ClearEditText passwordInput, confirmInput;
	// 输入密码完后，将这个结果上传命令
	private ShopApi accountApi;
	// 上传到服务器端请求的服务内容
	private String phoneNumber, authCode;
	SweetAlertDialog pDialog;

	Handler handler = new PwdSettingHandler(this);
	private AsyncHttpResponseHandler responseHandler = new PwdSettingResponseHandler(
			this);

	/**
	 * 处理和服务器端交互后的业务结果
	 * 
	 * @param code
	 */
	final void dispatchResult(int code) {
		// The dialog is dismissed first for every code, including unknown ones. Codes 1 to 6 each
		// post their code plus 3, so code 1 posts 4 and code 6 posts 9.
		dismissDialog();
		switch (code) {
		case 100:
			openActivity(new ComponentName(this, LoginActivity.class), true);
			break;
		case 1:
			handler.sendEmptyMessage(4);
			break;
		case 2:
			handler.sendEmptyMessage(5);
			break;
		case 3:
			handler.sendEmptyMessage(6);
			break;
		case 4:
			handler.sendEmptyMessage(7);
			break;
		case 5:
			handler.sendEmptyMessage(8);
			break;
		case 6:
			handler.sendEmptyMessage(9);
			break;
		}
	}

	/**
	 * Reuses the dialog created by submitPassword, switching its type and title, then starts
	 * PwdSettingDelayTask on a new thread; nothing happens while pDialog is null.
	 */
	void showProgressDialog(int msg, int alertType) {
		String msgstr = getResources().getString(msg);
		if (pDialog != null) {
			pDialog.setTitleText(msgstr);
			pDialog.changeAlertType(alertType);
			new Thread(new PwdSettingDelayTask(this)).start();
		}
	}

	/**
	 * With isNewTask true, the intent's flags are replaced by FLAG_ACTIVITY_CLEAR_TOP, so an
	 * existing LoginActivity in the task is brought forward and the activities above it are
	 * finished.
	 */
	private void openActivity(ComponentName pClass, Boolean isNewTask) {
		Intent intent = new Intent();
		if (isNewTask) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		intent.setComponent(pClass);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	/**
	 * 初始化界面元素
	 */
	private void initViews() {
		View v = getWindow().getDecorView();
		initHeader(v,
				ResourceUtils.getStringId(getApplicationContext(), "retrieve_password"));
		passwordInput = (ClearEditText) ViewUtils.findView(v,
				ResourceUtils.getIdResource(appContext, "ce_pwd_set"));
		confirmInput = (ClearEditText) ViewUtils.findView(v,
				ResourceUtils.getIdResource(appContext, "ce_pwd_set_again"));
		confirmButton = (Button) ViewUtils.findView(v,
				ResourceUtils.getIdResource(appContext, "btn_complete"));
		confirmButton.setOnClickListener(new PwdSettingClickListener(this));
	}

	private void showLoadingDialog(int msg) {
		pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		String msgstr = getResources().getString(msg);
		pDialog.setTitleText(msgstr).showCancelButton(false).show();
	}

	/**
	 * 密码找回的过程中提交新密码的网络请求
	 */
	final void submitPassword() {
		LogUtil.debug(logTag, "________setPwd__________");
		// Only the first password field is read, and it is trimmed before sending.
		String password = passwordInput.getText().toString().trim();
		if (checkNetwork()) {
			// The dialog is created after the request is queued and only when the network check
			// passes.
			accountApi.changePassword(password, phoneNumber, authCode, responseHandler);
			showLoadingDialog(ResourceUtils.getStringId(this, "updateing"));
		}

	}

	/**
	 * pDialog is null until showLoadingDialog has run, so this does nothing before the first
	 * submit.
	 */
	final void dismissDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
		}
	}

	private boolean checkNetwork() {
		boolean ret = true;
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			handler.sendEmptyMessage(-1);
			ret = false;
		}
		return ret;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must carry extras; a missing phoneNumber or authCode key yields null, and
		// that null is later passed to changePassword. The network check can run before accountApi
		// is set because it uses only the handler, which is created when the field is initialized.
		setContentView(ResourceUtils.getLayoutId(appContext, "activity_pwd_setting"));
		// 获取用户手机号码和验证码
		Bundle bundle = this.getIntent().getExtras();
		phoneNumber = bundle.getString("phoneNumber");
		authCode = bundle.getString("authCode");
		// 检查网络是否可用
		checkNetwork();
		// 初始化数据服务接口
		accountApi = ShopApi.getInstance(appContext);
		// 初始化界面元素
		initViews();
	}

}
