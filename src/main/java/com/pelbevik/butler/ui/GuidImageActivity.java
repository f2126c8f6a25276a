/*
 * Shows a two-page image guide on first launch and otherwise goes straight to the splash screen.
 * onCreate reads the stored "versionCode" preference. When it is empty, the pager is built from
 * two stretched images, with the jump button hidden and page changes handled by
 * GuidImagePageListener. When it holds a value, enterSplash runs at once.
 */
package com.pelbevik.butler.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.pelbevik.butler.Adapter.ViewPageAdapter;
import com.pelbevik.butler.R;
import com.pelbevik.butler.util.AppInfo;
import com.pelbevik.butler.util.LogUtil;
import com.pelbevik.butler.util.PrefsHelper;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ViewUtils;

import java.util.ArrayList;

public class GuidImageActivity extends Activity
{
	private static final String TAG = GuidImageActivity.class.getSimpleName();
	private View rootView;
	Button jumpButton;
	private ViewPager viewPager;
	ArrayList guideViews;
	private Context context = this;
	
	private void initViews()
	{
		rootView = getWindow().getDecorView();
		viewPager = (ViewPager) ViewUtils.findView(rootView, R.id.vp_guid);
		jumpButton = (Button) ViewUtils.findView(rootView, R.id.btn_jumpto_main);
		jumpButton.setVisibility(View.INVISIBLE);
		guideViews = buildGuideViews();
		ViewPageAdapter adapter = new ViewPageAdapter(guideViews);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new GuidImagePageListener(this));
	}

	/**
	 * Saving the current version code is what makes later launches skip the guide; finishing
	 * removes this screen so back cannot return to it.
	 */
	final void enterSplash()
	{
		PrefsHelper.putString(context, "versionCode", AppInfo.getVersionCode(context)+"");
		Intent enterMainIntent = new Intent(context, SplashActivity.class);
		enterMainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(enterMainIntent);
		finish();
	}
	
	/**
	 * Also assigns the guideViews field; guide_a and guide_b are stretched to fill each page with
	 * FIT_XY.
	 */
	public ArrayList buildGuideViews()
	{
		guideViews = new ArrayList();
		ImageView iv = new ImageView(this);
		iv.setBackgroundResource(R.drawable.guide_a);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		guideViews.add(iv);
		ImageView secondGuideView = new ImageView(this);
		secondGuideView.setBackgroundResource(R.drawable.guide_b);
		secondGuideView.setScaleType(ImageView.ScaleType.FIT_XY);
		guideViews.add(secondGuideView);
		return guideViews;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(context, "activity_guid_image"));
		LogUtil.debug(TAG, "__________版本号__________"+AppInfo.getVersionCode(context));
		String version = PrefsHelper.getString(context, "versionCode", "");
		// Any stored value, even one from an older version, skips the guide; only an empty value
		// shows it.
		if(version.equals(""))
		{
			initViews();
		}
		else
		{
			enterSplash();
		}
	}
}
