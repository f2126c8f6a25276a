/*
 * Collects a free-text opinion and a phone number and posts them, with the shop id from the
 * launching intent, through ShopApi.saveFeedback. In onCreate, initViews hooks the header's right
 * text to FeedbackSubmitClickListener and the feedback field to FeedbackTextWatcher.
 * submitFeedback sends the request with responseHandler and then opens pDialog. dispatchResult
 * turns server result codes into numbered messages for FeedbackMessageHandler. showProgressDialog
 * reuses pDialog, so it only acts after a request has been sent. onToggled moves the layout when
 * the soft keyboard opens or closes.
 */
package com.pelbevik.butler.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelbevik.butler.dao.ShopApi;
import com.pelbevik.butler.listener.ToggleListener;
import com.pelbevik.butler.util.DeviceInfo;
import com.pelbevik.butler.util.NetworkUtils;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ViewUtils;
import com.pelbevik.butler.view.InputMethodRelativeLayout;

/**
 * 意见反馈界面的业务处理
 */
public class OpinionFeedbackActivity extends ZlineBaseActivity implements ToggleListener{

	static final String logTag = OpinionFeedbackActivity.class.getSimpleName();
	// 反馈信息输入框的内边距
	private int paddingPx = 15;
	// 反馈信息输入框
	EditText feedbackInput;
	// 额外的还能输入字数的提示框
	TextView feedbackTip;
	// 输入手机号码的输入框
	EditText phoneInput;
	// 用户所输入的手机号码
	String phoneNumber;
	// 用户反馈的具体信息内容
	String feedbackContent;
	// 店铺ID
	private long shopId;
	// 控制装载整个布局的布局
	private InputMethodRelativeLayout imrl;
	// 弹出框
	SweetAlertDialog pDialog;
	// 用户反馈的数据服务API接口
	private ShopApi feedbackApi;
	// 主线程的handler
	Handler handler = new FeedbackMessageHandler(this);
	// 提交反馈信息时处理服务器端返回数据的handler
	private AsyncHttpResponseHandler responseHandler = new FeedbackSubmitResponseHandler(
			this);
	int spareCount;
	private int keyboardHeight;

	/**
	 * 处理服务器端返回的数据结果
	 * 
	 * @param what
	 */
	void dispatchResult(int what) {
		// Code 100 clears both inputs before posting message 6, 300 posts 4 and 400 posts 5; any
		// other code posts nothing.
		switch (what) {
		case 100:
			feedbackInput.setText("");
			phoneInput.setText("");
			handler.sendEmptyMessage(6);
			break;
		case 300:
			handler.sendEmptyMessage(4);
			break;
		case 400:
			handler.sendEmptyMessage(5);
			break;
		}
	}

	/**
	 * Switches the existing progress dialog to alertType, with the given string resource as its
	 * title, then runs FeedbackDelayTask on a new thread; before the first submit pDialog is null
	 * and nothing happens.
	 */
	void showProgressDialog(int msg, int alertType) {
		String msgstr = getResources().getString(msg);
		if (pDialog != null) {
			pDialog.setTitleText(msgstr);
			pDialog.changeAlertType(alertType);
			new Thread(new FeedbackDelayTask(this)).start();
		}
	}

	/**
	 * 初始化界面元素
	 */
	private void initViews() {

		// The density is cast to int before it is multiplied, so a density of 3.0 gives 150
		// pixels; onToggled shifts the views by this amount.
		keyboardHeight = (int) DeviceInfo.getScreenDensity(getApplicationContext()) * 50;

		View v = getWindow().getDecorView();
		initHeader(v,
				ResourceUtils.getStringId(getApplicationContext(), "opinion_feedback"));
		// 提交按钮设置为可见
		rightText.setVisibility(View.VISIBLE);
		feedbackInput = (EditText) ViewUtils.findView(v,
				ResourceUtils.getIdResource(appContext, "opinion_feedback_et"));
		feedbackTip = (TextView) ViewUtils.findView(v, ResourceUtils.getIdResource(
				appContext, "opinion_feedback_tv"));
		phoneInput = (EditText) ViewUtils.findView(v, ResourceUtils.getIdResource(
				appContext, "opinion_feedback_phoneNumber_et"));
		imrl = (InputMethodRelativeLayout) ViewUtils.findView(v,
				ResourceUtils.getIdResource(this, "imrl"));
		// Registering this activity makes the custom layout report keyboard open and close through
		// onToggled.
		imrl.setOnSizeChangedListenner(this);

		rightText.setOnClickListener(new FeedbackSubmitClickListener(this));

		feedbackInput.addTextChangedListener(new FeedbackTextWatcher(this));
	}

	private void showLoadingDialog(int msg) {
		pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		String msgstr = getResources().getString(msg);
		pDialog.setTitleText(msgstr).showCancelButton(false).show();
	}

	/**
	 * 提交反馈信息
	 */
	final void submitFeedback() {
		// 从输入框中取出手机号码和反馈内容,以便于上传
		phoneNumber = phoneInput.getText().toString();
		// Both values are sent exactly as typed, without trimming.
		feedbackContent = feedbackInput.getText().toString();
		if (checkNetwork()) {
			// The request goes out before the dialog is created, and pDialog only exists after
			// this branch has run once; without a network neither happens and message -1 has
			// already been posted.
			feedbackApi.saveFeedback(shopId, feedbackContent, phoneNumber, responseHandler);
			showLoadingDialog(ResourceUtils.getStringId(this, "updateing"));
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
			// Posted only when no network is available; the caller decides whether to go on.
			handler.sendEmptyMessage(-1);
			ret = false;
		}
		return ret;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initViews, because the views are looked up in the decor
		// view. The launching intent must carry extras, and getLong gives 0 when "shopId" is
		// missing. The network check at the end only posts -1 as a notice, and its result is
		// ignored.
		setContentView(ResourceUtils.getLayoutId(getApplicationContext(),
				"activity_opinion_feedback"));
		// 得到外界传递过来的shopId
		shopId = getIntent().getExtras().getLong("shopId");
		// 得到用于向服务器端发送反馈请求的接口
		feedbackApi = ShopApi.getInstance(appContext);
		// 调用方法初始化界面上的元素
		initViews();
		// 检测网络是否可用
		checkNetwork();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	
	@Override
	public void onToggled(boolean open) {
		// When the keyboard opens, a negative top padding lifts the whole layout by
		// keyboardHeight. The input's top padding grows by the same amount so its text moves down
		// again, e.g. 15 + 150 = 165 pixels at density 3.0. Closing restores 0 and 15.
		if (open) {
			imrl.setPadding(0, -keyboardHeight, 0, 0);
			feedbackInput.setPadding(paddingPx, paddingPx + keyboardHeight, 0, 0);
		} else {
			imrl.setPadding(0, 0, 0, 0);
			feedbackInput.setPadding(paddingPx, paddingPx, 0, 0);
		}
	}
}
