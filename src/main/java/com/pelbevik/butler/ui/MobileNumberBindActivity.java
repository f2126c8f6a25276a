/*
 * Shows the shop's bound mobile number from the launch extras. openTargetActivity starts a given
 * screen with the same shopId and mobileNumber forwarded and plays a slide transition.
 */
package com.pelbevik.butler.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelbevik.butler.R;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ViewUtils;

/**
 * Activity: 手机绑定
 */

public class MobileNumberBindActivity extends ZlineBaseActivity {

    private TextView mobileNumberView;
    private Button changeButton;
    private static final String TAG = MobileNumberBindActivity.class.getSimpleName();
    private long shopId;
    private String mobileNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(getApplicationContext(), "activity_mobile_bind"));
        Bundle bundle = this.getIntent().getExtras();
        // The launching intent must carry extras. A missing mobileNumber is null and is shown as
        // the text null.
        this.shopId = bundle.getLong("shopId");
        this.mobileNumber = bundle.getString("mobileNumber");
        initViews();
    }

    private void initViews() {
        View rootView = getWindow().getDecorView();
        initHeader(rootView, ResourceUtils.getStringId(appContext, "bind_mobile_number"));

        mobileNumberView=(TextView)ViewUtils.findView(rootView, ResourceUtils.getIdResource(appContext, "tv__mobile_number"));

        // The label reuses the header's bind_mobile_number string and joins it to the number with
        // a colon.
        String shopState = getResources().getString(ResourceUtils.getStringId(appContext, "bind_mobile_number"));
        String mobileContext=shopState+":"+mobileNumber;
        this.mobileNumberView.setText(mobileContext);

        changeButton=(Button)ViewUtils.findView(rootView, ResourceUtils.getIdResource(appContext, "btn_change"));
        changeButton.setOnClickListener(new RebindPhoneClickListener(MobileNumberBindActivity.this));
    }

    /**
     * Copies shopId and mobileNumber into the new intent's extras, so the target screen receives
     * the same values this one was opened with.
     */
    final void openTargetActivity(ComponentName classz){
        Intent intent = new Intent();
        intent.setComponent(classz);
        Bundle bundle=new Bundle();
        bundle.putLong("shopId", shopId);
        bundle.putString("mobileNumber", mobileNumber);
        intent.putExtras(bundle);
        startActivity(intent);
        /* 跳转动画 */
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

}
