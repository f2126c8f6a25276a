/*
 * Shows and edits a shop's ordering phone number. On create, loadShop fetches the shop for the
 * intent's shopId. handleShopData parses a shop JSON object into shopBean and posts handler
 * message 0. Tapping the header's right text submits the typed number together with the shop's
 * loaded short introduction, promotion title and remark. Tapping the error layout runs the load
 * again. The loading, error and phone layouts are switched by loadShop, and progressDialog is
 * created on submit and then reused by showProgressMessage.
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

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelbevik.butler.R;
import com.pelbevik.butler.dao.ShopApi;
import com.pelbevik.butler.entity.ShopBean;
import com.pelbevik.butler.parser.OrderParser;
import com.pelbevik.butler.util.NetworkUtils;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.StringUtil;
import com.pelbevik.butler.util.ToastUtils;
import com.pelbevik.butler.util.ViewUtils;

import org.json.JSONObject;

public class RestaurantPhoneSettingActivity extends ZlineBaseActivity implements View.OnClickListener {
	final static String TAG = RestaurantPhoneSettingActivity.class.getSimpleName();
	Handler handler = new RestaurantPhoneSettingHandler(this);
	private ShopApi operatorManager;
	private EditText phoneEdit;
	private ShopBean shopBean;
	private long shopId;
	private AsyncHttpResponseHandler shopResponseHandler = new RestaurantPhoneSettingJsonHandler(this);
	private AsyncHttpResponseHandler updateResponseHandler = new RestaurantPhoneSettingTextHandler(this);
	RelativeLayout loadingLayout;
	RelativeLayout errorLayout;
	ImageView errorImage;
	RelativeLayout phoneLayout;
	FrameLayout emptyLayout;
	cn.pedant.SweetAlert.SweetAlertDialog progressDialog;
	
	/**
	 * Replaces progressDialog with a new progress-type dialog that has no cancel button.
	 */
	private void showLoadingDialog(int resId) {
		progressDialog = new cn.pedant.SweetAlert.SweetAlertDialog(this, cn.pedant.SweetAlert.SweetAlertDialog.PROGRESS_TYPE);
		String msg = getResources().getString(resId);
		progressDialog.setTitleText(msg).showCancelButton(false).show();
	}
	
	/**
	 * Acts only when a dialog already exists: it retitles the dialog, changes its alert type and
	 * starts RestaurantPhoneSettingDelayTask on a new thread.
	 */
	void showProgressMessage(int resId, int alertType) {
		String msg = getResources().getString(resId);
		if (progressDialog != null) {
			progressDialog.setTitleText(msg);
			progressDialog.changeAlertType(alertType);
			
			new Thread(new RestaurantPhoneSettingDelayTask(this)).start();
		}
	}
	
	/**
	 * Takes the id from shopBean rather than from the shopId field, so shopBean must already have
	 * been parsed.
	 */
	void navigateTo(ComponentName componentName){
		Intent i = new Intent();
		i.setComponent(componentName);
		
		Bundle bundle = new Bundle();
		bundle.putLong("shopId", shopBean.getShopId());
		i.putExtras(bundle);
		
		startActivity(i);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
	/**
	 * shopBean is assigned before message 0 is posted, so the message is handled after the new
	 * value is in place.
	 */
	void handleShopData(JSONObject jsonObject){
		shopBean = OrderParser.parseShop(jsonObject);
		handler.sendEmptyMessage(0);
	}
	
	/**
	 * rightText is made visible here because it serves as the submit control; both it and the
	 * error layout send their clicks to this activity's onClick.
	 */
	private void initViews(){
        View decor = this.getWindow().getDecorView();
        
        initHeader(decor, ResourceUtils.getStringId(appContext, "ordering_phoneNumber"));
        rightText.setVisibility(View.VISIBLE);
        phoneEdit = (EditText) ViewUtils.findView(decor, ResourceUtils.getIdResource(appContext, "restaurant_phone_setting_et"));
        rightText.setOnClickListener(this);
        phoneLayout = (RelativeLayout) ViewUtils.findView(decor, ResourceUtils.getIdResource(appContext, "phoneNum_rl"));
		emptyLayout = (FrameLayout) ViewUtils.findView(decor, ResourceUtils.getIdResource(appContext, "empty"));
		loadingLayout = (RelativeLayout) ViewUtils.findView(decor, ResourceUtils.getIdResource(appContext, "loading_rl"));
		errorLayout = (RelativeLayout) ViewUtils.findView(decor, ResourceUtils.getIdResource(appContext, "erro_rl"));
		errorImage = (ImageView) ViewUtils.findView(decor, ResourceUtils.getIdResource(appContext, "erro_iv"));
		errorLayout.setOnClickListener(this);
    }
	
	/**
	 * Hides the phone layout and shows the loading layout first. When offline, the error layout
	 * with the no-network image replaces the loading layout and no request is made; otherwise the
	 * shop is fetched by shopId.
	 */
	private void loadShop(){
		phoneLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
	
        if(!NetworkUtils.isNetworkAvailable(getApplicationContext())){
        	errorLayout.setVisibility(View.VISIBLE);
        	errorImage.setImageResource(R.drawable.no_network);
        	loadingLayout.setVisibility(View.GONE);
        }else{
        	operatorManager.getShopById(shopId, shopResponseHandler);
        }
	}
	
	/**
	 * Until shopBean is loaded, all four values stay null and the typed number is not read.
	 */
	private void submitPhone(){
		String phoneNumber = null;
		String shortIntroduction = null;
		String promotionTitle = null;
		String remark = null;
		if (shopBean != null) {
			phoneNumber = phoneEdit.getText().toString();
			// The other three fields are sent back exactly as loaded, alongside the new phone
			// number.
			shortIntroduction = shopBean.getShortIntroduction();
			promotionTitle = shopBean.getPromotionTitle();
			remark = shopBean.getRemark();
		}
		
		// A number that StringUtil counts as empty shows the illegal_phone_number toast and sends
		// nothing.
		if (!StringUtil.isEmpty(phoneNumber)) {
			operatorManager.updateShop(shopId, phoneNumber, shortIntroduction, promotionTitle, remark, updateResponseHandler);
			showLoadingDialog(ResourceUtils.getStringId(RestaurantPhoneSettingActivity.this, "updateing"));
		}else{
			ToastUtils.show(this, ResourceUtils.getStringId(appContext, "illegal_phone_number"));
		}
	}
	@Override
	public void onClick(View v) {
		// The header's right text submits the number; the error layout retries loadShop, so a
		// failed or offline load can be repeated by tapping it.
		switch (v.getId()) {
		case R.id.tv_common_header_right:
			submitPhone();
			break;
		case R.id.erro_rl:
			loadShop();
			break;
		default:
			break;
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceUtils.getLayoutId(appContext, "activity_restaurant_phone_setting"));
        
        // The launching intent must carry extras; a missing "shopId" key gives 0.
        shopId = getIntent().getExtras().getLong("shopId");
        // Must be set before loadShop, which uses it to fetch the shop.
        operatorManager = ShopApi.getInstance(appContext);
        
        initViews();
        loadShop();
    }

    @Override
    protected void onResume() {
    	super.onResume();
    }
}
