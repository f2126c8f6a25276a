/*
 * Shows the merchants' forum in a WebView signed in as the shop's operator. onCreateView inflates
 * the layout, reads shopId from the arguments and wires the header title and menu button.
 * onActivityCreated, which runs after that, configures the WebView, looks up the operator for the
 * shop, and POSTs the forum login name and password as a form body. The host supplies the
 * DragLayout through setDragLayout, and the menu click listener is given this fragment to reach
 * it.
 */
package com.pelbevik.butler.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbevik.butler.dao.ShopApi;
import com.pelbevik.butler.entity.Operator;
import com.pelbevik.butler.util.LogUtil;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ViewUtils;
import com.pelbevik.butler.view.draglayout.DragLayout;

public class MerchantsBBSFragment extends Fragment {

	static final String TAG = MerchantsBBSFragment.class.getSimpleName();

	private WebView webView;

	private TextView titleText;

	private ImageView menuButton;

	DragLayout dragLayout;
	private View rootView;
	private Context context;

	private Bundle arguments;

	private long shopId;
	private ShopApi shopManager;

	/**
	 * The web and chrome clients are created with the fragment and attached to the WebView only in
	 * configureWebView.
	 */
	private WebViewClient webViewClient = new MerchantsBBSWebViewClient(this);

	private WebChromeClient webChromeClient = new MerchantsBBSChromeClient(this);

	public MerchantsBBSFragment() {
	}

	public MerchantsBBSFragment(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	private void initViews() {

		// Ids are resolved by name through getActivity(), so this must run while the fragment is
		// attached.
		webView = (WebView) ViewUtils.findView(rootView, ResourceUtils.getIdResource(getActivity(), "wv_merchants_bbs"));
		titleText = (TextView) ViewUtils.findView(rootView, ResourceUtils.getIdResource(getActivity(), "tv_common_header_title"));
		titleText.setText(ResourceUtils.getStringId(getActivity(), "merchants_bbs"));
		menuButton = (ImageView) ViewUtils.findView(rootView, ResourceUtils.getIdResource(getActivity(), "iv_common_header_left"));
		menuButton.setOnClickListener(new MerchantsBBSMenuClickListener(this));
	}

	/**
	 * 设置WebView
	 */
	private void configureWebView() {
		LogUtil.d(TAG, "__________webViewSetting_________");
		WebSettings ws = webView.getSettings();
		// enable to run javascript
		ws.setJavaScriptEnabled(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setBuiltInZoomControls(true);
		ws.setSupportZoom(true);

		/**
		 * 支持与个网页同时存在
		 */
		ws.setSupportMultipleWindows(true);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(webChromeClient);
	}

	public void setDragLayout(DragLayout dragLayout) {
		this.dragLayout = dragLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		configureWebView();
		// Uses shopManager and shopId, both set in onCreateView, which runs before this method.
		Operator info = shopManager.findOperator(shopId);
		/**
		 * 用当前的shopId获取对应的用户。
		 */
		// The forum account is posted over https, so it stays out of the address and the logs.
		String url = "https://portal.example/login/synDiscuzLogin.do";
		// Uri.encode escapes characters such as & and = in the name and password, so neither value
		// can split into extra form fields.
		String postData = "redirectUrl=http://forum.example&bbsLoginName="
				+ Uri.encode(info.getBbsLoginName()) + "&bbsPassword=" + Uri.encode(info.getBbsPassword());
		LogUtil.d(TAG, "______论坛地址________" + url + "_______shopId___________" + shopId);

		webView.postUrl(url, postData.getBytes());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "fragment_merchants_bbs"), container, false);
		shopManager = ShopApi.getInstance(context);
		arguments = getArguments();
		// Unlike the order lists, the arguments are not checked here and must carry shopId.
		shopId = arguments.getLong("shopId");
		initViews();
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
