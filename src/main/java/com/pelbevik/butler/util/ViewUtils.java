package com.pelbevik.butler.util;

import android.view.View;

public class ViewUtils {
	
	/**
	 * 通过view查找子view
	 * @param view  view
	 * @param resId 子view ID
	 * @return view
	 */
	public static View findView(View view, int resId) {
		return view != null ? view.findViewById(resId) : null;
	}

}
