/*
 * Shows the business phone setting screen: it only sets the layout and a header titled with the
 * business register string.
 */
package com.pelbevik.butler.ui;

import android.os.Bundle;

import com.pelbevik.butler.util.ResourceUtils;

/**
 * 商家电话设置
 *
 */
public class BusinessPhoneSettingActivity extends ZlineBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(appContext, "activity_phone_setting"));
        initHeader(getWindow().getDecorView(), ResourceUtils.getStringId(getApplicationContext(),
                "business_register_title"));

    }

}
