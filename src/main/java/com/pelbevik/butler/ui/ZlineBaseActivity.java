/*
 * Base activity for these order screens. onCreate drops the window title and stores the
 * application context and screen density. initHeader wires the shared header: it sets the title,
 * hides the right text and attaches the back handler. Back presses set RESULT_CANCELED and leave
 * with a slide animation, and pause and resume are forwarded to the analytics and push libraries.
 * Subclasses must call super.onCreate before initHeader, since the header lookups read appContext.
 */
package com.pelbevik.butler.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.pelbevik.butler.R;
import com.pelbevik.butler.util.DeviceInfo;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ViewUtils;

public class ZlineBaseActivity extends FragmentActivity {


    /**
     * Null until onCreate runs, so header setup and resource lookups must come after it.
     */
    public Context appContext;
    public RelativeLayout leftLayout;
    public ImageView leftIcon;
    public RelativeLayout middleLayout;
    public TextView titleText;
    public RelativeLayout rightLayout;
    public TextView rightText;
    public float screenScale;
    final static String TAG = ZlineBaseActivity.class.getSimpleName();

    public void initHeader(View convertView, int strId) {

        leftLayout = (RelativeLayout) ViewUtils.findView(convertView, ResourceUtils
                .getIdResource(appContext, "rl_common_header_left"));
        leftIcon = (ImageView) ViewUtils.findView(convertView, ResourceUtils.getIdResource(
                appContext, "iv_common_header_left"));
        middleLayout = (RelativeLayout) ViewUtils.findView(convertView, ResourceUtils
                .getIdResource(appContext, "rl_common_header_middle"));
        titleText = (TextView) ViewUtils.findView(convertView, ResourceUtils.getIdResource(appContext,
                "tv_common_header_title"));
        rightLayout = (RelativeLayout) ViewUtils.findView(convertView, ResourceUtils
                .getIdResource(appContext, "rl_common_header_right"));
        rightText = (TextView) ViewUtils.findView(convertView, ResourceUtils.getIdResource(appContext,
                "tv_common_header_right"));
        // Hidden by default; a subclass that wants the right action shows it after this call.
        rightText.setVisibility(View.GONE);
        titleText.setText(appContext.getResources().getString(strId));
        // The back listener receives this activity.
        leftLayout.setOnClickListener(new BackClickListener(this));
    }

    public void exitWithAnimation() {
        finish();
        // The exit transition is set right after finish so it applies to this close.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onBackPressed() {
        // The canceled result is set before finishing so the caller receives it.
        setResult(Activity.RESULT_CANCELED);
        exitWithAnimation();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested here, after the framework onCreate, because subclasses call setContentView
        // only after super.onCreate returns, and the feature must be set before content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        appContext = getApplicationContext();
        screenScale = DeviceInfo.getScreenDensity(appContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded in pairs so the analytics and push libraries see each
        // screen's lifecycle.
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }
}
