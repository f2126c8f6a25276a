package cn.zenvavan.pos.sdk;

import java.util.List;
import java.util.Map;

/**
 * The terminal's business service providers: list them and invoke one.
 */
public interface ServiceManager {

	public interface EventCallback {
		void onGetProviders(List providers, int state);

		void onError(String errDesc);
	}

	/**
	 * Providers arrive through EventCallback.onGetProviders, so set the callback before calling
	 * this.
	 */
	void getAllServiceProvider(int param);

	void invokeService(int serviceId, String serviceName, Map params, String extra);

	/**
	 * The callback must not be null.
	 */
	void setEventCallback(EventCallback callback);
}
