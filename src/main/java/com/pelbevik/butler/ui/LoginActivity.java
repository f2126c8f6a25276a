/*
 * Logs an operator in by name and password, either from the form or automatically from saved
 * preferences. Both paths send the request through ShopApi with LoginResponseHandler.
 * handleLoginResponse then closes the loading dialog, saves the parsed Operator on success, and
 * posts a numbered message to LoginHandler, which handles the UI outcome. Validation and network
 * errors are also reported as handler messages. The class also sets a push alias, shifts the form
 * when the keyboard opens, and exits on a second back press within two seconds.
 */
package com.pelbevik.butler.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.pelbevik.butler.R;
import com.pelbevik.butler.dao.ShopApi;
import com.pelbevik.butler.entity.Operator;
import com.pelbevik.butler.listener.ToggleListener;
import com.pelbevik.butler.parser.OrderParser;
import com.pelbevik.butler.util.DbHelper;
import com.pelbevik.butler.util.DeviceInfo;
import com.pelbevik.butler.util.LogUtil;
import com.pelbevik.butler.util.NetworkUtils;
import com.pelbevik.butler.util.PrefsHelper;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.StringUtil;
import com.pelbevik.butler.util.ToastUtils;
import com.pelbevik.butler.util.ViewUtils;
import com.pelbevik.butler.view.ClearEditText;
import com.pelbevik.butler.view.InputMethodRelativeLayout;

import java.util.List;

import org.json.JSONObject;

public class LoginActivity extends InstrumentedActivity implements View.OnClickListener, ToggleListener
{
	static final String TAG = LoginActivity.class.getSimpleName();
	private Button logoButton;
	private Button businessesButton;
	private Button retrievePwdButton;
	private ClearEditText userNameEdit ;
	private ClearEditText passwordEdit;
	private InputMethodRelativeLayout inputLayout;
	
	/**
	 * handleLoginResponse maps -1, 0, 1 and 2 to handler messages 6, 2, 3 and 4; any other value
	 * sends nothing.
	 */
	int loginState;
	private int keyboardOffset;
	Long cachedShopId;
	private ShopApi apiClient;
	 /**
	  * Created anew by showLoadingDialog for each request and dismissed in handleLoginResponse,
	  * which therefore needs a dialog to have been shown.
	  */
	 SweetAlertDialog loadingDialog;
	 Operator operator;
	 Handler handler = new LoginHandler(this);
		
	private AsyncHttpResponseHandler responseHandler = new LoginResponseHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		apiClient = ShopApi.getInstance(getApplicationContext());
		initViews();
		if(checkNetworkAvailable())
		{
			LogUtil.debug(TAG, "_________onCreate TO--MainActivity________");
			//自动登录
			autoLogin();
		}
	}
	
	private void showLoadingDialog(int id)
	{
		loadingDialog = new SweetAlertDialog(this,
				SweetAlertDialog.PROGRESS_TYPE);
		String text = getResources().getString(id);
		loadingDialog.setTitleText(text).showCancelButton(false).show();
	}
	
	private void startComponent(ComponentName name)
	{
		Intent intent = new Intent();
		intent.setComponent(name);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
	}
	
	/**
	 * Replaces this screen with the target: the bundle's extras are passed on, CLEAR_TOP is added
	 * only when isFinish is true, and this activity finishes either way; isFinish is unboxed, so
	 * it must not be null.
	 */
	final void startComponentAndFinish(ComponentName name, Bundle bundle, Boolean isFinish)
	{
		Intent intent = new Intent();
		intent.setComponent(name);
		if (isFinish)
		{
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
		finish();
	}
	
	/**
	 * Push is resumed first if it was stopped, then the alias is set with no tags; the result
	 * arrives in LoginTagAliasCallback.
	 */
	void setJpushAlias(String alias)
	{
		if(JPushInterface.isPushStopped(this))
		{
			JPushInterface.resumePush(this);
		}
		JPushInterface.setAliasAndTags(getApplicationContext(), alias, null, aliasCallback);
	}
	
	private final TagAliasCallback aliasCallback = new LoginTagAliasCallback(this);

	/**
	 * Case 0 is success: the operator parsed from the JSON is saved or updated when parsing yields
	 * one, and message 2 is sent either way.
	 */
	void handleLoginResponse(JSONObject obj)
	{
		loadingDialog.dismiss();
		switch (loginState)
		{
			case -1:
				handler.sendEmptyMessage(6);
				break;
			case 0:
				operator = OrderParser.parseOperator(obj);
				if (operator != null)
					saveOperatorToDb(operator);
				handler.sendEmptyMessage(2);
				break;
			case 1:
				handler.sendEmptyMessage(3);
				break;
			case 2:
				handler.sendEmptyMessage(4);
				break;
			default:
				break;
		}
	}
	
	private void initViews()
	{
		int density = (int) DeviceInfo.getScreenDensity(getApplicationContext());
		// The keyboard shift is 30 times the screen density truncated to an int: density 2.0 gives
		// 60 pixels, while 1.5 truncates to 1 and gives 30.
		keyboardOffset = 30 * density;
		View rootView = getWindow().getDecorView();
		userNameEdit = (ClearEditText) ViewUtils.findView(rootView, ResourceUtils.getIdResource(getApplicationContext(), "ce_user_name_set"));
		passwordEdit = (ClearEditText) ViewUtils.findView(rootView, ResourceUtils.getIdResource(getApplicationContext(), "ce_pwd_set"));
		logoButton = (Button) ViewUtils.findView(rootView, ResourceUtils.getIdResource(getApplicationContext(), "logo_button"));
		logoButton.setOnClickListener(this);
		businessesButton = (Button) ViewUtils.findView(rootView, ResourceUtils.getIdResource(getApplicationContext(), "businesses_joined_btn"));
		businessesButton.setOnClickListener(this);
		retrievePwdButton = (Button) ViewUtils.findView(rootView, ResourceUtils.getIdResource(getApplicationContext(), "retrieve_password_btn"));
		retrievePwdButton.setOnClickListener(this);
		inputLayout = (InputMethodRelativeLayout) ViewUtils.findView(rootView, ResourceUtils.getIdResource(getApplicationContext(), "imrl"));
		inputLayout.setOnSizeChangedListenner(this);
	}
	
	/**
	 * Stores the token and shop id that autoLogin checks, plus the form's name and password that
	 * onResume puts back into the fields.
	 */
	final void saveOperatorInfo(Operator operator)
	{
		//把AccessToken、ShopId缓存到本地
		PrefsHelper.putString(this, "accessToken", operator.getAccessToken());
		PrefsHelper.putLong(this, "shopId", operator.getShopId());
		PrefsHelper.putString(this, "operatorName", userNameEdit.getText().toString());
		PrefsHelper.putString(this, "operatorPassword", passwordEdit.getText().toString());
	}
	
	/**
	 * The empty checks use untrimmed text: both empty sends message 8, name empty sends 9, and
	 * password empty sends 10. doLogin trims afterwards, so a field of only spaces passes here and
	 * is sent as empty.
	 */
	private void attemptLogin()
	{
		if(userNameEdit.getText().toString().equals("")&&passwordEdit.getText().toString().equals(""))
		{
			handler.sendEmptyMessage(8);
		}
		else if(userNameEdit.getText().toString().equals(""))
		{
			handler.sendEmptyMessage(9);
		}
		else if(passwordEdit.getText().toString().equals(""))
		{
			handler.sendEmptyMessage(10);
		}
		else 
		{
			doLogin();
		}
	}

	private void doLogin()
	{
		String operatorName = userNameEdit.getText().toString().trim();
		String operatorPassword = passwordEdit.getText().toString().trim();
		// When there is no network, message 1 has already been posted, so no dialog is shown and
		// no request is sent.
		if(checkNetworkAvailable())
		{	
			showLoadingDialog(ResourceUtils.getStringId(LoginActivity.this, "logining"));
			apiClient.doLogin(operatorName, operatorPassword, responseHandler);
		}
	}
	
	/**
	 * Runs only when a non-empty token and a non-negative shop id are saved, with the -100 default
	 * marking a missing id. It then logs in again with the saved name and password rather than the
	 * token.
	 */
	private void autoLogin()
	{
		String accessToken = PrefsHelper.getString(this, "accessToken", "");
		long shopId = PrefsHelper.getLongOrDefault(this, "shopId", -100L);
		if (StringUtil.isEmpty(accessToken) || shopId < 0)
		{
			return;
		}
		String operatorName = PrefsHelper.getString(this, "operatorName", "");
		String operatorPassword = PrefsHelper.getString(this, "operatorPassword", "");
		showLoadingDialog(ResourceUtils.getStringId(LoginActivity.this, "logining"));
		apiClient.doLogin(operatorName, operatorPassword, responseHandler);
	}
	
	/**
	 * Posts message 1 when offline, so callers only need to stop on false.
	 */
	private boolean checkNetworkAvailable() 
	{
		Context context = getApplicationContext();
		if(!NetworkUtils.isNetworkAvailable(context))
		{
			handler.sendEmptyMessage(1);
			return false;
		}
		else
		{
			return true;
		}
	}
	
	/**
	 * Starting at 0 means the first press is always more than 2000 ms after it, so it only shows
	 * the toast.
	 */
	private long lastBackPressTime = 0;
	
	@Override
	public void onBackPressed()
	{
		LogUtil.debug(TAG, "onBackPressed------------------------------------->");
		long currentTime = System.currentTimeMillis();
		// A press more than 2000 ms after the previous one only records the time and shows a
		// toast; a second press within 2000 ms finishes the activity and ends the process with
		// System.exit(0).
		if((currentTime- lastBackPressTime) > 2000 )
		{
			lastBackPressTime = currentTime;
			ToastUtils.show(this, "再按一次退出程序...");
		}
		else
		{
			finish();
			System.exit(0);
		}
	}
	
	@Override
	public void onToggled(boolean isOpen)
	{
		if (isOpen)
		{
			inputLayout.setPadding(0, -keyboardOffset, 0, 0);
		}
		else
		{
			inputLayout.setPadding(0, 0, 0, 0);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.logo_button:
			attemptLogin();
			break;
		case R.id.businesses_joined_btn:
			ComponentName businessesName = new ComponentName(this, BusinessPhoneSettingActivity.class);
			startComponent(businessesName);
			break;
		case R.id.retrieve_password_btn :
			ComponentName retrievePwdName = new ComponentName(this, RetrievePwdPhoneSettingActivity.class);
			startComponent(retrievePwdName);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Matches on shop id: an existing row with the same shopId is updated, otherwise the operator
	 * is inserted; a null query result writes nothing.
	 */
	public void saveOperatorToDb(Operator operator)
	{
		String[] keys = { "shopId" };
		String[] values = { operator.getShopId()+"" };
		List list = DbHelper.query(this, Operator.class, keys, values);
		if (list != null)
		{
			if (list.size() > 0)
			{
				LogUtil.debug(TAG, "_________update________");
				DbHelper.update(this, Operator.class, operator, keys, values);
			}
			else
			{
				LogUtil.debug(TAG, "_________insert________");
				DbHelper.insert(this, Operator.class, operator);
			}
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// 集成第三方统计SDK
		String userName = PrefsHelper.getString(getApplicationContext(), "operatorName", "");
		String passWord = PrefsHelper.getString(getApplicationContext(), "operatorPassword", "");
		userNameEdit.setText(userName);
		passwordEdit.setText(passWord);
		// Resume is forwarded to the analytics and push SDKs, paired with the matching calls in
		// onPause.
		MobclickAgent.onResume(this);
		
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
		
		JPushInterface.onPause(this);
	}
}
