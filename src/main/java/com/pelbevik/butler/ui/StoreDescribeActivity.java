/*
 * Lets the shop edit one text field of its store: the intent's flag picks the short introduction
 * (1), the promotion title (2) or the detailed remark (3, capped at 100 characters). onCreate
 * reads flag and shopId, initViews sets the title, hint and filter for that type, and loadShop
 * requests the shop. bindShop parses the JSON into shop and sends 0 to StoreDescribeHandler.
 * Saving, from the header's right text, sends every shop field back through updateShop with only
 * the chosen one replaced by the input, then opens a progress dialog that showProgressMessage
 * later updates.
 */
package com.pelbevik.butler.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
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
import com.pelbevik.butler.entity.ShopBean;
import com.pelbevik.butler.parser.OrderParser;
import com.pelbevik.butler.util.NetworkUtils;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ViewUtils;

import org.json.JSONObject;

/****************************************
 * @description:门店信息完善页面
 *******************************************/
public class StoreDescribeActivity extends ZlineBaseActivity implements View.OnClickListener {
	static final String TAG = StoreDescribeActivity.class.getSimpleName();

	/*******************widgets************************** start  */
	RelativeLayout introLayout; //店铺介绍布局
	private EditText inputEditText; //输入框
	TextView countText; //还能输入多少个字
	RelativeLayout loadingLayout;
	RelativeLayout errorLayout;
	ImageView errorImage;
	FrameLayout emptyLayout;
	/*******************widgets************************end  */
	
	/******************** backgrounds setting ****************************** start */
	int type;
	private long shopId;
	private ShopApi shopService;
	/**
	 * Null until bindShop runs; saveDescription does nothing while it is null.
	 */
	private ShopBean shop;

	/********************* backgrounds setting ****************************** end */
	
	
	
	/***************************** ui message handler and responseHandler *****************************/
	Handler handler = new StoreDescribeHandler(this);
	private AsyncHttpResponseHandler loadResponseHandler = new StoreDescribeJsonHandler(this);//load商铺信息
	private AsyncHttpResponseHandler saveResponseHandler = new StoreDescribeTextHandler(this);//保存商铺描述

	/***************************** ui message handler and responseHandler *****************************end */
	
	/*****************************  widgets function  *****************************/
	SweetAlertDialog progressDialog;
	
	//加载等待框
	private void showProgressDialog(int resId) {
		// 5: progress style
		progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		String message = this.getResources().getString(resId);
		progressDialog.setTitleText(message).showCancelButton(false).show();
	}
    //进度对话框
	void showProgressMessage(int resId, int alertType) {
		// Does nothing before showProgressDialog has run; otherwise it changes the title and alert
		// type and starts StoreDescribeDelayTask on a new thread on every call.
		String message = this.getResources().getString(resId);

		if (progressDialog != null) {
			progressDialog.setTitleText(message);
			progressDialog.changeAlertType(alertType);
			Thread timeThread = new Thread(new StoreDescribeDelayTask(this));
			timeThread.start();
		}

	}
	
	//启动下一个Activity
	void startNextActivity(ComponentName com) {
		Intent intent = new Intent();
		intent.setComponent(com);//Intent 的组件
		// 传值到下一个页面
		Bundle bundle = new Bundle();
		// The id comes from the loaded shop, so shop must be non-null when this is called.
		bundle.putLong("shopId", shop.getShopId());
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);// 动画
	}

	// load shop info
	void bindShop(JSONObject json) {
		// shop is replaced by the parsed bean before 0 is sent, so the handler sees the new value.
		shop = OrderParser.parseShop(json);
		//发送handler消息
		handler.sendEmptyMessage(0);
		
	}

	//初始化页面
	private void initViews() {
		View view = getWindow().getDecorView();
		
		introLayout = (RelativeLayout) ViewUtils.findView(view,ResourceUtils.getIdResource(appContext, "rl_store_introduceion_modify"));
		inputEditText = (EditText) ViewUtils.findView(view,ResourceUtils.getIdResource(appContext, "store_describe_modify_et"));
		countText = (TextView) ViewUtils.findView(view,ResourceUtils.getIdResource(appContext, "store_describe_modify_tv"));
		
		// title stays 0 for an unknown type and is passed to initHeader unchanged.
		int title = 0;
		switch (type) {
		case 1://修改简短介绍
			title = ResourceUtils.getStringId(appContext, "store_brife_introduction");
			inputEditText.setHint(ResourceUtils.getStringId(appContext, "store_brife_introduction_hint"));
			break;
		case 2://促销信息
			title = ResourceUtils.getStringId(appContext, "store_sales_promotion_title");
			inputEditText.setHint(ResourceUtils.getStringId(appContext, "store_sales_promotion_title_hint"));
			break;
		case 3://店铺详细介绍
			title = ResourceUtils.getStringId(appContext, "store_introduction");
			inputEditText.setHint(ResourceUtils.getStringId(appContext, "store_introduction_hint"));
			// Only the detailed introduction gets a length filter and an initial 0/100 counter;
			// types 1 and 2 have no limit set here.
			InputFilter[] filters = { new InputFilter.LengthFilter(100) };//不能超过100个字符
			inputEditText.setFilters(filters);
			countText.setText("0/100");
			break;
		default:
			break;
		}
		
		initHeader(view,title);
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(this);
		// The watcher is attached after the filter, so it sees input already limited to 100
		// characters for type 3.
		inputEditText.addTextChangedListener(new StoreDescribeTextWatcher(this)); //给输入框设置监听事件

		emptyLayout = (FrameLayout) ViewUtils.findView(view,ResourceUtils.getIdResource(appContext, "empty"));
		loadingLayout = (RelativeLayout) ViewUtils.findView(view,ResourceUtils.getIdResource(appContext, "loading_rl"));
		errorLayout = (RelativeLayout) ViewUtils.findView(view,ResourceUtils.getIdResource(appContext, "erro_rl"));
		errorImage = (ImageView) ViewUtils.findView(view,ResourceUtils.getIdResource(appContext, "erro_iv"));
		errorLayout.setOnClickListener(this);
	}

	
	//加载shop
	private void loadShop() {
		// The edit area is hidden and loading shown first. When offline, the error layout with the
		// no-network image replaces loading, and clicking it calls loadShop again.
		introLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		boolean isOpenNetwork = NetworkUtils.isNetworkAvailable(getApplicationContext());
		if (!isOpenNetwork) {
			 errorLayout.setVisibility(View.VISIBLE);
		     errorImage.setImageResource(R.drawable.no_network);
		     loadingLayout.setVisibility(View.GONE);
		}
		else{
			shopService.getShopById(shopId, loadResponseHandler);
		}
	}

	//保存描述
	private void saveDescription() {
		// Unchanged fields come from the loaded shop, so updateShop receives the phone and all
		// three texts with only the field for type replaced; for type 2, for example,
		// shortIntroduction and remark are resent as loaded, and an unknown type resends
		// everything unchanged.
		if (shop != null) {
			String shopTel = shop.getShopTel();
			String shortIntroduction = shop.getShortIntroduction();
			String promotionTitle = shop.getPromotionTitle();
			String remark = shop.getRemark();
			
			//判断动作类型
			switch (type) {
			case 1://店家简介
				shortIntroduction = inputEditText.getText().toString();
				break;
			case 2://店家宣传
				promotionTitle = inputEditText.getText().toString();
				break;
			case 3://保存店家介绍
				remark = inputEditText.getText().toString();
				break;
			default:
				break;
			}
			
			shopService.updateShop(shopId, shopTel, shortIntroduction,
					promotionTitle, remark, saveResponseHandler);
			
			// The dialog opens right after the request is queued; the reply goes to
			// saveResponseHandler.
			showProgressDialog(ResourceUtils.getStringId(this, "updateing"));//更新
		}
	}
	
	//widget
	@Override
	public void onClick(View v) {
		// The header's right text saves, and the error layout retries loading the shop.
		switch (v.getId()) {
		case R.id.tv_common_header_right://保存
			saveDescription();
			break;
		case R.id.erro_rl:
			loadShop();
			break;
		default:
			break;
		}

	}
	
	//重写onCreate()
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(appContext, "activity_store_describe_modify"));
        
		//获取动作类型
		type = getIntent().getExtras().getInt("flag");
		//加载shopId
		shopId = getIntent().getExtras().getLong("shopId");
		// shopService must be set before loadShop runs at the end of onCreate.
		shopService = ShopApi.getInstance(appContext); //获取实例
		initViews();//页面初始化
		loadShop();//加载shop
	}
    

	@Override
	protected void onResume() {
		super.onResume();
	}


}
