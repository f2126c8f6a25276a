/*
 * Shows the account screen for one shop. The shop id comes from the launching intent, or from a
 * new intent when the activity is reused. Each time, the shop's operator is looked up through
 * ShopApi to fill the account name and bound phone number. Tapping the phone-number row or the
 * reset-password row opens the matching activity, passing the shop id and the displayed phone
 * number.
 */
package com.pelbevik.butler.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbevik.butler.R;
import com.pelbevik.butler.dao.ShopApi;
import com.pelbevik.butler.entity.Operator;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ViewUtils;

public class AccountManagerActivity extends ZlineBaseActivity implements View.OnClickListener {
    private static final String logTag = AccountManagerActivity.class.getSimpleName();
    /**
     * Set from the "shopId" intent extra. It is used for the operator lookup and forwarded to
     * every activity opened from here.
     */
    private long shopId;
    private RelativeLayout phoneNumberLayout, resetPwdLayout;
    private TextView accountNameView, phoneNumberView;
    private ShopApi operatorManager;
    private Operator operator;

    /**
     * 初始界面
     */
    private void initViews() {
        View decorView = getWindow().getDecorView();
        initHeader(decorView, ResourceUtils.getStringId(getApplicationContext(), "account_manager"));

        phoneNumberLayout = (RelativeLayout) ViewUtils.findView(decorView, ResourceUtils.getIdResource(getApplicationContext(), "rl_account_phoneNumber"));
        phoneNumberLayout.setOnClickListener(this);

        resetPwdLayout = (RelativeLayout) ViewUtils.findView(decorView, ResourceUtils.getIdResource(getApplicationContext(), "rl_reset_pwd"));
        resetPwdLayout.setOnClickListener(this);

        // 账号名称
        accountNameView = (TextView) ViewUtils.findView(decorView,
                ResourceUtils.getIdResource(getApplicationContext(), "tv_account_name_value"));

        // 绑定手机
        phoneNumberView = (TextView) ViewUtils.findView(decorView,
                ResourceUtils.getIdResource(getApplicationContext(), "tv_account_phoneNumber_value"));
    }

    /**
     * 打开选项
     */
    private void openActivity(ComponentName componentName) {
        Intent intent = new Intent();
        intent.setComponent(componentName);
        Bundle b = new Bundle();
        b.putLong("shopId", shopId);
        // The number is read from the text view, so it is whatever loadOperatorInfo last
        // displayed, or the view's initial text if no operator was found.
        b.putString("mobileNumber", phoneNumberView.getText().toString());
        intent.putExtras(b);
        startActivity(intent);
        // 进入动画
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * 获取账户信息
     */
    private void loadOperatorInfo() {
        operatorManager = ShopApi.getInstance(appContext);
        operator = operatorManager.findOperator(shopId);
        // When no operator exists for the shop, both views keep their current text, so a reused
        // activity can still show the previous shop's values.
        if (operator != null) {
            accountNameView.setText(operator.getOperatorName());
            phoneNumberView.setText(operator.getMobileNumber());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_account_phoneNumber:// 绑定手机号、绑定解绑
                openActivity(new ComponentName(AccountManagerActivity.this, MobileNumberBindActivity.class));
                break;
            case R.id.rl_reset_pwd:// 重置密码
                openActivity(new ComponentName(AccountManagerActivity.this, ResetPwdActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(getApplicationContext(), "activity_account_manager"));
        // getExtras() is used without a null check, so the activity must be started with extras
        // that contain shopId.
        shopId = getIntent().getExtras().getLong("shopId");
        initViews();
        loadOperatorInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // On reuse, the new intent's shop id replaces the old one and the operator is reloaded
        // without rebuilding the views.
        shopId = intent.getExtras().getLong("shopId");
        loadOperatorInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
