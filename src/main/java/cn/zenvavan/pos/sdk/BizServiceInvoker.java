/*
 * Declares the contract for calling other providers' business services. request answers
 * synchronously. Subscription outcomes and pushed responses arrive through the OnResponseListener.
 */
package cn.zenvavan.pos.sdk;

import cn.zenvavan.service.bizInvoke.RequestInvoke;
import cn.zenvavan.service.bizInvoke.RequestResult;

public interface BizServiceInvoker {
	/**
	 * REQ_NONE is the code BizServiceInvokerImpl puts into the result it builds itself when no
	 * manager call succeeded.
	 */
	int REQ_NONE = -1;
	int REQ_SUCCESS = 0;
	int REQ_ERR_INVAILD_PARAM = 1;
	int REQ_ERR_NO_SERVICE = 2;
	int REQ_ERR_NO_BP = 3;

	int LAUNCH_TYPE_DEFAULT = 0;
	int LAUNCH_TYPE_ACTIVITY = 1;
	int LAUNCH_TYPE_SERVICE = 2;

	public interface OnResponseListener {
		void onResponse(String serviceProvider, String request, byte[] response);
		void onFinishSubscribeService(boolean success, String errMsg);
	}

	RequestResult request(RequestInvoke ri);

	void subscribeService(String providerName, String requestName);
	boolean isSubscribeService(String providerName, String requestName);

	void setOnResponseListener(OnResponseListener listener);
}
