package com.pelbevik.butler.fragment;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class MerchantsBBSChromeClient extends WebChromeClient {
	final MerchantsBBSFragment merchantsBBSFragment;

	MerchantsBBSChromeClient(MerchantsBBSFragment merchantsBBSFragment) {
		this.merchantsBBSFragment = merchantsBBSFragment;
	}

	/**
	 * Returning true reports the alert as handled, so the WebView shows no alert dialog; the alert
	 * is confirmed at once so the page's script goes on.
	 */
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		// 覆盖 JS 对话框
		result.confirm();
		return true;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		// The same applies to JS prompts: no prompt dialog is shown, and the prompt is cancelled.
		result.cancel();
		return true;
	}
}
