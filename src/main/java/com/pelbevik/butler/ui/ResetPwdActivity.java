/*
 * Lets an operator change their password from old, new and confirmation fields, sending all three
 * with the operator id stored for the shop id passed in the launching intent. A click listener is
 * attached to the submit button, and updatePassword sends the request with ResetPwdHttpHandler as
 * the asynchronous reply handler. handleResultCode turns a result code into handler messages or,
 * for code 100, opens the account manager screen and clears the saved password. progressDialog is
 * shared by showLoadingDialog, showProgressMessage and dismissDialog, and the last two act only on
 * a dialog that updatePassword has already created.
 */
package com.pelbevik.butler.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelbevik.butler.R;
import com.pelbevik.butler.dao.ShopApi;
import com.pelbevik.butler.entity.Operator;
import com.pelbevik.butler.util.NetworkUtils;
import com.pelbevik.butler.util.PrefsHelper;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ViewUtils;
import com.pelbevik.butler.view.ClearEditText;

public class ResetPwdActivity extends ZlineBaseActivity {
	final static String logTag = ResetPwdActivity.class.getSimpleName();
	Handler handler = new ResetPwdHandler(this);
	private Button submitButton;
	ClearEditText oldPwdEdit;
	ClearEditText newPwdEdit;
	ClearEditText confirmPwdEdit;
	private long shopId;
	private ShopApi operatorManager;
	private AsyncHttpResponseHandler responseHandler = new ResetPwdHttpHandler(this);
	cn.pedant.SweetAlert.SweetAlertDialog progressDialog;
	int updateMsgId;
	
	/**
	 * Message 8 is posted before the switch, so it goes out for every code, including unknown ones
	 * that fall through to default.
	 */
	void handleResultCode(int resCode){
		handler.sendEmptyMessage(8);
		
		switch (resCode) {
		// Code 100 is the only case that leaves this screen; the next screen gets the same shopId.
		case 100:
			navigateTo(new ComponentName(this, AccountManagerActivity.class));
			//清除存储过的密码
			PrefsHelper.putString(this, "operatorPassword", "");;
			break;
		case 2:
			handler.sendEmptyMessage(4);
			break;
		case 400:
			handler.sendEmptyMessage(6);
			break;
		case 300:
			handler.sendEmptyMessage(5);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Does nothing, not even starting the task, until showLoadingDialog has created a dialog.
	 * Otherwise it retitles the open dialog, switches its alert type and starts ResetPwdDelayTask
	 * on a new thread.
	 */
	void showProgressMessage(int resId, int alertType) {
		String msg = getResources().getString(resId);
		if (progressDialog != null) {
			progressDialog.setTitleText(msg);
			progressDialog.changeAlertType(alertType);
			
			new Thread(new ResetPwdDelayTask(this)).start();
		}
	}
	
	/**
	 * Forwards this screen's shopId under the "shopId" key and replaces the default transition
	 * with the in-from-right and out-to-left animations.
	 */
	private void navigateTo(ComponentName componentName){
		Intent i = new Intent();
		i.setComponent(componentName);
		
		Bundle bundle = new Bundle();
		bundle.putLong("shopId", shopId);
		i.putExtras(bundle);
		
		startActivity(i);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
	/**
	 * Must run after setContentView, because the views are found in the decor view by resource
	 * name through ResourceUtils.
	 */
	private void initViews(){
		View decor = this.getWindow().getDecorView();
		
		initHeader(decor, ResourceUtils.getStringId(appContext, "reset_pwd"));
		oldPwdEdit = (ClearEditText) ViewUtils.findView(decor, ResourceUtils.getIdResource(getApplicationContext(), "et_old_pwd"));
		newPwdEdit = (ClearEditText) ViewUtils.findView(decor, ResourceUtils.getIdResource(getApplicationContext(), "et_new_pwd_set"));
		confirmPwdEdit = (ClearEditText) ViewUtils.findView(decor, ResourceUtils.getIdResource(getApplicationContext(), "et_new_pwd_set_again"));
		submitButton = (Button) ViewUtils.findView(decor, ResourceUtils.getIdResource(getApplicationContext(), "btn_submit"));
		
		submitButton.setOnClickListener(new ResetPwdClickListener(this));
	}
	
	/**
	 * Each call builds a new dialog and overwrites progressDialog, so dismissDialog reaches only
	 * the most recent one.
	 */
	private void showLoadingDialog(int resId) {
		progressDialog = new cn.pedant.SweetAlert.SweetAlertDialog(this, cn.pedant.SweetAlert.SweetAlertDialog.PROGRESS_TYPE);
		String msg = getResources().getString(resId);
		progressDialog.setTitleText(msg).showCancelButton(false).show();
	}
	
	/**
	 * If no operator is stored for shopId, oldPwd stays null and operatorId stays 0, and the
	 * request is still sent with those values.
	 */
	final void updatePassword(){
		String oldPwd = null;
		long operatorId = 0L;
		operatorManager = ShopApi.getInstance(appContext);
		Operator operator = operatorManager.findOperator(shopId);
		if(operator != null){
			oldPwd = oldPwdEdit.getText().toString().trim();
			operatorId = operator.getOperatorId();
		}
		
		String newPwd = newPwdEdit.getText().toString().trim();
		String confirmPwd = confirmPwdEdit.getText().toString().trim();
		
		// When offline, checkNetwork posts message -1 and neither the request nor the dialog is
		// started.
		if(checkNetwork()){
			operatorManager.updatePassword(operatorId, oldPwd, newPwd, confirmPwd, responseHandler);
			updateMsgId = ResourceUtils.getStringId(ResetPwdActivity.this, "updateing");
			showLoadingDialog(updateMsgId);
		}
	}
	
	/**
	 * Does nothing if no dialog has been created yet.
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
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceUtils.getLayoutId(getApplicationContext(), "activity_rest_pwd"));
        
        // The launching intent must carry extras; a missing "shopId" key gives 0.
        shopId = getIntent().getExtras().getLong("shopId");
        
        initViews();
    }

    @Override
    protected void onResume() {
    	super.onResume();
    }

	@Override
    protected void onPause() {
    	super.onPause();
    }
}
