/*
 * Wraps the shop back end's web endpoints and two local database lookups behind one shared
 * instance. Each remote call packs its arguments into RequestParams and posts them to a fixed path
 * through HttpUtils, and the caller's handler receives the response. Most shop-scoped calls first
 * set an accessToken header. The token comes from saved preferences first and otherwise from the
 * Operator row stored for the shop, so these calls depend on one or the other. Image calls hand
 * their work to a fresh ShopLocalStore that reports back through a BitmapListener, and every
 * method reads the static context last passed to getInstance.
 */
package com.pelbevik.butler.dao;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelbevik.butler.entity.Operator;
import com.pelbevik.butler.entity.ShopBean;
import com.pelbevik.butler.image.ShopLocalStore;
import com.pelbevik.butler.listener.BitmapListener;
import com.pelbevik.butler.util.DbHelper;
import com.pelbevik.butler.util.HttpUtils;
import com.pelbevik.butler.util.LogUtil;
import com.pelbevik.butler.util.PrefsHelper;
import com.pelbevik.butler.util.StringUtil;

import java.util.List;

public class ShopApi {

	/**
	 * Used by every method for preferences, database and HTTP calls; each getInstance call
	 * replaces it, so it always holds the most recent caller's context.
	 */
	private static Context context;

	private static final String TAG = ShopApi.class.getSimpleName();

	/**
	 * Built lazily by getInstance; the object itself carries no fields, since all state lives in
	 * the static fields.
	 */
	public static ShopApi instance;

	public static ShopApi getInstance(Context context) {
		// The context is swapped before the null check, so even a call that reuses the existing
		// instance changes the context every method uses.
		ShopApi.context = context;
		// Double-checked creation: only the first call builds the instance, and later calls just
		// return it.
		if (instance == null) {
			synchronized (ShopApi.class) {
				if (instance == null) {
					instance = new ShopApi();
				}
			}
		}
		return instance;
	}

	/**
	 * 优先取本地保存的accessToken,没有时取该店铺操作员的accessToken
	 */
	private String resolveAccessToken(Long shopId)
	{
		// The empty-string default means a missing preference and a saved blank token both fall
		// through to the operator lookup.
		String accessToken =PrefsHelper.getString(context, "accessToken","");
		if(StringUtil.isEmpty(accessToken))
		{
			// With no operator row for the shop the request goes without a token; an operator
			// with no token still throws NullPointerException.
			Operator operator = findOperator(shopId);
			accessToken = operator == null ? "" : operator.getAccessToken().toString();
		}
		return accessToken;
	}
	/**
	 * Looks up the locally stored Operator whose shopId column matches. If several rows match, the
	 * first one DbHelper returns wins; no match or a null list gives null.
	 */
	public Operator findOperator(Long shopId) {
	
		String[] whereColumns = { "shopId" };
		// The id is compared as text; a null shopId becomes the string "null".
		String[] whereValues = { (shopId+"") };
		List<Operator> operators = DbHelper.query(context, Operator.class,
				whereColumns, whereValues);
		if (operators != null && operators.size() > 0) {
			return operators.get(0);
		}
		return null;
	}

	/**
	 * 修改配送状态
	 * <p/>
	 * 
	 */
	public void changeDeliveryState(long shopId, int state,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("shopId", shopId);
		params.put("state", state);
		// The header is set before post so this request carries the token resolved for this shop.
		HttpUtils.addHeader("accessToken", resolveAccessToken(shopId));
		HttpUtils.post(context, "/ws/delivery/changeDeliveryState", params,
				handler);
	}

	/**
	 * 加载logo并显示
	 * 
	 * @param listener
	 */
	public void loadLogo(BitmapListener listener, ShopBean shop) {
		// A null shop throws here, and the store and its callback are set up before the URL is
		// checked.
		String logoUrl = shop.getLogoUrl();
		ShopLocalStore store = new ShopLocalStore(context);
		store.setCallback(listener);
		// With an empty logo URL no image request starts, so the listener is never called.
		if (!StringUtil.isEmpty(logoUrl)) {
			LogUtil.log(TAG, "_______________图片地址___________________" + logoUrl);
			store.showImage(logoUrl);
		}
	}

	/**
	 * 停营业 开营业
	 * <p/>
	 * 
	 */
	public void updateShopStatus(Long shopId, int shopStatus, long operatorId,
			String closeReason, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("shopId", shopId);
		params.put("shopStatus", shopStatus);
		params.put("operatorId", operatorId);
		params.put("closeReason", closeReason);
		HttpUtils.addHeader("accessToken", resolveAccessToken(shopId));
		HttpUtils.post(context, "/ws/shop/updateShopStatus", params, handler);
	}

	/**
	 * 获取订单列表
	 * <p/>
	 * 
	 */
	public void getSoList(Long shopId, int status, String startDate,
			String endDate, int pageSize, int pageNumber,
			AsyncHttpResponseHandler handler) {
		// Here the header is set before the params are built; either order works as long as both
		// come before post.
		HttpUtils.addHeader("accessToken", resolveAccessToken(shopId));
		RequestParams params = new RequestParams();
		params.put("shopId", shopId);
		params.put("status", status);
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		// Paging values are passed through unchanged; nothing here checks that they are positive.
		params.put("pageSize", pageSize);
		params.put("pageNumber", pageNumber);
		HttpUtils.post(context, "/ws/so/getZlineSoList", params, handler);
	}

	public void getShopById(Long shopId, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("shopId", shopId);
		HttpUtils.addHeader("accessToken", resolveAccessToken(shopId));
		HttpUtils.post(context, "/ws/shop/getShopById", params, handler);
	}

	/**
	 * 上传商铺信息
	 * <p/>
	 * 
	 */
	public void submitShopInfo(Long shopId, BitmapListener listener,
			String picturePath, String url) {
		// The token is resolved even when the upload is skipped below.
		String accessToken =resolveAccessToken(shopId);
		// Each call gets a new store, so an upload reports only to the listener given with it.
		ShopLocalStore store = new ShopLocalStore(context);
		store.setCallback(listener);

		// Both path and URL must be non-empty; otherwise nothing is uploaded and the
		// listener is never notified.
		if (!StringUtil.isEmpty(url) && !StringUtil.isEmpty(picturePath)) {
			// The resolved token is handed to the store rather than set as a header, because this
			// upload goes through ShopLocalStore and not through HttpUtils.
			store.uploadPicture(shopId, accessToken, picturePath, url);
		}
	}

	/**
	 * 提交是否开取发票信息
	 * <p/>
	 * 
	 */
	public void updateInvoiceAuth(Long shopId, Integer isInvoice,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("shopId", shopId);
		params.put("isInvoice", isInvoice);
		HttpUtils.addHeader("accessToken", resolveAccessToken(shopId));
		HttpUtils.post(context, "/ws/shop/updateShopAuth", params, handler);
	}

	/**
	 * 提交配送信息
	 * <p/>
	 * 
	 */
	public void saveDeliveryMethod(Long shopId, Integer deliveryState,
			Float beginMon, Integer maxDistence, Float deliveryFee,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("shopId", shopId);
		params.put("deliveryState", deliveryState);
		params.put("beginMon", beginMon);
		params.put("maxDistence", maxDistence);
		params.put("deliveryFee", deliveryFee);
		HttpUtils.addHeader("accessToken", resolveAccessToken(shopId));
		HttpUtils.post(context, "/ws/delivery/saveShopDeliveryMethod", params,
				handler);
	}

	/**
	 * 获取配送信息
	 * <p/>
	 * 
	 */
	public void getDeliveryMethod(Long shopId, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("shopId", shopId);
		HttpUtils.addHeader("accessToken", resolveAccessToken(shopId));
		HttpUtils.post(context, "/ws/delivery/getDeliveryMethod", params,
				handler);
	}

	/**
	 * 获取Soinfo
	 * <p/>
	 * 
	 */
	public void getSoInfo(Long shopId, Long orderId,
			AsyncHttpResponseHandler handler) {
		// shopId only selects the token; the request body carries just orderId.
		HttpUtils.addHeader("accessToken", resolveAccessToken(shopId));
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		HttpUtils.post(context, "/ws/so/getSoInfo", params, handler);
	}

	/**
	 * 确认订单
	 * <p/>
	 * 
	 */
	public void confirmOrder(Long shopId, Long operatorId, String orderCode,
			int makingTimeLength, AsyncHttpResponseHandler handler) {
		// shopId again only selects the token; the order itself is identified by orderCode.
		HttpUtils.addHeader("accessToken", resolveAccessToken(shopId));
		RequestParams params = new RequestParams();
		params.put("orderCode", orderCode);
		params.put("operatorId", operatorId);
		// The value changes name on the wire: makingTimeLength is sent as orderMakingTimeLength.
		params.put("orderMakingTimeLength", makingTimeLength);
		HttpUtils.post(context, "/ws/so/confirmOrder", params, handler);

	}
	/**
	 * 确认自提单
	 * <p/>
	 * 
	 */
	public void confirmSelfOrder(Long shopId, Long operatorId,
			String orderCode, AsyncHttpResponseHandler handler) {
		// As in confirmOrder, shopId feeds only the token lookup and is not sent.
		HttpUtils.addHeader("accessToken", resolveAccessToken(shopId));
		RequestParams params = new RequestParams();
		params.put("orderCode", orderCode);
		params.put("operatorId", operatorId);
		HttpUtils.post(context, "/ws/so/confirmSelfOrder", params, handler);
	}
	// 取消
	/**
	 * 取消自提单
	 * <p/>
	 * 
	 */
	public void cancelSelfOrder(Long shopId, Long operatorId,
			String orderCode, String cancelReason, int source,
			AsyncHttpResponseHandler handler) {
		// shopId is used for the token alone; the body names the order by code together with the
		// acting operator.
		HttpUtils.addHeader("accessToken", resolveAccessToken(shopId));
		RequestParams params = new RequestParams();
		params.put("orderCode", orderCode);
		params.put("operatorId", operatorId);
		params.put("cancelReason", cancelReason);
		params.put("source", source);
		HttpUtils.post(context, "/ws/so/cancelSelfOrder", params, handler);
	}

	/**
	 * 缺货
	 * <p/>
	 * 
	 */
	public void confirmOrderStockOut(Long shopId, Long operatorId,
			String orderCode, String soItemList,
			AsyncHttpResponseHandler handler) {
		HttpUtils.addHeader("accessToken", resolveAccessToken(shopId));
		RequestParams params = new RequestParams();
		params.put("orderCode", orderCode);
		params.put("operatorId", operatorId);
		// soItemList is a string the caller builds beforehand, and it is sent unchanged.
		params.put("soItemList", soItemList);
		HttpUtils
				.post(context, "/ws/so/confirmOrderStockOut", params, handler);
	}

	/**
	 * 修改手机号
	 * <p/>
	 * 
	 */
	public void requestRebindMobile(Long shopOperatorId, String mobile,
			String valiCode, AsyncHttpResponseHandler handler) {
		// No accessToken is resolved here; the operator is identified by shopOperatorId, and the
		// validation code goes with the request.
		RequestParams params = new RequestParams();
		LogUtil.log(TAG, "________requestRebind__________" + mobile);
		params.put("mobile", mobile);
		params.put("shopOperatorId", shopOperatorId);
		params.put("valiCode", valiCode);
		
		HttpUtils.post(context, "/ws/login/bindMobile", params, handler);
	}

	/**
	 * 改密码
	 * <p/>
	 * 
	 */
	public void updatePassword(Long shopOperatorId, String oldPassword,
			String newPassword, String newPassword2,
			AsyncHttpResponseHandler handler) {
		// This call is also sent without a token. All three password values go as given, and the
		// two new ones are not compared here.
		RequestParams params = new RequestParams();
		LogUtil.log(TAG, "________requestRebind__________"
				+ "___operatorId__________________" + shopOperatorId);
		params.put("shopOperatorId", shopOperatorId);
		params.put("oldPassword", oldPassword);
		params.put("newPassword", newPassword);
		params.put("newPassword2", newPassword2);
		HttpUtils.post(context, "/ws/login/updatePassword", params, handler);
	}

	/**
	 * 更新商铺信息
	 * <p/>
	 * 
	 */
	public void updateShop(Long shopId, String shopTel,
			String shortIntroduction, String promotionTitle, String remark,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("shopId", shopId);
		params.put("shopTel", shopTel);
		params.put("shortIntroduction", shortIntroduction);
		params.put("promotionTitle", promotionTitle);
		params.put("remark", remark);
		HttpUtils.addHeader("accessToken", resolveAccessToken(shopId));
		HttpUtils.post(context, "/ws/shop/updateShop", params, handler);
	}

	/**
	 * 发送验证码
	 * <p/>
	 * 
	 */
	public void sendValiCode(String mobile, AsyncHttpResponseHandler handler) {
		// Sends only the mobile and sets no token header, so it needs neither a saved token nor an
		// Operator row.
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		HttpUtils.post(context, "/ws/login/sendValiCode", params, handler);
	}

	/**
	 * Credentials are posted without calling resolveAccessToken, so this works with no operator
	 * stored.
	 */
	public void doLogin(String operatorName, String operatorPassword,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("operatorName", operatorName);
		params.put("operatorPassword", operatorPassword);
		HttpUtils.post(context, "/ws/login/doLogin", params, handler);
	}

	public void changePassword(String newPassword, String mobile,
			String valiCode, AsyncHttpResponseHandler handler) {
		// Resets the password using the mobile and validation code, with no operator id or token.
		RequestParams params = new RequestParams();
		params.put("newPassword", newPassword);
		params.put("mobile", mobile);
		params.put("valiCode", valiCode);
		HttpUtils.post(context, "/ws/login/changePassword", params, handler);
	}

	/**
	 * Same lookup as findOperator but over stored ShopBean rows: the first match, or null.
	 */
	public ShopBean findShop(Long shopId) {

		String[] whereColumns = { "shopId" };
		String[] whereValues = { (shopId+"") };
		List<ShopBean> shops = DbHelper.query(context, ShopBean.class,
				whereColumns, whereValues);
		if (shops != null && shops.size() > 0) {
			return shops.get(0);
		}
		return null;
	}

	public void updateSelfOrderToDelivery(Long shopId, Long operatorId,
			String orderCode, AsyncHttpResponseHandler handler) {
		HttpUtils.addHeader("accessToken", resolveAccessToken(shopId));
		RequestParams params = new RequestParams();
		params.put("orderCode", orderCode);
		params.put("operatorId", operatorId);
		HttpUtils.post(context, "/ws/so/updateSelfOrderToDelivery", params,
				handler);
	}

	public void saveFeedback(Long shopId, String content, String mobile,
			AsyncHttpResponseHandler handler) {

		RequestParams params = new RequestParams();
		// shopId goes into the body, but no token header is set for feedback.
		params.put("shopId", shopId);
		params.put("mobile", mobile);
		params.put("content", content);
		HttpUtils.post(context, "/ws/shopFeedback/saveFeedback", params,
				handler);
	}

	public long getOperatorId(Long shopId) {
		// Unlike resolveAccessToken, this has no guard for a missing row: with no Operator stored
		// for the shop, findOperator returns null and this line throws NullPointerException.
		return findOperator(shopId).getOperatorId();
	}

	//获取验证码
	public void sendValiCodeForBind(String mobile,
			AsyncHttpResponseHandler handler) {
		// Same shape as sendValiCode but posts to the bind-specific endpoint, also without a
		// token.
		RequestParams params = new RequestParams();
		LogUtil.log(TAG, "________acceptAuthCode__________" + mobile);
		params.put("mobile", mobile);
		HttpUtils.post(context, "/ws/login/sendValiCodeForBind", params,
				handler);
	}

	public void checkValiCode(String  mobile, String valiCode,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("valiCode", valiCode);
		// Only the mobile and code are sent; nothing from the result is stored locally here.
		HttpUtils.post(context, "/ws/login/checkValiCode", params, handler);
	}

	public void updateSelfOrderToArrived(Long shopId, Long operatorId,
			String orderCode, AsyncHttpResponseHandler handler) {

		HttpUtils.addHeader("accessToken", resolveAccessToken(shopId));
		RequestParams params = new RequestParams();
		params.put("orderCode", orderCode);
		params.put("operatorId", operatorId);
		HttpUtils.post(context, "/ws/so/updateSelfOrderToArrived", params,
				handler);

	}

}
