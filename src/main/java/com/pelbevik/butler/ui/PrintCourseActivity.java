/*
 * Shows a static tutorial page for print settings: onCreate sets the course layout, and initViews
 * only gives the header its title.
 */
package com.pelbevik.butler.ui;

import android.os.Bundle;
import android.view.View;

import com.pelbevik.butler.util.ResourceUtils;

/**
 * 打印设置中对应的一些教程的界面展示
 * 
 */

public class PrintCourseActivity extends ZlineBaseActivity {
	private static final String logTag = PrintCourseActivity.class.getSimpleName();
	private View decorView;

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// Runs after setContentView, because the header views are looked up in the decor view that
		// the layout fills.
		decorView = getWindow().getDecorView();
		initHeader(decorView,
				ResourceUtils.getStringId(getApplicationContext(), "print_setting_teacher"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(appContext, "activity_print_course"));
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
