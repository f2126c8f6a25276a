/*
 * Web view client for the merchants BBS fragment: it only logs each URL as a page starts loading.
 * Page-finished does nothing, and link loading keeps the WebViewClient default.
 */
package com.pelbevik.butler.fragment;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelbevik.butler.util.LogUtil;

/**
 * 跳转的页面逻辑
 *
 */
class MerchantsBBSWebViewClient extends WebViewClient {
	final MerchantsBBSFragment merchantsBBSFragment;
	MerchantsBBSWebViewClient(MerchantsBBSFragment merchantsBBSFragment) {
		this.merchantsBBSFragment = merchantsBBSFragment;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		LogUtil.log(MerchantsBBSFragment.TAG, "__________加载的网页_________" + url);
	};

	@Override
	public void onPageFinished(WebView view, String url) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The default result lets the WebView itself load the URL.
		return super.shouldOverrideUrlLoading(view, url);
	}
}
